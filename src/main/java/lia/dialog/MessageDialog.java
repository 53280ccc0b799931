/*
 * Builds and shows an AlertDialog with an optional title and message, a positive button, and a
 * negative button when either its title or its listener is given. The static show overloads differ
 * only in which arguments they accept. Each fills the rest with null, the activity from
 * ActivityManager.getActivity(), and cancelable false, then ends in the eight-argument show. That
 * show creates a MessageDialog, passes everything to the seven-argument set and displays it. The
 * instance set overloads also end in that seven-argument set, so the defaults for button labels
 * and listeners are decided only there.
 */
package lia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import lia.manager.ActivityManager;

public class MessageDialog extends AlertDialog.Builder {

	/**
	 * Unlike ListDialog and ProgressDialogManager, these dialogs are not cancelable by default, so
	 * the back key does not close them and the user must press a button.
	 */
	private static final boolean DEFAULT_CANCELABLE = false;

	/**
	 * Kept so the seven-argument set can read the platform OK and Cancel labels through getString.
	 */
	private Context context = null;

	/**
	 * Fallback listener for either button when the caller passes none; it just closes the dialog.
	 */
	private DialogInterface.OnClickListener dismissOnClickListener =
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
				}
			};

	public MessageDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Same as the seven-argument form, with the non-cancelable default.
	 */
	public void set(final String title, final String message,
			final String positiveTitle, final DialogInterface.OnClickListener positiveOnClickListener,
			final String negativeTitle, final DialogInterface.OnClickListener negativeOnClickListener) {
		set(title, message, positiveTitle, positiveOnClickListener, negativeTitle, negativeOnClickListener, DEFAULT_CANCELABLE);
	}

	public void set(final String title, final String message,
			final String positiveTitle, final DialogInterface.OnClickListener positiveOnClickListener,
			final String negativeTitle, final DialogInterface.OnClickListener negativeOnClickListener,
			final boolean cancelable) {

		// A null title or message leaves that part unset instead of passing null to the builder.
		if (title != null) {
			setTitle(title);
		}

		if (message != null) {
			setMessage(message);
		}

		// The positive button is always added: with no title it reads the platform OK string, and
		// with no listener it uses dismissOnClickListener. Example: set("Saved") gives a message
		// with a single OK button that closes the dialog.
		setPositiveButton(positiveTitle != null ? positiveTitle : context.getString(android.R.string.ok),
				positiveOnClickListener != null ? positiveOnClickListener : dismissOnClickListener);

		// The negative button appears only when its title or its listener is non-null. For
		// example, passing only a negative listener yields a button labelled with the platform
		// Cancel string.
		if (negativeTitle != null || negativeOnClickListener != null) {
			setNegativeButton(negativeTitle != null ? negativeTitle : context.getString(android.R.string.cancel),
					negativeOnClickListener != null ? negativeOnClickListener : dismissOnClickListener);
		}

		setCancelable(cancelable);
	}

	/**
	 * Message-only forms pass a null title, so no title is set.
	 */
	public void set(final String message,
			final String positiveTitle, final DialogInterface.OnClickListener positiveOnClickListener,
			final String negativeTitle, final DialogInterface.OnClickListener negativeOnClickListener) {
		set(null, message, positiveTitle, positiveOnClickListener, negativeTitle, negativeOnClickListener);
	}

	public void set(final String message,
			final String positiveTitle, final DialogInterface.OnClickListener positiveOnClickListener) {
		set(null, message, positiveTitle, positiveOnClickListener, null, null);
	}

	/**
	 * Keeps the OK label but runs the caller's listener on press.
	 */
	public void set(final String message, final DialogInterface.OnClickListener positiveOnClickListener) {
		set(null, message, null, positiveOnClickListener, null, null);
	}

	/**
	 * A non-null negative listener is what adds the Cancel button here; a null one leaves only OK.
	 */
	public void set(final String message,
			final DialogInterface.OnClickListener positiveOnClickListener, final DialogInterface.OnClickListener negativeOnClickListener) {
		set(null, message, null, positiveOnClickListener, null, negativeOnClickListener);
	}

	/**
	 * Gives one OK button that only dismisses.
	 */
	public void set(final String message) {
		set(null, message, null, null, null, null);
	}

	public void set(final String title, final String message) {
		set(title, message, null, null, null, null);
	}

	/**
	 * Static forms without a Context use the activity from ActivityManager.getActivity(); if that
	 * is null, the final show returns null and nothing is displayed.
	 */
	public static MessageDialog show(final String message) {
		return show(ActivityManager.getActivity(), message, DEFAULT_CANCELABLE);
	}

	public static MessageDialog show(final String message, final boolean cancelable) {
		return show(ActivityManager.getActivity(), message, cancelable);
	}

	/**
	 * Null for every button argument yields one OK button that only dismisses.
	 */
	public static MessageDialog show(final Context context, final String message) {
		return show(context, null, message, null, null, null, null, DEFAULT_CANCELABLE);
	}

	public static MessageDialog show(final Context context, final String message, final boolean cancelable) {
		return show(context, null, message, null, null, null, null, cancelable);
	}

	public static MessageDialog show(final String title, final String message) {
		return show(ActivityManager.getActivity(), title, message, DEFAULT_CANCELABLE);
	}

	public static MessageDialog show(final String title, final String message, final boolean cancelable) {
		return show(ActivityManager.getActivity(), title, message, cancelable);
	}

	public static MessageDialog show(final Context context, final String title, final String message) {
		return show(context, title, message, null, null, null, null, DEFAULT_CANCELABLE);
	}

	public static MessageDialog show(final Context context, final String title, final String message, final boolean cancelable) {
		return show(context, title, message, null, null, null, null, cancelable);
	}

	/**
	 * The positive listener replaces the default dismiss action, and the label stays OK.
	 */
	public static MessageDialog show(final String message, final DialogInterface.OnClickListener positiveOnClickListener) {
		return show(ActivityManager.getActivity(), message,
				positiveOnClickListener, DEFAULT_CANCELABLE);
	}

	public static MessageDialog show(final String message, final DialogInterface.OnClickListener positiveOnClickListener,
			final boolean cancelable) {
		return show(ActivityManager.getActivity(), message,
				positiveOnClickListener, cancelable);
	}

	public static MessageDialog show(final Context context, final String message, final DialogInterface.OnClickListener positiveOnClickListener) {
		return show(context, null, message,
				null, positiveOnClickListener, null, null, DEFAULT_CANCELABLE);
	}

	public static MessageDialog show(final Context context, final String message,
			final DialogInterface.OnClickListener positiveOnClickListener, final boolean cancelable) {
		return show(context, null, message,
				null, positiveOnClickListener, null, null, cancelable);
	}

	/**
	 * Two-listener forms show both OK and Cancel whenever the negative listener is non-null.
	 */
	public static MessageDialog show(final String message,
			final DialogInterface.OnClickListener positiveOnClickListener, final DialogInterface.OnClickListener negativeOnClickListener) {
		return show(ActivityManager.getActivity(), message,
				positiveOnClickListener, negativeOnClickListener, DEFAULT_CANCELABLE);
	}

	public static MessageDialog show(final String message,
			final DialogInterface.OnClickListener positiveOnClickListener, final DialogInterface.OnClickListener negativeOnClickListener,
			final boolean cancelable) {
		return show(ActivityManager.getActivity(), message,
				positiveOnClickListener, negativeOnClickListener, cancelable);
	}

	public static MessageDialog show(final Context context, final String message,
			final DialogInterface.OnClickListener positiveOnClickListener, final DialogInterface.OnClickListener negativeOnClickListener) {
		return show(context, null, message,
				null, positiveOnClickListener, null, negativeOnClickListener, DEFAULT_CANCELABLE);
	}

	public static MessageDialog show(final Context context, final String message,
			final DialogInterface.OnClickListener positiveOnClickListener, final DialogInterface.OnClickListener negativeOnClickListener,
			final boolean cancelable) {
		return show(context, null, message,
				null, positiveOnClickListener, null, negativeOnClickListener, cancelable);
	}

	/**
	 * Forms taking button titles let either label replace the platform default; a null title still
	 * falls back to OK or Cancel.
	 */
	public static MessageDialog show(final String message,
			final String positiveTitle, final DialogInterface.OnClickListener positiveOnClickListener,
			final String negativeTitle, final DialogInterface.OnClickListener negativeOnClickListener) {
		return show(ActivityManager.getActivity(), message,
				positiveTitle, positiveOnClickListener, negativeTitle, negativeOnClickListener, DEFAULT_CANCELABLE);
	}

	public static MessageDialog show(final String message,
			final String positiveTitle, final DialogInterface.OnClickListener positiveOnClickListener,
			final String negativeTitle, final DialogInterface.OnClickListener negativeOnClickListener,
			final boolean cancelable) {
		return show(ActivityManager.getActivity(), message,
				positiveTitle, positiveOnClickListener, negativeTitle, negativeOnClickListener, cancelable);
	}

	public static MessageDialog show(final Context context, final String message,
			final String positiveTitle, final DialogInterface.OnClickListener positiveOnClickListener,
			final String negativeTitle, final DialogInterface.OnClickListener negativeOnClickListener) {
		return show(context, null, message,
				positiveTitle, positiveOnClickListener, negativeTitle, negativeOnClickListener, DEFAULT_CANCELABLE);
	}

	public static MessageDialog show(final Context context, final String message,
			final String positiveTitle, final DialogInterface.OnClickListener positiveOnClickListener,
			final String negativeTitle, final DialogInterface.OnClickListener negativeOnClickListener,
			final boolean cancelable) {
		return show(context, null, message,
				positiveTitle, positiveOnClickListener, negativeTitle, negativeOnClickListener, cancelable);
	}

	/**
	 * Title-and-buttons forms; the eight-argument form below does the actual work.
	 */
	public static MessageDialog show(final String title, final String message,
			final String positiveTitle, final DialogInterface.OnClickListener positiveOnClickListener,
			final String negativeTitle, final DialogInterface.OnClickListener negativeOnClickListener) {
		return show(ActivityManager.getActivity(), title, message,
				positiveTitle, positiveOnClickListener, negativeTitle, negativeOnClickListener, DEFAULT_CANCELABLE);
	}

	public static MessageDialog show(final String title, final String message,
			final String positiveTitle, final DialogInterface.OnClickListener positiveOnClickListener,
			final String negativeTitle, final DialogInterface.OnClickListener negativeOnClickListener,
			final boolean cancelable) {
		return show(ActivityManager.getActivity(), title, message,
				positiveTitle, positiveOnClickListener, negativeTitle, negativeOnClickListener, cancelable);
	}

	public static MessageDialog show(final Context context, final String title, final String message,
			final String positiveTitle, final DialogInterface.OnClickListener positiveOnClickListener,
			final String negativeTitle, final DialogInterface.OnClickListener negativeOnClickListener) {
		return show(context, title, message,
				positiveTitle, positiveOnClickListener, negativeTitle, negativeOnClickListener, DEFAULT_CANCELABLE);
	}

	public static MessageDialog show(final Context context, final String title, final String message,
			final String positiveTitle, final DialogInterface.OnClickListener positiveOnClickListener,
			final String negativeTitle, final DialogInterface.OnClickListener negativeOnClickListener,
			final boolean cancelable) {
		// Without a context no dialog is made and null is returned.
		if (context == null) return null;

		MessageDialog messageDialog = new MessageDialog(context);

		messageDialog.set(title, message,
				positiveTitle, positiveOnClickListener,
				negativeTitle, negativeOnClickListener, cancelable);
		// The Builder's show creates and displays the AlertDialog; the returned object is this
		// builder, not that dialog.
		messageDialog.show();

		return messageDialog;
	}
}
