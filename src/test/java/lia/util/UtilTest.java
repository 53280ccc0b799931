/*
 * Exercises the lia.util helpers on a Robolectric activity. One test checks AES round trips and
 * hex digests against fixed expected values. One checks helpers that act on the current activity:
 * the market intent, transitions, toasts, layouts, units, version comparison, network state and
 * logging. One covers file writing, timers, threads and the ExecutorManager pool.
 */
package lia.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.altador.R;

import lia.activity.BaseActivity;
import lia.manager.ExecutorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void cryptoAndHashes() {
		String iv = "0123456789abcdef";
		String key = "altador-key-2016";
		String secret = CryptoUtils.aesEncrypt(iv, key, "불교방송 radio");
		// The cipher text must be lowercase hex of at least 32 digits, which is one 16-byte block
		// or more.
		assertTrue(secret, secret.matches("[0-9a-f]{32,}"));
		assertEquals("불교방송 radio", CryptoUtils.aesDecrypt(iv, key, secret));
		// Decrypting with the wrong key must give null.
		assertNull(CryptoUtils.aesDecrypt(iv, "wrong-key-123456", secret));

		// The usual digests of "abc"; the SHA-1 and MD5 helpers below are fed "ab" + 'c' and "a" +
		// "bc", so they must join their arguments before hashing.
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", CryptoUtils.sha256("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashUtils.computeSHA1Hash("ab", 'c'));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.computeMD5Hash("a", "bc"));
	}

	/**
	 * The xhdpi qualifier sets a density of 2, so at the default font scale 10 sp becomes the 20
	 * px checked below.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void helpersWorkOnTheCurrentActivity() {
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

		// Expected to start an ACTION_VIEW on the market details URI for the given package.
		assertTrue(MarketUtils.startAndroidMarket("kr.co.altador"));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=kr.co.altador", market.getDataString());

		assertTrue(ActivityAnimationUtils.startActivityAnimation(android.R.anim.fade_in, android.R.anim.fade_out));
		assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

		ToastUtils.setToastTime(Toast.LENGTH_LONG);
		ToastUtils.show(android.R.string.ok);
		assertEquals(activity.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		View view = LayoutUtils.inflateLayout(R.layout.list_dropdown);
		assertEquals(R.id.list_dropdown_text, view.getId());
		assertEquals(20f, DimenUtils.convertSPtoPX(10), 0.01f);
		assertEquals(0xFF000000, ColorUtils.getColorFromResId(R.color.black));
		assertEquals(activity.getFilesDir().getAbsolutePath(), AppUtils.getFilesPath());
		assertTrue(AppUtils.isInstalledPackage("kr.co.altador"));
		// 1.9 against 1.10 gives 1, so the parts must compare as numbers and not as text; 2.0.1
		// against 2.0 gives 0.
		assertEquals(1, AppUtils.checkUpdatableVersion("1.9", "1.10"));
		assertEquals(0, AppUtils.checkUpdatableVersion("2.0.1", "2.0"));
		// The expected network state is active and mobile, not WIFI.
		assertTrue(NetworkUtils.isNetworkActivated());
		assertTrue(NetworkUtils.isMobileActivated());
		assertFalse(NetworkUtils.isWIFIActivated());

		assertEquals(Calendar.getInstance().get(Calendar.YEAR), DateUtils.getCurrentYear());
		LogUtils.setTag("i12");
		LogUtils.log("shown");
		// Only the message logged while logging was on may reach the tag, at DEBUG level.
		LogUtils.setLogging(false);
		LogUtils.log("hidden");
		LogUtils.setLogging(true);
		assertEquals(1, ShadowLog.getLogsForTag("i12").size());
		assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("i12").get(0).type);
	}

	@Test
	public void filesTasksAndThePool() throws Exception {
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		String dir = new File(activity.getFilesDir(), "a/b").getPath();
		// The missing directories a/b/c are expected to be created by writeFile.
		assertTrue(FileUtils.writeFile(dir + "/c/stream.txt", new ByteArrayInputStream("from stream".getBytes())));
		assertEquals("from stream", FileUtils.readFile(dir + "/c/stream.txt"));
		assertTrue(FileUtils.existDir(dir));
		assertTrue(FileUtils.writeFile(dir + "/text.txt", "one"));
		// The true flag appends, giving "one two" after the first write.
		assertTrue(FileUtils.writeFile(dir + "/text.txt", " two", true));
		assertEquals("one two", FileUtils.readFile(dir + "/text.txt"));

		CountDownLatch timer = new CountDownLatch(2);
		// Two runs of the timer, which starts after 10 ms and repeats every 10 ms, release the
		// latch; cancel then stops it.
		Timer repeating = TaskUtils.startTimer(new TimerTask() {
			@Override
			public void run() {
				timer.countDown();
			}
		}, 10, 10);
		assertTrue(timer.await(5, TimeUnit.SECONDS));
		repeating.cancel();
		CountDownLatch interrupted = new CountDownLatch(1);
		Thread sleeper = TaskUtils.startThread(() -> {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				interrupted.countDown();
			}
		});
		// endThread is expected to interrupt the sleeper, which counts down from its catch block.
		TaskUtils.endThread(sleeper);
		assertTrue(interrupted.await(5, TimeUnit.SECONDS));

		ExecutorManager.init(2);
		assertTrue(ExecutorManager.isInited());
		AtomicReference<Thread> ran = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		ExecutorManager.excute(() -> {
			ran.set(Thread.currentThread());
			done.countDown();
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// The task must have run on a pool thread, not on the test thread.
		assertNotEquals(Thread.currentThread(), ran.get());
	}
}
