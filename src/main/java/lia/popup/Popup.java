/*
 * Title-less Dialog with a transparent background that inflates a layout resource in onCreate.
 * After that it calls an optional OnBindListener so the caller can fill in the views. The static
 * show methods build and show one in a single call, taking the Activity from ActivityManager when
 * none is given.
 */
package lia.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import lia.manager.ActivityManager;

public class Popup extends Dialog {

    public interface OnBindListener {
        void onBind(Popup popup);
    }

    protected int resId;
    protected OnBindListener onBindListener;

    public Popup(Context context, int resId) {
        super(context);
        this.resId = resId;
        this.onBindListener = null;
    }

    public Popup(Context context, int resId, OnBindListener onBindListener) {
        super(context);
        this.resId = resId;
        this.onBindListener = onBindListener;
    }

    /**
     * Only affects onCreate calls made after it, so it must be set before the popup is first
     * shown.
     */
    public void setOnBindLinstener(OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android rejects it once content is
        // set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent background hides the default dialog frame so only the layout's own drawing
        // shows.
        super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.setContentView(this.resId);

        // Runs after setContentView, so findViewById inside onBind can reach the layout's views.
        if (this.onBindListener != null) this.onBindListener.onBind(this);
    }

    public static void show(int resId, OnBindListener onBindListener) {
        // If ActivityManager has no current Activity, the overload below shows nothing.
        Popup.show(ActivityManager.getActivity(), resId, onBindListener);
    }

    public static void show(Activity activity, int resId, OnBindListener onBindListener) {

        // A null activity quietly shows no popup rather than failing.
        if (activity == null)
            return;
        Popup popup = new Popup(activity, resId, onBindListener);
        popup.show();
    }
}
