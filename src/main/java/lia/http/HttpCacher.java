/*
 * Downloads a URL into a file in a cache directory and returns that file's path, or returns an
 * existing file of the same name without downloading. The name is the URL's last path segment, or,
 * when depth is not 1, the last depth segments joined with dots. cache runs the download off the
 * calling thread and posts the resulting path, which may be null, to a handler for the listener.
 */
package lia.http;

import android.os.Handler;

import java.io.InputStream;

import lia.manager.ActivityManager;
import lia.manager.ExecutorManager;
import lia.util.FileUtils;
import lia.util.StreamUtils;
import lia.util.TaskUtils;

import org.apache.commons.io.FilenameUtils;

public class HttpCacher {
	public static final int DFEAULT_DEPTH = 1;
	private String path = null;
	private int depth;
	public HttpCacher(String cachePath, int depth) {
		this.depth = depth;
		init(cachePath);
	}
	public HttpCacher(String cachePath) {
		this(cachePath, DFEAULT_DEPTH);
	}
	public void init(String cachePath) {
		setPath(cachePath);
	}

	public void setPath(String path) {
		// If the directory check fails, path keeps its earlier value, null on first use, and
		// cacheSync then returns null.
		if (FileUtils.checkDir(path) == false) {
			return;
		}
		this.path = path;
	}
	
	public void cache(String url, OnHttpCacheListener onHttpCacheListener) {
		cache(url, onHttpCacheListener, ActivityManager.getHandler());
	}
	
	public void cache (String url, OnHttpCacheListener onHttpCacheListener,Handler handler) {
		OnHttpCacheListenerImpl onHttpCacheListenerImpl = new OnHttpCacheListenerImpl(url, onHttpCacheListener, handler);
		// The shared executor is used once it has been initialised; otherwise each call starts its
		// own thread.
		if (ExecutorManager.isInited() == true) {
			ExecutorManager.excute(onHttpCacheListenerImpl);
			return;	
		}
		TaskUtils.startThread(onHttpCacheListenerImpl);
	}
	
	public String cacheSync(String url) {
		String name = null;
		if (depth != DFEAULT_DEPTH) {
			String[] strings = url.split("/");
			int length = strings.length;
			for(int i = 0; i < depth; i++) {
				int index = length - 1 - i;
				if (index < 0) {
					break;
				}
				if (name == null) {
					name = strings[index];	
					continue;
				}
				name = strings[index] + "." + name;
			}
		}else {
			name = FilenameUtils.getName(url);
		}
		if (path == null || name == null || name.equals("")) {
			return null;
		}
		String filePath = FilenameUtils.concat(path, name);
		// A file already on disk is returned as is, so a cached copy is never re-downloaded.
		if (FileUtils.existFile(filePath) == true) {
			return filePath;
		}
		HttpResponseData responseData = HttpUtils.requestSync("GET", url);
		// On an unsuccessful response the body stream is closed and the response shut down before
		// returning null.
		if (responseData.isSuccessful() == false) {
			StreamUtils.closeInputStream(responseData.getContent());
			responseData.shutdown();
			return null;
		}
		InputStream inputStream = responseData.getContent();
		// The stream is closed and the response shut down whether or not the write succeeded.
		boolean success = FileUtils.writeFile(filePath, inputStream);
		StreamUtils.closeInputStream(inputStream);
		responseData.shutdown();
		if (success == false) {
			return null;	
		}
		return filePath;
	}

	/**
	 * run calls cacheSync on the worker thread and stores the path in filePath; postRunnable then
	 * reads it on the handler's thread.
	 */
	private class OnHttpCacheListenerImpl  implements Runnable{
		private String filePath;
		private String url;
		private OnHttpCacheListener onHttpCacheListener;
		private Handler handler;
		
		public OnHttpCacheListenerImpl(String url, OnHttpCacheListener onHttpCacheListener, Handler handler) {
			this.url = url;
			this.onHttpCacheListener = onHttpCacheListener;
			this.handler = handler;
		}
		public Runnable postRunnable = new Runnable() { 
			
			@Override
			public void run() {
				if (onHttpCacheListener != null) {
					onHttpCacheListener.onHttpCache(filePath);
				}				
			}
		};
		@Override
		public void run() {
			filePath = HttpCacher.this.cacheSync((url));
			TaskUtils.postRunnable(handler, postRunnable);
		}		
	}
	
	public interface OnHttpCacheListener {
		public void onHttpCache(String filePath);
	}
}
