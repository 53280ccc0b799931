package lia.http;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lia.activity.BaseActivity;
import lia.manager.ActivityManager;
import lia.util.FileUtils;
import lia.util.TaskUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static kr.co.altador.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	private static HttpServer server;
	/**
	 * Counts /files/ requests; reset before each test so the cache test can expect exactly one
	 * download.
	 */
	private static final AtomicInteger fileHits = new AtomicInteger();
	/**
	 * slowHits makes only the first /slow/ request wait; slowEnd releases it and is counted down
	 * when the half-written-file test ends.
	 */
	private static final AtomicInteger slowHits = new AtomicInteger();
	private static final CountDownLatch slowEnd = new CountDownLatch(1);

	/** What the listener got: the worker thread reads the body, the UI thread gets it back. */
	static class Answer implements HttpResponseData.OnResponseListener {
		boolean done, successful, onMainThread;
		int status;
		Object result;

		@Override
		public Object onResponseInWorkerThread(boolean isSuccessful, HttpResponseData data) {
			// The status is kept for failures too: the tests expect 404 for an unknown path and -1
			// for a refused connection.
			status = data.getStatusCode();
			// Only a successful body is read; the string returned here is what the UI callback
			// later receives as object.
			return isSuccessful ? data.getContentString() : null;
		}

		@Override
		public void onResponseInUiThread(boolean isSuccessful, HttpResponseData data, Object object) {
			successful = isSuccessful;
			result = object;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			// Set last; the tests poll this flag and then read the other fields.
			done = true;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which url() reads back from the server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// getRawQuery is null when the URL has no query, so a POST echoes "POST null", a
			// newline and the body.
			reply(exchange, exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + "\n" + body);
		});
		server.createContext("/files/", exchange -> {
			fileHits.incrementAndGet();
			reply(exchange, "cached data");
		});
		server.createContext("/slow/", exchange -> {
			// Announces 11 bytes ("cached " is 7, "data" is 4) but flushes only the first 7 before
			// waiting.
			exchange.sendResponseHeaders(200, 11);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write("cached ".getBytes(StandardCharsets.UTF_8));
				out.flush();
				try {
					// The first request waits up to 10 seconds or until slowEnd is counted down;
					// later ones wait 0 seconds and finish at once.
					slowEnd.await(slowHits.getAndIncrement() == 0 ? 10 : 0, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				out.write("data".getBytes(StandardCharsets.UTF_8));
			}
		});
		// A cached pool lets other requests be handled while a /slow/ handler is blocked.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private static void reply(com.sun.net.httpserver.HttpExchange exchange, String text) throws java.io.IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Before
	public void setUp() {
		fileHits.set(0);
	}

	@Test
	public void formAndQueryRequestsAnswerOnTheUiThread() throws Exception {
		HttpParameter form = new HttpParameter();
		form.add("name", "홍 길동");
		form.add("age", "7");
		Answer post = new Answer();
		HttpUtils.request("POST", url("/echo"), form, post);
		waitFor(() -> post.done);
		assertTrue(post.successful && post.onMainThread);
		// A POST carries the form as its body and has no query; after URL decoding, the echo shows
		// that the space and the Hangul survive the round trip.
		assertEquals("POST null\nname=홍 길동&age=7", URLDecoder.decode((String) post.result, "UTF-8"));

		Answer get = new Answer();
		HttpUtils.request("GET", url("/echo"), form, get);
		waitFor(() -> get.done);
		// A GET carries the same form in the query and sends an empty body, hence the trailing
		// newline.
		assertEquals("GET name=홍 길동&age=7\n", URLDecoder.decode((String) get.result, "UTF-8"));
	}

	@Test
	public void multipartUploadReportsProgress() throws Exception {
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		File file = new File(activity.getFilesDir(), "note.txt");
		FileUtils.writeFile(file.getPath(), "file body");
		HttpParameter parameter = new HttpParameter();
		parameter.add("title", "hello");
		parameter.add("doc", file);
		// Three parts: a plain field, a file, and a stream that gives its own file name and
		// content type.
		parameter.add("blob", new ByteArrayInputStream("stream body".getBytes()), "blob.bin", "application/octet-stream");

		HttpConnector connector = new HttpConnector("POST");
		connector.setUrl(url("/echo"));
		connector.setHttpParameter(parameter);
		connector.setHandler(ActivityManager.getHandler());
		List<Integer> progress = new ArrayList<>();
		// Collects each percent reported while the body is written; the last one must be 100.
		connector.setOnProgressListener((percent, written, length) -> progress.add(percent));
		Answer answer = new Answer();
		connector.setOnResponseListener(answer);
		TaskUtils.startThread(connector);
		waitFor(() -> answer.done);

		String body = (String) answer.result;
		// The text field part is expected with a Content-Length of 5, the length of "hello",
		// before its blank line.
		assertTrue(body, body.contains("name=\"title\"\r\nContent-Length: 5\r\n\r\nhello"));
		// A .txt file is expected to go out with Content-Type text/plain.
		assertTrue(body, body.contains("name=\"doc\"; filename=\"note.txt\"\r\nContent-Type: text/plain"));
		assertTrue(body, body.contains("file body"));
		assertTrue(body, body.contains("filename=\"blob.bin\"\r\nContent-Type: application/octet-stream"));
		assertTrue(body, body.contains("stream body"));
		assertFalse(progress.isEmpty());
		assertEquals(100, (int) progress.get(progress.size() - 1));
	}

	@Test
	public void uploadsOfUnknownTypeOrLengthAndBarePostsAreSent() {
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		File file = new File(activity.getFilesDir(), "notes.zz9");
		FileUtils.writeFile(file.getPath(), "file body");
		HttpParameter parameter = new HttpParameter();
		parameter.add("doc", file);
		// A SequenceInputStream has no length known up front, and its part must still go out with
		// its content type followed directly by the data.
		parameter.add("blob", new SequenceInputStream(new ByteArrayInputStream("stream ".getBytes()), new ByteArrayInputStream("body".getBytes())),
				"blob.bin", "application/octet-stream");

		String body = HttpUtils.requestSync("POST", url("/echo"), parameter).getContentString();
		// For notes.zz9 the expected part header is Content-Length 9 (the length of "file body")
		// with no Content-Type.
		assertTrue(body, body.contains("filename=\"notes.zz9\"\r\nContent-Length: 9\r\n\r\nfile body"));
		assertTrue(body, body.contains("filename=\"blob.bin\"\r\nContent-Type: application/octet-stream\r\n\r\nstream body"));
		// A POST with no parameters still goes out; the echo shows no query and an empty body.
		assertEquals("POST null\n", HttpUtils.requestSync("POST", url("/echo")).getContentString());
	}

	@Test
	public void failedRequestsReachTheErrorListener() throws Exception {
		Answer missing = new Answer();
		HttpUtils.request("GET", url("/missing"), null, missing);
		waitFor(() -> missing.done);
		assertFalse(missing.successful);
		assertEquals(404, missing.status);

		int port;
		// Binding port 0 and closing the socket at once leaves a local port with nothing
		// listening, so the connection is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		Answer refused = new Answer();
		HttpUtils.request("GET", "http://127.0.0.1:" + port + "/", null, refused);
		waitFor(() -> refused.done);
		assertFalse(refused.successful);
		// A refused connection has no HTTP status, and the listener is expected to see -1.
		assertEquals(-1, refused.status);

		HttpCacheManager.init(new File(Robolectric.buildActivity(BaseActivity.class).setup().get().getCacheDir(), "http").getPath());
		// A download that ends in 404 must yield null rather than a cached path.
		assertNull(HttpCacheManager.cacheSync(url("/missing/logo.txt")));
	}

	@Test
	public void cacheDownloadsOnceAndAnswersFromTheFileAfter() {
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// The no-argument init is expected to cache into the activity's files directory, under the
		// URL's last path segment (logo.txt).
		HttpCacheManager.init();
		String[] path = new String[1];
		HttpCacheManager.cache(url("/files/logo.txt"), filePath -> path[0] = filePath);
		waitFor(() -> path[0] != null);

		assertEquals(new File(activity.getFilesDir(), "logo.txt").getPath(), path[0]);
		assertEquals("cached data", FileUtils.readFile(path[0]));
		// The synchronous lookup must come from the saved file, so fileHits stays at 1.
		assertEquals(path[0], HttpCacheManager.cacheSync(url("/files/logo.txt")));
		assertEquals(1, fileHits.get());
	}

	@Test
	public void cacheNeverAnswersWithAHalfWrittenFile() {
		// A directory of its own, so the listing below can only see this one download.
		File dir = new File(Robolectric.buildActivity(BaseActivity.class).setup().get().getCacheDir(), "slow");
		HttpCacher cacher = new HttpCacher(dir.getPath());
		TaskUtils.startThread(() -> cacher.cacheSync(url("/slow/logo.txt")));
		// Waits until the first download has written the 7 flushed bytes and is blocked on
		// slowEnd.
		waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() == 7);
		try {
			// The second cacheSync must still give the full "cached data", never the 7-byte
			// partial file.
			assertEquals("cached data", FileUtils.readFile(cacher.cacheSync(url("/slow/logo.txt"))));
		} finally {
			// Releases the blocked /slow/ handler even when the assertion fails, so it does not
			// hold its thread for the full 10 seconds.
			slowEnd.countDown();
		}
	}
}
