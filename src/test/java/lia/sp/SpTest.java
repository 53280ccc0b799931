/*
 * Checks that SP objects from SPFactory store typed values in a named SharedPreferences file. The
 * values must be visible through a new SP and through the platform API, while another file stays
 * empty. SPManager is checked as a static front for one file, with a settable default for keys
 * that are missing.
 */
package lia.sp;

import android.app.Activity;
import android.content.Context;

import lia.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpTest {

	@Test
	public void namedPreferenceFilesKeepTypedValues() {
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// This newSP takes no context; the same file is then reached through the overload that
		// takes the activity.
		SP sp = SPFactory.newSP("account", SP.MODE_PRIVATE);
		assertTrue(sp.put("name", "홍길동"));
		sp.put("age", 7);
		sp.put("height", 1.5f);
		sp.put("since", 1234567890123L);
		sp.put("member", true);

		SP same = SPFactory.newSP(activity, "account", SP.MODE_PRIVATE);
		assertEquals("홍길동", same.getString("name"));
		assertEquals(7, same.getInt("age"));
		assertEquals(1.5f, same.getFloat("height"), 0);
		assertEquals(1234567890123L, same.getLong("since"));
		assertTrue(same.getBoolean("member"));
		assertEquals("홍길동", activity.getSharedPreferences("account", Context.MODE_PRIVATE).getString("name", null));
		assertNull(SPFactory.newSP("other", SP.MODE_PRIVATE).getString("name"));

		SPManager.init("settings", SP.MODE_PRIVATE);
		SPManager.put("push", true);
		SPManager.setDefault(-2);
		assertTrue(SPManager.getBoolean("push"));
		// volume was never stored, so the default of -2 set above comes back.
		assertEquals(-2, SPManager.getInt("volume"));
		assertTrue(SPManager.remove("push"));
		// Once removed, the boolean reads false, and the platform file no longer holds the key.
		assertFalse(SPManager.getBoolean("push"));
		assertFalse(activity.getSharedPreferences("settings", Context.MODE_PRIVATE).contains("push"));
	}
}
