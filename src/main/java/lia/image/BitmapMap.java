/*
 * Keeps a keyed archive of bitmaps held only through weak references, so an entry stops yielding
 * its bitmap once the garbage collector reclaims it, and declares the synchronous and
 * listener-based loading methods that subclasses build on that archive. getBitmap and putBitmap
 * are synchronized on the instance, so loaders on different threads share one consistent map.
 */
package lia.image;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class BitmapMap extends ImageMap {
    protected static final int RETRY_COUNT = 3;
    //图片存档
    private HashMap<String, WeakReference<Bitmap>> map = new HashMap<String, WeakReference<Bitmap>>();

    abstract public Bitmap getSync(String filePath);
    abstract public Bitmap getSync(String filePath, int baseWidth);
    abstract public Bitmap getSync(String filePath, int baseWidth, int tryCount);
    abstract public void get(String filePath, int baseWidth, ImageMap.OnBitmapLoadListener listener);
    abstract public void get(String filePath, int baseWidth, ImageMap.OnBitmapLoadListener listener, int tryCount);
    abstract public void get(String filePath, int baseWidth, ImageMap.OnBitmapLoadListener listener, int tryCount, Handler handler);
    abstract public void get(String filePath, ImageMap.OnBitmapLoadListener listener);


    /**
     * <p>从存档中取得图片</p>
     *
     * @param key 档案名
     */
    synchronized protected Bitmap getBitmap(String key) {
        // A key never stored gives a null reference here, and a key whose bitmap was reclaimed
        // gives null from reference.get() below, so callers must treat null as a miss either way.
        WeakReference<Bitmap> reference = map.get(key);
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    /**
     * <p>将图片放入存档</p>
     *
     * @param key    档案名
     * @param bitmap 图片
     */
    synchronized protected void putBitmap(String key, Bitmap bitmap) {
        // Putting under an existing key replaces the old reference, and the weak wrapper means the
        // archive alone never keeps the bitmap alive.
        WeakReference<Bitmap> reference = new WeakReference<Bitmap>(bitmap);
        map.put(key, reference);
    }
}
