/*
 * Wraps one shared NotificationCenter in static methods for registering listeners by name and
 * posting objects to them. init must precede add, remove, post and clear; release clears the
 * center and drops it, and does nothing if init never ran.
 */
package lia.core;

public class NotificationManager {

	private static NotificationCenter notificationCenter;

	public static void init() {
		notificationCenter = new NotificationCenter();
	}

	public static void release() {
		if (notificationCenter != null) {
			notificationCenter.clear();
			notificationCenter = null;
		}
	}

	public static void add(String name, NotificationCenter.OnNotificationListener listener) {
		notificationCenter.add(name, listener);
	}

	public static void remove(String name, NotificationCenter.OnNotificationListener listener) {
		notificationCenter.remove(name, listener);
	}

	public static void post(final String name, final Object object) {
		notificationCenter.post(name, object);
	}

	public static void clear() {
		notificationCenter.clear();
	}
}
