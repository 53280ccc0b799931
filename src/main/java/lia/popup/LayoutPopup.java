/*
 * Popup whose window is anchored at the top-left, with setters that place, size and dim it. Each
 * setter reads the window's current WindowManager.LayoutParams, changes some fields and writes
 * them back with setAttributes, so fields it leaves alone keep their values. Positioning assumes
 * the gravity set in onCreate.
 */
package lia.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

public class LayoutPopup extends Popup {

    public LayoutPopup(Context context, int resId) {
        super(context, resId);
    }

    public LayoutPopup(Context context, int resId, OnBindListener onBindListener) {
        super(context, resId, onBindListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With LEFT|TOP gravity, x and y are offsets from the top-left, so setPosition(20, 50)
        // puts the popup 20 px right and 50 px down.
        setWindowGravity(Gravity.LEFT | Gravity.TOP);
    }

    public void setWindowGravity(int gravity) {
        super.getWindow().setGravity(gravity);
    }

    /**
     * Applies position, size and dim in one setAttributes call instead of three separate updates.
     */
    public void setLayout(float dimAmount, int x, int y, int width, int height) {

        WindowManager.LayoutParams params = super.getWindow().getAttributes();

        params.y = y;
        params.x = x;
        params.width = width;
        params.height = height;
        // dimAmount runs from 0, no dimming, to 1, fully dark behind the popup.
        params.dimAmount = dimAmount;
        // The edited params take effect on the window only through setAttributes.
        super.getWindow().setAttributes(params);
    }

    public void setSize(int width, int height) {

        WindowManager.LayoutParams params = super.getWindow().getAttributes();

        params.width = width;
        params.height = height;
        super.getWindow().setAttributes(params);
    }

    public void setDimAmount(float dimAmount) {

        WindowManager.LayoutParams params = super.getWindow().getAttributes();

        params.dimAmount = dimAmount;
        super.getWindow().setAttributes(params);
    }

    public void setPosition(int x, int y) {

        WindowManager.LayoutParams params = super.getWindow().getAttributes();

        params.y = y;
        params.x = x;
        super.getWindow().setAttributes(params);
    }
}
