package lia.util;

import android.content.Context;
import android.util.TypedValue;

import lia.manager.ActivityManager;

/**
 * 전체 디자인 크기 관련 유틸
 *
 *
 */
public final class DimenUtils {

    public static float getDimensionFormResId(Context context, int resId) {
        if (context == null) {
            return -1f;
        }
        return context.getResources().getDimension(resId);
    }

    public static float getDimensionFormResId(int resId) {
        return getDimensionFormResId(ActivityManager.getActivity(), resId);
    }

    public static float convertDIPtoPX(float dip) {
        return convertDIPtoPX(ActivityManager.getActivity(), dip);
    }

    /**
     * DIP값 을 픽셀로 변환한다.
     *
     * @param context
     * @param dip
     *            DIP 값
     * @return PX pixel PX로 계산된 값
     */
    public static float convertDIPtoPX(Context context, float dip) {
        if (context == null) {
            return -1f;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static float convertSPtoPX(float sp) {
        return convertSPtoPX(ActivityManager.getActivity(), sp);
    }

    /**
     * SP값 을 픽셀로 변환한다.
     *
     * @param context
     * @param sp
     *            SP 값
     * @return PX pixel PX로 계산된 값
     */
    public static float convertSPtoPX(Context context, float sp) {
        if (context == null) {
            return -1f;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    private DimenUtils() {
    }
}
