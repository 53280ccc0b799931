/*
 * Static holder of one shared ResBitmapMap; init must run before get, since the field stays null
 * until then.
 */
package lia.image;

import android.graphics.Bitmap;

public final class ResBitmapMapManager {
    private static ResBitmapMap map;

    private ResBitmapMapManager() {}

    public static void init() {
        // Calling init again discards the existing cache.
        map = new ResBitmapMap();
    }

    /**
     * <p>从资源档中获取图片</p>
     * <p>注意: 需要快速获取图片皆适用，并不保证一定能取得</p>
     *
     * @param resId 资源档号码
     */
    public static Bitmap get(int resId) {
        return map.get(resId);
    }
}
