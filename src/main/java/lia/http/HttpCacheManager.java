/*
 * Static holder for one shared HttpCacher, which init creates at a given path or the app files
 * path and which every other call reaches.
 */
package lia.http;

import android.os.Handler;

import lia.http.HttpCacher.OnHttpCacheListener;
import lia.util.AppUtils;

public final class HttpCacheManager {
	private static HttpCacher cacher = null;
	private static boolean inited = false;
	public static void init(String cachePath) {
		cacher = new HttpCacher(cachePath);
		// Calling init again replaces the earlier cacher.
		inited = true;
	}
	public static void init() {
		init(AppUtils.getFilesPath());
	}
	public static boolean isInited() {
		return inited;
	}
	public static void cache(String url, OnHttpCacheListener onHttpCacheListener, Handler handler) {
		cacher.cache(url, onHttpCacheListener, handler);
	}
	public static void cache(String url, OnHttpCacheListener onHttpCacheListener) {
		cacher.cache(url, onHttpCacheListener);
	}
	public static String cacheSync(String url) {
		// Yields null rather than reaching the cacher before init.
		if (inited == false) {
			return null;
		}
		return cacher.cacheSync(url);
	}
	
	private HttpCacheManager() {
		
	}
}
