/*
 * Tests AudioHelper against Robolectric's ShadowAudioRecord, whose source is replaced by one that
 * fills every read with a fixed value. The first test records through the byte listener and then
 * the short listener, and checks the first buffer each one delivers. The second checks that stop()
 * or release() called right after record() ends the reads without an exception on the recording
 * thread. The source is cleared after each test.
 */
package lia.audio;

import android.media.AudioRecord;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
	}

	/**
	 * The helper polls up to 500 times at 10 ms, about five seconds, and fails with "no PCM" if
	 * nothing was set.
	 */
	private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
		for (int i = 0; i < 500 && ref.get() == null; i++) {
			Thread.sleep(10);
		}
		assertTrue("no PCM", ref.get() != null);
		return ref.get();
	}

	@Test
	public void recordsPcmThroughItsCallbacks() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Each read fills the requested range with 7 and reports the full size as read.
				Arrays.fill(data, offset, offset + size, (byte) 7);
				return size;
			}

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				Arrays.fill(data, offset, offset + size, (short) 300);
				return size;
			}
		});

		AudioHelper bytes = new AudioHelper(AudioHelper.SOURCE_MIC, AudioHelper.ENCODING_PCM_16BIT,
				AudioHelper.FREQUENCY_HZ_11025, AudioHelper.CHANNEL_CONFIGURATION_MONO);
		AtomicReference<byte[]> pcm = new AtomicReference<>();
		// compareAndSet keeps a copy of the first callback's first length bytes and ignores later
		// callbacks.
		bytes.setOnRecordListener((buffer, length) -> pcm.compareAndSet(null, Arrays.copyOf(buffer, length)));
		bytes.record();
		byte[] recorded = await(pcm);
		bytes.release();
		// The four-argument constructor is expected to read buffers of the minimum size for these
		// settings, so the first callback holds exactly that many sevens.
		int size = AudioRecord.getMinBufferSize(AudioHelper.FREQUENCY_HZ_11025, AudioHelper.CHANNEL_CONFIGURATION_MONO,
				AudioHelper.ENCODING_PCM_16BIT);
		byte[] expected = new byte[size];
		Arrays.fill(expected, (byte) 7);
		assertArrayEquals(expected, recorded);

		// The six-argument form sets a buffer of 64 and TYPE_SHORT. Data then comes through the
		// short listener, 64 shorts per callback.
		AudioHelper shorts = new AudioHelper(AudioHelper.SOURCE_MIC, AudioHelper.ENCODING_PCM_16BIT,
				AudioHelper.FREQUENCY_HZ_22050, AudioHelper.CHANNEL_CONFIGURATION_MONO, 64, AudioHelper.TYPE_SHORT);
		AtomicReference<short[]> pcm16 = new AtomicReference<>();
		shorts.setOnRecordInShortListener((buffer, length) -> pcm16.compareAndSet(null, Arrays.copyOf(buffer, length)));
		shorts.record();
		short[] recorded16 = await(pcm16);
		shorts.release();
		assertEquals(64, recorded16.length);
		assertEquals(300, recorded16[63]);
	}

	@Test
	public void stopOrReleaseRightAfterRecordEndsTheRecording() throws Exception {
		AtomicInteger reads = new AtomicInteger();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				reads.incrementAndGet();
				return size;
			}
		});
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler is replaced so that exceptions on the recording thread are
		// collected; the finally block puts the old handler back.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			AudioHelper stopped = new AudioHelper(AudioHelper.SOURCE_MIC, AudioHelper.ENCODING_PCM_16BIT,
					AudioHelper.FREQUENCY_HZ_11025, AudioHelper.CHANNEL_CONFIGURATION_MONO);
			stopped.record();
			stopped.stop();
			AudioHelper released = new AudioHelper(AudioHelper.SOURCE_MIC, AudioHelper.ENCODING_PCM_16BIT,
					AudioHelper.FREQUENCY_HZ_11025, AudioHelper.CHANNEL_CONFIGURATION_MONO);
			released.record();
			released.release();
			// After 200 ms the reading threads should have ended. The count must then stay the
			// same over another 100 ms.
			Thread.sleep(200);
			int count = reads.get();
			Thread.sleep(100);
			assertEquals(count, reads.get());
			// Comparing against "[]" makes a failure print the collected exceptions.
			assertEquals("[]", crashes.toString());
			// The stopped helper is released as well once the checks are done.
			stopped.release();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}
}
