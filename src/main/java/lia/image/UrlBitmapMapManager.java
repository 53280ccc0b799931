package lia.image;

import android.graphics.Bitmap;

import lia.http.HttpCacher;

/**
 * Static holder for one shared UrlBitmapMap, and every method delegates to it.
 */
public class UrlBitmapMapManager {
    /**
     * This stays null until init runs, so init must be called before any other method.
     */
    private static UrlBitmapMap map;

    private UrlBitmapMapManager() {
    }

    /**
     * Calling init again replaces the map and drops the bitmaps cached by the previous one.
     */
    public static void init(String cacheRoot) {
        map = new UrlBitmapMap(cacheRoot);
    }

    public static void init(String cacheRoot, int depth) {
        map = new UrlBitmapMap(cacheRoot, depth);
    }

    public static HttpCacher getCacher() {
        return map.getCacher();
    }

    /**
     * <p>取得图片</p>
     *
     * @param fileUrl 档案网址
     * @param baseWidth 希望取得的档案宽度
     * @param listener 当下载完成时的反馈函数
     */
    public static void get(String fileUrl, final int baseWidth, ImageMap.OnBitmapLoadListener listener) {
        // The listener may run at once on this thread when the bitmap is already cached.
        map.get(fileUrl, baseWidth, listener);
    }

    /**
     * <p>取得图片</p>
     *
     * @param fileUrl 档案网址
     */
    public static Bitmap getSync(String fileUrl) {
        return map.getSync(fileUrl);
    }

    /**
     * <p>取得图片</p>
     *
     * @param fileUrl 档案网址
     * @param baseWidth 希望取得的档案宽度
     */
    public static Bitmap getSync(String fileUrl, int baseWidth) {
        return map.getSync(fileUrl, baseWidth);
    }

    /**
     * <p>取得图片</p>
     *
     * @param fileUrl 档案网址
     * @param baseWidth 希望取得的档案宽度
     * @param retryCount 重试次数
     */
    public static Bitmap getSync(String fileUrl, int baseWidth, int retryCount) {
        return map.getSync(fileUrl, baseWidth, retryCount);
    }

    /**
     * <p>取得图片</p>
     *
     * @param fileUrl 档案网址
     * @param listener 当下载完成时的反馈函数
     */
    public static void get(String fileUrl, ImageMap.OnBitmapLoadListener listener) {
        // Loads at full size with the default retry count.
        map.get(fileUrl, listener);
    }

    /**
     * <p>取得图片</p>
     *
     * @param fileUrl 档案网址
     * @param baseWidth 希望取得的档案宽度
     * @param listener 当下载完成时的反馈函数
     * @param retryCount 重试次数
     */
    public static void get(String fileUrl, int baseWidth, ImageMap.OnBitmapLoadListener listener, int retryCount) {
        map.get(fileUrl, baseWidth, listener, retryCount);
    }
}
