package lia.sp;

import android.content.Context;

import lia.manager.ActivityManager;

/**
 * {@link SP} 객체를 생산하기 위한 클래스
 *
 *
 */
public final class SPFactory {

    private SPFactory() {
    }

    /**
     * 기본 {@link SP}를 생성한다.
     *
     * @param context
     *            {@link Context}
     * @return {@link SP}
     */
    public static SP newSP(Context context) {
        return new SP(context);
    }

    /**
     * 기본 {@link SP}를 생성한다.
     *
     * @param context
     *            {@link Context}
     * @param mode
     *            {@link SP#MODE_PRIVATE} 등
     * @return {@link SP}
     */
    public static SP newSP(Context context, int mode) {
        return new SP(context, mode);
    }

    /**
     * {@link SP}를 생성한다.
     *
     * @param context
     *            {@link Context}
     * @param prefName
     *            Preference 이름
     * @param mode
     *            {@link SP#MODE_PRIVATE} 등
     * @return {@link SP}
     */
    public static SP newSP(Context context, String prefName, int mode) {
        return new SP(context, prefName, mode);
    }

    /**
     * 기본 현재 활성된 {@link Activity}를 기반한 {@link SP}를 생성한다.
     *
     * @return {@link SP}
     */
    public static SP newSP() {
        return newSP(ActivityManager.getActivity());
    }

    /**
     * 기본 현재 활성된 {@link Activity}를 기반한 {@link SP}를 생성한다.
     *
     * @param mode
     *            {@link SP#MODE_PRIVATE} 등
     * @return {@link SP}
     */
    public static SP newSP(int mode) {
        return newSP(ActivityManager.getActivity(), mode);
    }

    /**
     * 현재 활성된 {@link Activity}를 기반한 {@link SP}를 생성한다.
     *
     * @param prefName
     *            Preference 이름
     * @param mode
     *            {@link SP#MODE_PRIVATE} 등
     * @return {@link SP}
     */
    public static SP newSP(String prefName, int mode) {
        return newSP(ActivityManager.getActivity(), prefName, mode);
    }
}
