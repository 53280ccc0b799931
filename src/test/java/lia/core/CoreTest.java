/*
 * Checks that named events reach the listeners added for that name through NotificationManager and
 * a NotificationCenter instance, and that FontMapManager registers and returns asset typefaces.
 * The event tests record every delivery in a list and compare it as a whole, so order and repeats
 * count.
 */
package lia.core;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import lia.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Test
	public void namedEventsReachTheListenersAddedForThem() {
		List<String> got = new ArrayList<>();
		NotificationCenter.OnNotificationListener first = (name, object) -> got.add("first " + name + " " + object);
		NotificationCenter.OnNotificationListener second = (name, object) -> got.add("second " + name + " " + object);
		// init comes before any add, so the test begins from the manager's initial state.
		NotificationManager.init();
		NotificationManager.add("login", first);
		NotificationManager.add("login", second);
		NotificationManager.add("logout", (name, object) -> got.add("logout"));

		// Both login listeners get 7 in the order they were added. After first is removed only
		// second gets 8, and a name with no listeners delivers nothing.
		NotificationManager.post("login", 7);
		NotificationManager.remove("login", first);
		NotificationManager.post("login", 8);
		NotificationManager.post("unknown", 9);

		assertEquals(List.of("first login 7", "second login 7", "second login 8"), got);
	}

	@Test
	public void listenersMayLeaveWhileTheyAreNotified() {
		List<String> got = new ArrayList<>();
		NotificationCenter center = new NotificationCenter();
		center.add("tick", new NotificationCenter.OnNotificationListener() {
			@Override
			public void onNotification(String name, Object object) {
				got.add("once");
				// The listener removes itself during a post. The other listener must still get
				// that same post, and the second post must reach only "always".
				center.remove(name, this);
			}
		});
		center.add("tick", (name, object) -> got.add("always"));

		center.post("tick", null);
		center.post("tick", null);

		assertEquals(List.of("once", "always", "always"), got);
	}

	@Test
	public void fontFromAssetsIsRegisteredAndFetched() {
		// The activity is set up first so lia has a Context for loading the font from assets.
		Robolectric.buildActivity(BaseActivity.class).setup();
		FontMapManager.init();
		FontMapManager.put("clock", "fonts/AndroidClock.ttf");

		Typeface typeface = FontMapManager.get("clock");
		assertNotNull(typeface);
		// Both lookups must return the same typeface, and a name never registered gives null.
		assertEquals(typeface, FontMapManager.get("clock"));
		assertNull(FontMapManager.get("other"));
	}
}
