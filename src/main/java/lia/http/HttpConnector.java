/*
 * Builds and runs one OkHttp request from a method, URL, optional parameters and headers, and
 * wraps the result in HttpResponseData. As a Runnable, run performs the request, lets the response
 * listener compute a result on the worker thread, then delivers it on the handler's thread, or
 * directly when no handler is set. Upload progress is reported through ProgressRequestBody, which
 * counts bytes as they are written to the request sink. shutdown cancels the call made by the
 * latest request.
 */
package lia.http;

import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lia.util.StreamUtils;
import lia.util.StringUtils;
import lia.util.TaskUtils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class HttpConnector implements Runnable {
	public interface OnProgressListener {
		public void onProgress(int progress, long bytesWritten, long length);
	}
	/**
	 * Carries the success flag, the response and the worker-thread result to the listener's UI
	 * callback.
	 */
	private class ResponseUiThreadRunnable implements Runnable {
		private boolean successful;
		private HttpResponseData data;
		private Object result;
		public ResponseUiThreadRunnable(boolean successful, HttpResponseData data, Object result) {
			this.successful = successful;
			this.data = data;
			this.result = result;
		}
		@Override
		public void run() {
			onResponseListener.onResponseInUiThread(successful, data, result);
		}
	}
	protected String url = null; 
	protected String method;
	protected HttpParameter httpParameter = null;
	protected HttpResponseData.OnResponseListener onResponseListener = null;
	protected OnProgressListener onProgressListener = null;
	protected Handler handler = null;
	protected OkHttpClient okHttpClient = null;
	protected Call call = null;
	protected List<Header> headerList = null;
	
	public HttpConnector(String method) { 
		this.method = method;
		// Each connector builds its own client with 100-second connect, write and read timeouts.
		okHttpClient = new OkHttpClient.Builder().connectTimeout(100, TimeUnit.SECONDS).writeTimeout(100, TimeUnit.SECONDS).readTimeout(100, TimeUnit.SECONDS).build();
		headerList = new ArrayList<HttpConnector.Header>();
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public void setHttpParameter(HttpParameter parameter) {
		this.httpParameter = parameter;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void setOnResponseListener(HttpResponseData.OnResponseListener onResponseListener) {
		this.onResponseListener = onResponseListener;
	}
	
	public void setOnProgressListener(OnProgressListener onProgressListener) {
		this.onProgressListener = onProgressListener;
	}
	
	@Override
	public void run() {
		HttpResponseData data = request();
		// With no listener, the content stream is closed and nothing is delivered.
		if (onResponseListener == null || data == null) {
			if (data != null) {
				StreamUtils.closeInputStream(data.getContent());
			}
			return;
		}
		// The result is computed before posting, so work in onResponseInWorkerThread stays off the
		// handler's thread.
		Object result = onResponseListener.onResponseInWorkerThread(data.isSuccessful(), data);
		ResponseUiThreadRunnable responseUiThreadRunnable = new ResponseUiThreadRunnable(data.isSuccessful(), data, result);
		if (handler != null) {
			TaskUtils.postRunnable(handler, responseUiThreadRunnable);
			return;
		}
		responseUiThreadRunnable.run();
	}
	
	public void shutdown() {
		// Before the first request there is no call, so shutdown does nothing.
		if (call == null) {
			return;
		}
		call.cancel();
	}
	
	public void addHader(Header header) {
		headerList.add(header);
	}
	
	public void addHader(String name, String value) {
		headerList.add(new Header(name, value));
	}
	
	public HttpResponseData request() {
		Request.Builder requestBuilder = new Request.Builder();
		String url = this.url;
		// Methods that require a body, such as POST, start with an empty body; others start with
		// none.
		RequestBody requestBody = HttpMethod.requiresRequestBody(method) ? RequestBody.create(new byte[0]) : null;
		if (httpParameter != null) {
			// For methods other than GET, the parameters become the body, wrapped for progress if
			// a listener is set. For GET, the query string is appended to the URL as is.
			if ("GET".equals(method) == false) {
				requestBody = httpParameter.createRequestBody();
				if (onProgressListener != null) {
					requestBody = new ProgressRequestBody(requestBody, onProgressListener, handler);
				}
			}else {
				String queryString = httpParameter.createQueryString();
				if (StringUtils.isNullOrWhitespace(queryString) == false) {
					url += queryString;
				}
			}
		}
		requestBuilder.method(method, requestBody);
		requestBuilder.url(url);
		int size = headerList.size();
		for(int i = 0; i <size; i++) {
			Header header = headerList.get(i);
			requestBuilder.addHeader(header.getName(), header.getValue());
		}
		Request request = requestBuilder.build();
		call = okHttpClient.newCall(request);
		HttpResponseData httpResponseData = new HttpResponseData();
		httpResponseData.setHttpConnector(this);
		Response response = null;
		try {
			// An I/O failure leaves response null, reported as unsuccessful with no status code
			// set.
			response = call.execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpResponseData.setResponse(response);
		if(response == null) {
			httpResponseData.setSuccessful(false);
		}else {
			httpResponseData.setStatusCode(response.code());
			httpResponseData.setSuccessful(response.isSuccessful());
		}
		return httpResponseData;
	}
	
	public static class Header {
		private String name;
		private String value;
		public String getName() {
			return name;
		}
		public String getValue() {
			return value;
		}
		public Header(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}
	
	public static class ProgressRequestBody extends RequestBody {
		protected RequestBody requestBody;
		protected OnProgressListener onProgressListener;
		protected CountingSink countingSink;
		protected Handler handler;
		public ProgressRequestBody(RequestBody requestBody, OnProgressListener onProgressListener, Handler handler) {
			this.requestBody = requestBody;
			this.onProgressListener = onProgressListener;
			this.handler = handler;
		}
		@Override
		public MediaType contentType() {
			return requestBody.contentType();
		}
		@Override
		public long contentLength() {
			// Returns -1 when the wrapped body's length cannot be read.
			long length = -1;
			try {
				length = requestBody.contentLength();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return length;
		}
		@Override
		public void writeTo(BufferedSink bufferedSink) throws IOException {
			// Writes pass through the counting sink, so each chunk updates progress; the final
			// flush pushes out the bytes still buffered.
			countingSink = new CountingSink(bufferedSink);
			BufferedSink bufferedSink2 = Okio.buffer(countingSink);
			requestBody.writeTo(bufferedSink2);
			bufferedSink2.flush();
		}
		
		protected final class CountingSink extends ForwardingSink {
			private long bytesWritten = 0;
			public CountingSink(Sink delegate) {
				super(delegate);
			}
			@Override
			public void write(Buffer buf, long byteCount) throws IOException {
				super.write(buf, byteCount);
				bytesWritten += byteCount;
				long length = contentLength();
				// Percentage of the full length, e.g. 512 of 2048 bytes gives 25.
				int progress = (int)(bytesWritten * 100.0f / length);
				ProgressUiThreadRunnable runnable = new ProgressUiThreadRunnable(onProgressListener, progress, bytesWritten, length);
				if (handler != null) {
					TaskUtils.postRunnable(handler, runnable);
					return;
				}
				runnable.run();
			}
		}
		/**
		 * Holds the values from one write, so a posted update reports that write even if more
		 * bytes follow before it runs.
		 */
		private static class ProgressUiThreadRunnable implements Runnable  {
			private OnProgressListener onProgressListener;
			private int progress;
			private long length;
			private long bytesWritten;
			public ProgressUiThreadRunnable(OnProgressListener onProgressListener, int progress, long bytesWritten, long length) {
				this.onProgressListener = onProgressListener;
				this.progress = progress;
				this.length = length;
				this.bytesWritten = bytesWritten;
			}
			@Override
			public void run() {
				onProgressListener.onProgress(progress, bytesWritten, length);
			}
		}
	}
}
