/*
 * Loads bitmaps from local files through a cache keyed by path and target width. Loading can
 * block, or run in the background and report to a callback. get checks the cache first. On a miss
 * it runs getSync on the executor, or on a new thread if the executor is not set up, then posts
 * the result to a handler.
 */
package lia.image;

import android.graphics.Bitmap;
import android.os.Handler;

import lia.manager.ActivityManager;
import lia.manager.ExecutorManager;
import lia.util.TaskUtils;

public class FileBitmapMap extends BitmapMap {
    @Override
    public Bitmap getSync(String filePath) {
        return getSync(filePath, -1);
    }

    @Override
    public Bitmap getSync(final String filePath, final int baseWidth) {
        return getSync(filePath, baseWidth, RETRY_COUNT);
    }

    @Override
    public Bitmap getSync(final String filePath, final int baseWidth, int retryCount) {
        Bitmap bitmap = null;
        // Width is part of the key, so the same file at width 300 and at -1 is cached as two
        // separate bitmaps.
        String key = filePath + KEY_SEPARATOR + baseWidth;

        bitmap = this.getBitmap(key);
        // Each failed decode uses up one retry. A count of 0 skips loading and returns only a
        // cached hit. A negative count never reaches 0, so it retries until a bitmap loads.
        while (bitmap == null && retryCount != 0) {
            bitmap = ImageUtils.loadBitmapFromFile(filePath, baseWidth);
            if (bitmap != null) {
                this.putBitmap(key, bitmap);
                break;
            }
            retryCount--;
        }
        return bitmap;
    }

    @Override
    public void get(final String filePath, final int baseWidth, final ImageMap.OnBitmapLoadListener listener) {
        get(filePath, baseWidth, listener, RETRY_COUNT);
    }

    @Override
    public void get(final String filePath, final int baseWidth, final ImageMap.OnBitmapLoadListener listener, final int retryCount) {
        get(filePath, baseWidth, listener, retryCount, null);
    }

    @Override
    public void get(final String filePath, final int baseWidth, final ImageMap.OnBitmapLoadListener listener, final int retryCount, final Handler handler) {
        Bitmap bitmap = null;

        bitmap = this.getBitmap(filePath + KEY_SEPARATOR + baseWidth);
        if (bitmap == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = FileBitmapMap.this.getSync(filePath, baseWidth, retryCount);
                    // Falls back to ActivityManager's handler when none is given. The listener
                    // receives null if every attempt failed.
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
        // A cache hit calls the listener right away on the calling thread, not through the
        // handler.
        listener.onBitmapLoad(bitmap);
    }

    @Override
    public void get(String filePath, ImageMap.OnBitmapLoadListener listener) {
        get(filePath, -1, listener);
    }
}
