package lia.util;

import android.app.Activity;

import lia.manager.ActivityManager;

/**
 * {@link Activity} 전환 시 애니메이션 효과를 적용해주기 위한 유틸
 *
 *
 */
public final class ActivityAnimationUtils {

    /**
     * 지정된 {@link Activity}의 전환 애니메이션 효과를 적용하는데 사용된다.
     *
     * @param activity
     * @param enterAnim
     * @param exitAnim
     */
    public static boolean startActivityAnimation(Activity activity, int enterAnim, int exitAnim) {
        if (ActivityManager.IsContextAvailable(activity) == false) {
            return false;
        }
        activity.overridePendingTransition(enterAnim, exitAnim);
        return true;
    }

    /**
     * 현재 활성화된 {@link Activity}의 전환 애니메이션 효과를 적용하는데 사용된다.
     *
     * @param enterAnim
     * @param exitAnim
     */
    public static boolean startActivityAnimation(int enterAnim, int exitAnim) {
        return startActivityAnimation(ActivityManager.getActivity(), enterAnim, exitAnim);
    }

    private ActivityAnimationUtils() {
    }
}
