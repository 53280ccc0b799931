/*
 * Loads bitmaps for URLs in two steps: an HttpCacher supplies a local file for the URL, and that
 * file is decoded. Results are cached under the URL plus the target width. The async get serves
 * cache hits at once. Otherwise it runs getSync on the executor or a new thread and posts the
 * result to a handler.
 */
package lia.image;

import android.graphics.Bitmap;
import android.os.Handler;

import lia.http.HttpCacher;
import lia.manager.ActivityManager;
import lia.manager.ExecutorManager;
import lia.util.TaskUtils;

public class UrlBitmapMap extends BitmapMap {
    /**
     * Set once in a constructor. cacheRoot, and depth when given, are passed straight to
     * HttpCacher.
     */
    private HttpCacher cacher;

    public HttpCacher getCacher() {
        return cacher;
    }

    public UrlBitmapMap(String cacheRoot) {
        cacher = new HttpCacher(cacheRoot);
    }

    public UrlBitmapMap(String cacheRoot, int depth) {
        cacher = new HttpCacher(cacheRoot, depth);
    }

    @Override
    public Bitmap getSync(String fileUrl) {
        return getSync(fileUrl, -1);
    }

    @Override
    public Bitmap getSync(final String fileUrl, final int baseWidth) {
        return getSync(fileUrl, baseWidth, RETRY_COUNT);
    }

    @Override
    public Bitmap getSync(final String fileUrl, final int baseWidth, int retryCount) {
        Bitmap bitmap = null;
        String key = fileUrl + KEY_SEPARATOR + baseWidth;

        bitmap = this.getBitmap(key);
        while (bitmap == null && retryCount != 0) {
            // Each attempt asks the cacher for a local file path for the URL. A null path and a
            // failed decode each cost one retry, so with a count of 3 a URL that never yields a
            // bitmap is tried three times.
            String filePath = cacher.cacheSync(fileUrl);
            if (filePath != null) {
                bitmap = ImageUtils.loadBitmapFromFile(filePath, baseWidth);
                if (bitmap != null) {
                    this.putBitmap(key, bitmap);
                    break;
                }
            }
            retryCount--;
        }
        return bitmap;
    }

    @Override
    public void get(final String fileUrl, final int baseWidth, final ImageMap.OnBitmapLoadListener listener) {
        get(fileUrl, baseWidth, listener, RETRY_COUNT);
    }

    @Override
    public void get(String filePath, ImageMap.OnBitmapLoadListener listener) {
        get(filePath, -1, listener, RETRY_COUNT);
    }

    @Override
    public void get(final String fileUrl, final int baseWidth, final ImageMap.OnBitmapLoadListener listener, final int retryCount) {
        get(fileUrl, baseWidth, listener, retryCount, null);
    }

    @Override
    public void get(final String fileUrl, final int baseWidth, final ImageMap.OnBitmapLoadListener listener, final int retryCount, final Handler handler) {
        Bitmap bitmap = null;

        // Uses the same URL-plus-width key as getSync, so a bitmap cached by either method is
        // found by the other.
        bitmap = this.getBitmap(fileUrl + KEY_SEPARATOR + baseWidth);
        if (bitmap == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = UrlBitmapMap.this.getSync(fileUrl, baseWidth, retryCount);
                    // Posts to the given handler, or to ActivityManager's when it is null. The
                    // listener gets null when every attempt failed.
                    TaskUtils.postRunnable((handler == null ? ActivityManager.getHandler() : handler), new Runnable() {
                        @Override
                        public void run() {
                            listener.onBitmapLoad(bitmap);
                        }
                    });
                }
            };

            if (ExecutorManager.isInited()) {
                ExecutorManager.excute(runnable);
            } else {
                TaskUtils.startThread(runnable);
            }
            return;
        }
        // A cache hit calls back at once on the caller's thread.
        listener.onBitmapLoad(bitmap);
    }
}
