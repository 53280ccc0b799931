/*
 * Checks that ActivityManager follows the current activity. A set-up activity becomes current, and
 * an activity started through it becomes current once it is built. Finishing that activity makes
 * the previous one current again.
 */
package lia.manager;

import android.content.Intent;

import kr.co.altador.home.FacebookWebViewActivity;

import lia.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

	@Test
	public void startedActivityBecomesCurrentAndThePreviousReturnsWhenItFinishes() {
		BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
		assertSame(first, ActivityManager.getActivity());

		ActivityManager.startActivity(new Intent(first, FacebookWebViewActivity.class).putExtra("url", "https://m.altador.co.kr/"));
		Intent started = shadowOf(first).getNextStartedActivity();
		assertEquals(FacebookWebViewActivity.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the start intent, so the test builds the second activity from
		// that intent itself.
		FacebookWebViewActivity second = Robolectric.buildActivity(FacebookWebViewActivity.class, started).setup().get();
		assertSame(second, ActivityManager.getActivity());

		ActivityManager.finish();
		assertTrue(second.isFinishing());
		assertSame(first, ActivityManager.getActivity());
	}
}
