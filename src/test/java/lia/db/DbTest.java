/*
 * Checks that DBHelper creates a new database through onSet and later upgrades it through the same
 * onSet when a higher version is opened, without losing rows. The nested helper adds one "old>new"
 * entry to the shared steps list for each call it gets. The test compares that list with the
 * expected calls at the end.
 */
package lia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lia.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DbTest {
	/**
	 * Shared by both helper instances and the test; it gains one entry per onSet call, in call
	 * order.
	 */
	private final List<String> steps = new ArrayList<>();

	/** A caller's database: version 1 holds names, version 2 adds their age. */
	private class PeopleDB extends DBHelper {
		PeopleDB(Context context, int version) {
			super(context, "people.db", version);
		}

		@Override
		public void onSet(SQLiteDatabase db, int oldVersion, int newVersion) {
			steps.add(oldVersion + ">" + newVersion);
			// A new file reaches onSet with oldVersion -1 (the test expects "-1>1"), so the table
			// is created only on that first call.
			if (oldVersion < 1) {
				db.execSQL("CREATE TABLE person (name TEXT)");
			}
			if (oldVersion < 2 && newVersion >= 2) {
				// DEFAULT 20 gives the row inserted under version 1 an age of 20, which the test
				// reads back after the 1>2 step.
				db.execSQL("ALTER TABLE person ADD COLUMN age INTEGER DEFAULT 20");
			}
		}
	}

	@Test
	public void databaseIsCreatedThenUpgradedThroughOnSet() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		PeopleDB first = new PeopleDB(activity, 1);
		first.getWritableDatabase().execSQL("INSERT INTO person (name) VALUES ('Kim')");
		// Closed first, so the version-2 helper opens the stored version-1 file on its own and
		// triggers the 1>2 step.
		first.close();

		PeopleDB second = new PeopleDB(activity, 2);
		try (Cursor cursor = second.getReadableDatabase().rawQuery("SELECT name, age FROM person", null)) {
			cursor.moveToFirst();
			assertEquals("Kim", cursor.getString(0));
			assertEquals(20, cursor.getInt(1));
		}
		second.close();
		assertEquals(List.of("-1>1", "1>2"), steps);
	}
}
