/*
 * Checks that ContactUtils reads contacts from the contacts content provider into Contact objects,
 * and that it starts the system contact picker for a result. AddressBook is registered under
 * ContactsContract.AUTHORITY and answers queries from two fixed tables. A phone row links to its
 * contact by contact id, so Kim gets two numbers, Lee one and Park none.
 */
package lia.contact;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.List;

import lia.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	/** The phone's address book: Kim (two numbers), Lee (one), Park (none). */
	public static class AddressBook extends ContentProvider {
		/**
		 * Phone rows are name, number, contact id. Contact rows are id, name, and the has-phone
		 * flag as "1" or "0".
		 */
		private static final Object[][] PHONES = {{"Kim", "010-1111", 1}, {"Kim", "02-2222", 1}, {"Lee", "010-3333", 2}};
		private static final Object[][] CONTACTS = {{1, "Kim", "1"}, {2, "Lee", "1"}, {3, "Park", "0"}};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A path starting with /data/phones, as Phone.CONTENT_URI has, selects the phones
			// table; any other path selects the contacts table.
			boolean phones = uri.getPath().startsWith("/data/phones");
			MatrixCursor cursor = new MatrixCursor(phones
					? new String[] {Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID}
					: new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
			for (Object[] row : phones ? PHONES : CONTACTS) {
				// The id column is index 2 in a phone row and index 0 in a contact row.
				String id = String.valueOf(row[phones ? 2 : 0]);
				// A phone row passes with no selection, or when selection is exactly "<contact_id
				// column>=<id>". A contact row passes unless the URI ends in a number; then only
				// that id passes. For example, .../contacts/2 yields just Lee.
				boolean wanted = phones ? selection == null || selection.equals(Phone.CONTACT_ID + "=" + id)
						: !uri.getLastPathSegment().matches("\\d+") || uri.getLastPathSegment().equals(id);
				// Projection, selection arguments and sort order are ignored, so rows always come
				// back in table order with every column.
				if (wanted) cursor.addRow(row);
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void contactsAreReadIntoContactObjects() {
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);

		// Three entries are expected, and the third is Lee with the single number 010-3333.
		List<Contact> all = ContactUtils.getContactListAll(activity);
		assertEquals(3, all.size());
		assertEquals("Lee", all.get(2).getName());
		assertEquals(List.of("010-3333"), all.get(2).getPhoneNumberList());

		// One Contact is expected per contact row. Kim's two numbers are gathered under id 1, and
		// Park has the flag "0" and an empty number list.
		List<Contact> contacts = ContactUtils.getContactList(activity, ContactsContract.Contacts.CONTENT_URI);
		assertEquals(List.of("010-1111", "02-2222"), contacts.get(0).getPhoneNumberList());
		assertEquals("Park", contacts.get(2).getName());
		assertFalse(contacts.get(2).isHasPhoneNumber());
		assertTrue(contacts.get(2).getPhoneNumberList().isEmpty());
	}

	@Test
	public void pickerIsStartedAndThePickedContactRead() {
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);

		// The call is given no activity, yet the ACTION_PICK intent with request code 7 is
		// expected on the activity just set up.
		assertTrue(ContactUtils.startPickContactActivity(7));
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, started.intent.getType());
		assertEquals(7, started.requestCode);

		// The URI ends in 2, so the provider returns only Lee's contact row, and his phone number
		// comes from the phones rows with contact id 2.
		Contact picked = ContactUtils.getContact(activity, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 2));
		assertEquals("Lee", picked.getName());
		assertTrue(picked.isHasPhoneNumber());
		assertEquals(List.of("010-3333"), picked.getPhoneNumberList());
	}
}
