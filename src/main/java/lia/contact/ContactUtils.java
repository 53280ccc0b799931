/*
 * Reads contacts through the Android ContentResolver, turning cursor rows into Contact objects,
 * and opens the system contact picker. getContactListAll reads the phone data table directly, so
 * each phone-number row becomes its own Contact. getContactList walks the rows behind a given URI
 * and runs one extra phone query per row to gather that contact's numbers. getContact keeps only
 * the first result of getContactList.
 */
package lia.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import lia.manager.ActivityManager;

public class ContactUtils {

	/**
	 * 連絡先の電話リストをすべて取得します.
	 * @param context コンテキスト
	 * @return 連絡先
	 */
	public static List<Contact> getContactListAll(Context context) {
		// The projection asks only for name and number, so a person with two numbers yields two
		// Contact entries with the same name, each holding one number.
		Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(contactUri, new String[] {
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		List<Contact> contactList = new ArrayList<Contact>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String phoneNo = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			Contact contact = new Contact();
			contact.setName(name);
			contact.getPhoneNumberList().add(phoneNo);
			// Every row here comes from the phone table, so the flag is set without checking the
			// HAS_PHONE_NUMBER column.
			contact.setHasPhoneNumber(true);
			contactList.add(contact);
		}
		cursor.close();
		return contactList;
	}

	/**
	 * 連絡先を取得します.
	 * @param context コンテキスト
	 * @param contactUri 連絡先URI
	 * @return 連絡先
	 */
	public static List<Contact> getContactList(Context context, Uri contactUri) {
		List<Contact> contactList = new ArrayList<Contact>();
		ContentResolver cr = context.getContentResolver();

		// A null projection fetches every column, so the table behind contactUri must have
		// DISPLAY_NAME, HAS_PHONE_NUMBER and _ID columns for the reads below.
		Cursor cursor = cr.query(contactUri, null, null, null, null);
		while (cursor.moveToNext()) {
			Contact contact = new Contact();
			String name = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			contact.setName(name);
			// The column holds "1" when the contact has at least one number; any other value, null
			// included, gives false.
			contact.setHasPhoneNumber("1".equals(cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))));
			String id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));

			// Runs one nested query per contact, selecting phone rows whose CONTACT_ID equals this
			// row's _ID; it runs even when the flag above is false, and then the number list stays
			// empty.
			Cursor telCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
			while (telCursor.moveToNext()) {
				String telNo = telCursor.getString(telCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				contact.getPhoneNumberList().add(telNo);
			}
			telCursor.close();

			contactList.add(contact);
		}
		cursor.close();

		return contactList;
	}

	/**
	 * 連絡先を取得します.
	 * @param context コンテキスト
	 * @param contactUri 連絡先URI
	 * @return 連絡先
	 */
	public static Contact getContact(Context context, Uri contactUri) {
		List<Contact> contactList = getContactList(context, contactUri);
		// Returns null when the URI matched no rows; when several rows match, all are read but
		// only the first is returned.
		return !contactList.isEmpty() ? contactList.get(0) : null;
	}

	/**
	 * 連絡先を選択するアクティビティを起動します.
	 * @param requestCode リクエストコード
	 * @return true:メソッドの実行に成功 / false:メソットの実行に失敗
	 */
	public static boolean startPickContactActivity(int requestCode) {
		// ACTION_PICK with the contacts content type asks for a contact chooser; the returned
		// boolean is whatever ActivityManager.startActivity reports for this intent and
		// requestCode.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		return ActivityManager.startActivity(intent, requestCode);
	}
}
