/*
 * Keeps, per notification name, a list of listeners and calls them in registration order when that
 * name is posted with a payload; add creates a name's list on first use and remove discards it
 * once emptied.
 */
package lia.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationCenter {

	public interface OnNotificationListener {
		public void onNotification(String name, Object object);
	}

	private final Map<String, ArrayList<OnNotificationListener>> map =
			new HashMap<String, ArrayList<OnNotificationListener>>();

	public void add(String name, OnNotificationListener listener) {
		ArrayList<OnNotificationListener> list = map.get(name);
		if (list == null) {
			list = new ArrayList<NotificationCenter.OnNotificationListener>();
			map.put(name, list);
		}
		// Duplicates are kept, so a listener added twice is called twice per post.
		list.add(listener);
	}

	public void remove(String name, OnNotificationListener listener) {
		ArrayList<OnNotificationListener> list = map.get(name);
		if (list == null) return;
		// Removes only the first equal entry.
		list.remove(listener);
		if (list.size() == 0) map.remove(name);
	}

	public void post(final String name, final Object object) {
		final ArrayList<OnNotificationListener> list = map.get(name);
		if (list == null) return;

		// Iterating a copy lets listeners add or remove registrations during a post without a
		// ConcurrentModificationException; those changes apply from the next post.
		for (OnNotificationListener listener : new ArrayList<OnNotificationListener>(list)) {
			listener.onNotification(name, object);
		}
	}

	public void clear() {
		map.clear();
	}
}
