/*
 * Tests the bitmap managers and ImageUtils with pictures made by ImageIO. The pictures are an 8 x
 * 4 PNG served over a local HttpServer, PNG files in the app's files directory, and a JPEG tagged
 * for EXIF rotation. The server is started by the first setUp and shared by all tests. It counts
 * downloads in hits so that caching can be checked.
 */
package lia.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import kr.co.altador.R;

import lia.activity.BaseActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static kr.co.altador.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {
	private static HttpServer server;
	/**
	 * Never reset between tests; only the URL test reads it, and it expects a single download.
	 */
	private static final AtomicInteger hits = new AtomicInteger();
	private Activity activity;

	/** An 8 x 4 picture in the given format. */
	private static byte[] picture(String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A fresh TYPE_INT_RGB image with nothing drawn; only its 8 x 4 size matters to the
		// checks.
		ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), format, out);
		return out.toByteArray();
	}

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// Started only once, from the first setUp; the static server then serves every later test
		// until stopServer.
		if (server == null) {
			byte[] png = picture("png");
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/img/", exchange -> {
				hits.incrementAndGet();
				exchange.sendResponseHeaders(200, png.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(png);
				}
			});
			server.start();
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void urlBitmapIsDownloadedOnceAndServedFromItsCaches() {
		File root = new File(activity.getCacheDir(), "images");
		UrlBitmapMapManager.init(root.getPath());
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/photo.png";
		Bitmap[] got = new Bitmap[1];
		UrlBitmapMapManager.get(url, bitmap -> got[0] = bitmap);
		waitFor(() -> got[0] != null);

		assertEquals(8, got[0].getWidth());
		assertTrue(new File(root, "photo.png").isFile());
		// After the one download, getSync is expected to return the same Bitmap object, and a
		// request for width 4 gets a 4-wide bitmap, with hits still at 1.
		assertSame(got[0], UrlBitmapMapManager.getSync(url));
		assertEquals(4, UrlBitmapMapManager.getSync(url, 4).getWidth());
		assertEquals(1, hits.get());
	}

	@Test
	public void fileAndResourceBitmaps() throws Exception {
		File file = new File(activity.getFilesDir(), "photo.png");
		Files.write(file.toPath(), picture("png"));
		FileBitmapMapManager.init();
		Bitmap[] got = new Bitmap[1];
		// A size of 2 turns the 8 x 4 picture into 2 x 1, keeping its 2:1 ratio.
		FileBitmapMapManager.get(file.getPath(), 2, bitmap -> got[0] = bitmap);
		waitFor(() -> got[0] != null);
		assertEquals(2, got[0].getWidth());
		assertEquals(1, got[0].getHeight());

		ResBitmapMapManager.init();
		Bitmap res = ResBitmapMapManager.get(R.drawable.bg_ch1);
		assertNotNull(res);
		// Resource bitmaps and drawables are expected to be cached: asking again for the same id
		// returns the same object.
		assertSame(res, ResBitmapMapManager.get(R.drawable.bg_ch1));
		ResDrawableMapManager.init();
		Drawable drawable = ResDrawableMapManager.get(R.drawable.bg_popup_default);
		assertNotNull(drawable);
		assertSame(drawable, ResDrawableMapManager.get(R.drawable.bg_popup_default));
	}

	@Test
	public void exifRotationAndSaving() throws Exception {
		File photo = new File(activity.getFilesDir(), "camera.jpg");
		Files.write(photo.toPath(), picture("jpg"));
		ExifInterface exif = new ExifInterface(photo.getPath());
		// The ROTATE_90 tag is what the loaders below must read back as 90 degrees and apply.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		assertEquals(90, ImageUtils.loadDegreeFormFile(photo.getPath()));
		Bitmap upright = ImageUtils.loadBitmapFromFile(photo.getPath());
		// Turned by 90 degrees, the 8 x 4 picture loads as 4 x 8.
		assertEquals(4, upright.getWidth());
		assertEquals(8, upright.getHeight());

		File saved = new File(activity.getFilesDir(), "upright.png");
		assertTrue(ImageUtils.saveBitmap(upright, saved.getPath(), Bitmap.CompressFormat.PNG, 100));
		// Reloaded through BitmapFactory to check that the saved PNG kept the upright 4 x 8 size.
		Bitmap reloaded = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(4, reloaded.getWidth());
		assertEquals(8, reloaded.getHeight());
	}
}
