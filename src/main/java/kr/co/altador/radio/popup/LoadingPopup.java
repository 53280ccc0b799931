/*
 * Keeps at most one loading dialog in a static field; it is shown on the current activity and
 * closed through hidePopup. showPopup also schedules an automatic hide after 15 seconds, so a
 * missing response does not leave the spinner up for good.
 */
package kr.co.altador.radio.popup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

import kr.co.altador.R;

import lia.manager.ActivityManager;
import lia.popup.Popup;

public final class LoadingPopup extends Popup {
	
	private static LoadingPopup loadingPopup;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	
	public LoadingPopup(Context context) {
		super(context, R.layout.popup_loading);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = super.findViewById(R.id.popup_loading_image);
		// The layout's image drawable must be an AnimationDrawable, or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
		animationDrawable.start();
	}
	
	public static void showPopup() {
		
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				hidePopup();
			}
		};
		
		// hide automatically after 15 seconds
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(runnable, 15 * 1000);
		
		Activity activity = ActivityManager.getActivity();
		if (activity != null) {
			try {
				LoadingPopup.showPopup(activity);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void showPopup(Context context) {

		// A second call while a dialog is open reuses it, so overlapping requests share one dialog
		// and the first hide closes it.
		if (LoadingPopup.loadingPopup == null) {
			LoadingPopup.loadingPopup = new LoadingPopup(context);
			LoadingPopup.loadingPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Only the current instance clears the static field, so a stale dialog's
					// dismissal cannot drop a newer one.
					if (dialog == LoadingPopup.loadingPopup) hidePopup();
				}
			});
			LoadingPopup.loadingPopup.setCancelable(false);
			LoadingPopup.loadingPopup.show();

			// The window attributes are changed after show, dimming the background to half.
			WindowManager.LayoutParams lp = LoadingPopup.loadingPopup.getWindow().getAttributes();
			lp.dimAmount=0.5f;
			LoadingPopup.loadingPopup.getWindow().setAttributes(lp);

		}
	}

	public static void hidePopup() {
		if (LoadingPopup.loadingPopup != null) {
			LoadingPopup.loadingPopup.dismiss();
			// Setting null lets the next showPopup build a fresh dialog.
			LoadingPopup.loadingPopup = null;
		}

	}
	
}
