/*
 * Turns a color resource id into its int color value, using either a given Context or the Activity
 * that ActivityManager supplies.
 */
package lia.util;

import android.content.Context;

import lia.manager.ActivityManager;

/**
 * Color 관련 유틸 클래스
 *
 *
 */
public final class ColorUtils {

    public static int getColorFromResId(Context context, int resId) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getColor(resId);
    }

    public static int getColorFromResId(int resId) {
        // If ActivityManager returns no activity, the null check above yields -1.
        return getColorFromResId(ActivityManager.getActivity(), resId);
    }

    private ColorUtils() {
    }
}
