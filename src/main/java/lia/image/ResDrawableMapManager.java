/*
 * Static holder of one shared ResDrawableMap, created by init, which must run before any get call.
 */
package lia.image;

import android.graphics.drawable.Drawable;

public final class ResDrawableMapManager {
    private static ResDrawableMap map;

    private ResDrawableMapManager() {}

    public static void init() {
        // Re-running init starts again from an empty cache.
        map = new ResDrawableMap();
    }

    /**
     * <p>从资源档中获取图片</p>
     * <p>注意: 需要快速获取图片皆适用，并不保证一定能取得</p>
     *
     * @param resId 资源档号码
     */
    public static Drawable get(int resId) {
        return map.get(resId);
    }
}
