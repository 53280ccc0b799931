/*
 * Holds a contact's name, a flag for whether it has a phone number, and a list of its numbers.
 */
package lia.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 連絡先.
 */
public class Contact {
	private String name;
	private boolean hasPhoneNumber;
	private List<String> phoneNumberList = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isHasPhoneNumber() {
		return hasPhoneNumber;
	}

	public void setHasPhoneNumber(boolean hasPhoneNumber) {
		this.hasPhoneNumber = hasPhoneNumber;
	}

	/**
	 * @return 電話番号リスト
	 */
	public List<String> getPhoneNumberList() {
		// Returns the list itself, not a copy, so numbers are added by changing it; the flag is
		// set separately and is not worked out from this list.
		return phoneNumberList;
	}
}
