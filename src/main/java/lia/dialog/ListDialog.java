/*
 * Builds and shows an AlertDialog holding a list of choices, with an optional title and a click
 * listener that receives the chosen index. Every static show overload fills in what it was not
 * given: the activity from ActivityManager.getActivity(), a null title, and cancelable true. Each
 * then ends in the five-argument show, which creates, configures and displays a new dialog. The
 * set overloads likewise all end in the four-argument set.
 */
package lia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import lia.manager.ActivityManager;

public class ListDialog extends AlertDialog.Builder {

	/**
	 * Shared default for cancelable, used by every overload that takes no cancelable argument.
	 */
	private static boolean CANCELABLE_DEFAULT = true;

	public ListDialog(Context context) {
		super(context);
	}

	public void set(final CharSequence[] items, final DialogInterface.OnClickListener listener) {
		set(null, items, CANCELABLE_DEFAULT, listener);
	}

	public void set(final CharSequence[] items, final boolean cancelable, final DialogInterface.OnClickListener listener) {
		set(null, items, cancelable, listener);
	}

	public void set(final String title, final CharSequence[] items, final DialogInterface.OnClickListener listener) {
		set(title, items, CANCELABLE_DEFAULT, listener);
	}

	/**
	 * Only configures this builder; nothing appears until show() is called on it. The listener's
	 * which argument is the index into items.
	 */
	public void set(final String title, final CharSequence[] items, final boolean cancelable, final DialogInterface.OnClickListener listener) {
		super.setTitle(title);
		super.setItems(items, listener);
		super.setCancelable(cancelable);
	}

	public static ListDialog show(final CharSequence[] items, final DialogInterface.OnClickListener listener) {
		return show(ActivityManager.getActivity(), items, listener);
	}

	public static ListDialog show(Context context, final CharSequence[] items,
			final DialogInterface.OnClickListener listener) {
		return show(context, null, items, CANCELABLE_DEFAULT, listener);
	}

	public static ListDialog show(final String title, final CharSequence[] items,
			final DialogInterface.OnClickListener listener) {
		return show(ActivityManager.getActivity(), title, items, listener);
	}

	public static ListDialog show(Context context, final String title, final CharSequence[] items,
			final DialogInterface.OnClickListener listener) {
		return show(context, title, items, CANCELABLE_DEFAULT, listener);
	}

	public static ListDialog show(final CharSequence[] items, final boolean cancelable, final DialogInterface.OnClickListener listener) {
		return show(ActivityManager.getActivity(), items, cancelable, listener);
	}

	public static ListDialog show(Context context, final CharSequence[] items,
			final boolean cancelable, final DialogInterface.OnClickListener listener) {
		return show(context, null, items, cancelable, listener);
	}

	public static ListDialog show(final String title, final CharSequence[] items,
			final boolean cancelable, final DialogInterface.OnClickListener listener) {
		return show(ActivityManager.getActivity(), title, items, cancelable, listener);
	}

	public static ListDialog show(Context context, final String title, final CharSequence[] items,
			final boolean cancelable, final DialogInterface.OnClickListener listener) {
		// Returns null and shows nothing when there is no context, for example when
		// ActivityManager.getActivity() returned null in a context-less overload.
		if (context == null) return null;

		ListDialog listDialog = new ListDialog(context);
		listDialog.set(title, items, cancelable, listener);
		// This is the Builder's show, which creates and displays the dialog; the method returns
		// the builder, not the AlertDialog it produced.
		listDialog.show();
		return listDialog;
	}
}
