/*
 * A single static helper that hides an activity window's system bars through the AndroidX compat
 * insets controller.
 */
package kr.co.altador.util;

import android.app.Activity;
import android.view.View;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class ActivityHelper {

    /**
     * 상태바와 내비게이션바를 숨긴다 (스와이프하면 잠시 보인다)
     */
    public static void hideSystemBars(Activity activity, View contentView) {
        // A null activity or null window makes the call return without doing anything.
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        // The controller only needs a view in this window, so the decor view is used when the
        // caller gives none.
        View view = contentView != null ? contentView : activity.getWindow().getDecorView();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), view);
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }
}
