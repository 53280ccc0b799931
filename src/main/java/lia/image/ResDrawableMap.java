/*
 * Same weak-reference cache as the bitmap variant but for Drawables, reloading through ImageUtils
 * when an id has no live entry.
 */
package lia.image;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

public class ResDrawableMap extends ImageMap {
    //图片存档
    private SparseArray<WeakReference<Drawable>> map = new SparseArray<WeakReference<Drawable>>();

    /**
     * <p>从资源档中获取图片</p>
     * <p>注意: 需要快速获取图片皆适用，并不保证一定能取得</p>
     *
     * @param resId 资源档号码
     */
    public Drawable get(int resId) {
        WeakReference<Drawable> reference = map.get(resId);
        // A cleared reference counts as a miss, so a collected id is reloaded and its new
        // reference overwrites the old slot.
        if (reference == null || reference.get() == null) {
            reference = new WeakReference<Drawable>(ImageUtils.loadDrawableFromResId(resId));
            map.put(resId, reference);
        }
        return reference.get();
    }
}
