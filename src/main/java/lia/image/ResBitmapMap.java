/*
 * Caches bitmaps from resource ids in a sparse array of weak references, reloading through
 * ImageUtils whenever an id has no entry or its bitmap was collected.
 */
package lia.image;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

public class ResBitmapMap extends ImageMap {
    //图片存档
    private SparseArray<WeakReference<Bitmap>> map = new SparseArray<WeakReference<Bitmap>>();

    /**
     * <p>从资源档中获取图片</p>
     * <p>注意: 需要快速获取图片皆适用，并不保证一定能取得</p>
     *
     * @param resId 资源档号码
     */
    public Bitmap get(int resId) {
        WeakReference<Bitmap> reference = map.get(resId);
        if (reference == null || reference.get() == null) {
            reference = new WeakReference<Bitmap>(ImageUtils.loadBitmapFromResId(resId));
            map.put(resId, reference);
        }
        // No other strong reference to a freshly loaded bitmap is kept here, so this can still
        // return null.
        return reference.get();
    }
}
