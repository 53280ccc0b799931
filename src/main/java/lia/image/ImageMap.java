/*
 * Base type holding the key separator and the callback through which a finished load hands back
 * its bitmap.
 */
package lia.image;

import android.graphics.Bitmap;

public class ImageMap {
    protected static final String KEY_SEPARATOR = "|";

    /**
     * <p>图片由网络下载完成后的接口</p>
     */
    public interface OnBitmapLoadListener {
        public void onBitmapLoad(Bitmap bitmap);
    }
}
