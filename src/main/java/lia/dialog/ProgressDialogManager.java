/*
 * Keeps at most one indeterminate progress dialog on screen through static methods. Every show
 * overload fills in what it lacks: the activity from ActivityManager.getActivity(), a null title,
 * cancelable true, and a null cancel listener. Each then reaches the five-argument show, which
 * first dismisses any dialog still held and then shows a new one. dismiss closes the held dialog
 * and forgets it.
 */
package lia.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import lia.manager.ActivityManager;

public final class ProgressDialogManager {
	/**
	 * The dialog last shown by this class, or null once dismissed; shared by every caller.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * Passed as the indeterminate flag, so the dialog shows a spinner instead of a measured
	 * progress value.
	 */
	private static final boolean MODE_INDETERMINATE_DEFAULT = true;
	private static final boolean MODE_CANCELABLE_DEFAULT = true;

	public static ProgressDialog show(final String message) {
		return show(ActivityManager.getActivity(), message);
	}

	public static ProgressDialog show(final Context context, final String message) {
		return show(context, null, message, MODE_CANCELABLE_DEFAULT, null);
	}

	public static ProgressDialog show(final String message, final DialogInterface
			.OnCancelListener onCancelListener) {
		return show(ActivityManager.getActivity(), message, onCancelListener);
	}

	public static ProgressDialog show(final Context context, final String message, final DialogInterface
			.OnCancelListener onCancelListener) {
		return show(context, null, message, MODE_CANCELABLE_DEFAULT, onCancelListener);
	}

	public static ProgressDialog show(final String message, final boolean cancelable) {
		return show(ActivityManager.getActivity(), message, cancelable);
	}

	public static ProgressDialog show(final Context context, final String message, final boolean cancelable) {
		return show(context, null, message, cancelable, null);

	}

	public static ProgressDialog show(final String title, final String message) {
		return show(ActivityManager.getActivity(), title, message, MODE_CANCELABLE_DEFAULT, null);
	}

	public static ProgressDialog show(final Context context, final String title, final String message) {
		return show(context, title, message, MODE_CANCELABLE_DEFAULT, null);
	}

	/**
	 * The cancel listener is called when the dialog is cancelled, which the default cancelable
	 * true allows.
	 */
	public static ProgressDialog show(final String title, final String message, final DialogInterface
			.OnCancelListener onCancelListener) {
		return show(ActivityManager.getActivity(), title, message, onCancelListener);
	}

	public static ProgressDialog show(final Context context, final String title, final String message,
			final DialogInterface.OnCancelListener onCancelListener) {
		return show(context, title, message, MODE_CANCELABLE_DEFAULT, onCancelListener);
	}

	public static ProgressDialog show(final String title, final String message, final boolean cancelable) {
		return show(ActivityManager.getActivity(), title, message, cancelable);
	}

	public static ProgressDialog show(final Context context, final String title, final String message, final boolean cancelable) {
		return show(context, title, message, cancelable, null);
	}

	public static ProgressDialog show(final String title, final String message, final boolean cancelable,
			final DialogInterface.OnCancelListener onCancelListener) {
		return show(ActivityManager.getActivity(), title, message, cancelable, onCancelListener);
	}

	public static ProgressDialog show(final Context context, final String title, final String message,
			final boolean cancelable, final DialogInterface.OnCancelListener onCancelListener) {

		// Returns null and leaves any current dialog showing when no context is available.
		if (context == null) return null;

		// Closing the previous dialog first keeps only one on screen; otherwise its reference
		// would be overwritten and this class could no longer dismiss it.
		dismiss();
		// Creates and displays the dialog in one call; the stored reference is what dismiss closes
		// later.
		progressDialog = ProgressDialog.show(context, title, message,
				MODE_INDETERMINATE_DEFAULT, cancelable, onCancelListener);
		return progressDialog;
	}

	public static void dismiss() {
		if (progressDialog != null) progressDialog.dismiss();
		// The reference is cleared even when it was already null, so repeated dismiss calls do
		// nothing further.
		progressDialog = null;
	}

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private ProgressDialogManager() {}
}
