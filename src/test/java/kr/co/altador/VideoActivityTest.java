/*
 * Drives VideoActivity under Robolectric against RadioApiStub, setting per test which
 * advertisement the API returns or making that lookup fail. Each test then checks which stream the
 * VideoView receives and how the ad overlay, skip countdown, controls and toasts react. Player
 * events never happen on their own here: prepared() and direct calls to the shadow's completion
 * and error listeners raise them by hand, in the order a real playback would.
 */
package kr.co.altador;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.concurrent.TimeUnit;

import kr.co.altador.stub.RadioApiStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page's video link plays after the pre-roll ad the radio API picks. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * VIDEO is exactly what MediaURLHelper.convertMediaUrl returns for LINK: "rtsp" is replaced by
     * "https" and "/playlist.m3u8" is appended.
     */
    private static final String LINK = "rtsp://vod.radio.example:1935/vod/_definst_/mp4:talk.mp4";
    private static final String VIDEO = "https://vod.radio.example:1935/vod/_definst_/mp4:talk.mp4/playlist.m3u8";
    /** ads.json: ad 1 is skippable after 5 s and has a link; ad 2 has neither. */
    private static final String AD1 = "https://vod.radio.example/ad/donation.mp4/playlist.m3u8";

    /**
     * start() assigns these three fields again in every test.
     */
    private ActivityController<VideoActivity> controller;
    private VideoActivity activity;
    private ShadowVideoView video;

    @Before
    public void setUp() {
        // Returns the stub to its data-file answers so that an ad or failure chosen by one test
        // does not carry into the next.
        TestSupport.resetServer();
    }

    @Test
    public void playsTheAdThenTheVideoThenFinishes() {
        // With ad 1 the overlay shows the more button and a countdown starting at "5", while the
        // skip button stays hidden.
        RadioApiStub.setAd("1");
        start();
        assertEquals(AD1, video.getVideoURIString());
        assertEquals(View.VISIBLE, visibility(R.id.advertise_layout));
        assertEquals(View.VISIBLE, visibility(R.id.button_more));
        assertEquals(View.VISIBLE, visibility(R.id.skip_time_layout));
        assertEquals("5", text(R.id.skip_time));
        assertEquals(View.GONE, visibility(R.id.button_skip));
        // A true result means the progress bar consumes touches, so the viewer cannot seek during
        // the ad.
        assertTrue(seekBarLocked());

        // A duration of 30000 ms must be shown as "00:30" once the stream is prepared.
        prepared(30000);
        assertEquals(View.GONE, visibility(R.id.loading_view));
        assertEquals("00:30", text(R.id.text_total_time));

        // Ending the ad switches the VideoView to the main video and unlocks the seek bar.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(VIDEO, video.getVideoURIString());
        assertEquals(View.GONE, visibility(R.id.advertise_layout));
        assertFalse(seekBarLocked());

        // For the main video, 60000 ms is shown as "01:00".
        prepared(60000);
        assertEquals("01:00", text(R.id.text_total_time));
        assertEquals(View.VISIBLE, visibility(R.id.play_bottom_layout));
        // Five seconds of looper time with no touch hides the bottom controls, and an ACTION_DOWN
        // on the video brings them back.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, visibility(R.id.play_bottom_layout));
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.em_video_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, visibility(R.id.play_bottom_layout));
        activity.findViewById(R.id.button_play_pause).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        AudioManager audio = activity.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // onKeyDown with volume up must raise STREAM_MUSIC by exactly one step compared with the
        // level read just before.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Unlike the ad's completion, the main video's completion finishes the activity.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnAdTheVideoPlaysAtOnce() {
        // An empty ad id means there is no ad, so the first address set is the main video itself.
        RadioApiStub.setAd("");
        start();
        assertEquals(VIDEO, video.getVideoURIString());
        assertEquals(View.GONE, visibility(R.id.advertise_layout));
        assertFalse(seekBarLocked());
    }

    @Test
    public void skippableAdCountsDownThenSkips() {
        RadioApiStub.setAd("1");
        start();
        prepared(30000);
        ((VideoView) activity.findViewById(R.id.em_video_view)).seekTo(2000);
        // The position is 2000 ms into a 5 s skip window, so after 500 ms of looper time the
        // countdown reads 5 − 2 = 3 and the skip label still has zero width.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("3", text(R.id.skip_time));
        assertEquals(0, TestSupport.wordWidth(activity.findViewById(R.id.button_skip)));
        ((VideoView) activity.findViewById(R.id.em_video_view)).seekTo(5000);
        // At 5000 ms the countdown is used up, so it is hidden and the skip button takes its
        // place.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, visibility(R.id.skip_time_layout));
        assertEquals(View.VISIBLE, visibility(R.id.button_skip));
        assertTrue(TestSupport.wordWidth(activity.findViewById(R.id.button_skip)) > 0);

        // Skipping goes straight to the main video without waiting for the ad to complete.
        activity.findViewById(R.id.button_skip).performClick();
        assertEquals(VIDEO, video.getVideoURIString());
        assertEquals(View.GONE, visibility(R.id.advertise_layout));
    }

    @Test
    public void moreOpensTheAdLinkAndTheVideoPlaysOnReturn() {
        RadioApiStub.setAd("1");
        start();
        activity.findViewById(R.id.button_more).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://m.broadcaster.example/bc/sub/rdonation.asp", link.getDataString());

        // Leaving through pause and stop and returning through restart and resume is what starts
        // the main video here; the ad never completes.
        controller.pause().stop().restart().resume();
        assertEquals(VIDEO, video.getVideoURIString());
    }

    @Test
    public void failingAdShowsToastAndPlaysTheVideo() {
        // Ad 2 has no skip time, so no countdown shows, and its address is used unchanged.
        RadioApiStub.setAd("2");
        start();
        assertEquals("https://vod.radio.example/ad/templestay.mp4", video.getVideoURIString());
        assertEquals(View.GONE, visibility(R.id.skip_time_layout));
        // as VideoView does, an error left unhandled ends in the completion listener
        if (!video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
            video.getOnCompletionListener().onCompletion(null);
        }
        assertEquals("광고영상 재생 실패하였습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(VIDEO, video.getVideoURIString());
        // A failed ad falls through to the main video and keeps the screen open, unlike the failed
        // main video in the next test.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failingVideoShowsToastAndFinishes() {
        // When the ad lookup fails, the main video is the first stream set.
        RadioApiStub.setFailing("getAvailableAdvertisementVideoRandomly", true);
        start();
        assertEquals(VIDEO, video.getVideoURIString());
        video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("영상 재생 실패하였습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Opens the screen as the web view's video link does, and waits for the first stream. */
    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("url", LINK);
        controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        activity = controller.get();
        video = shadowOf((VideoView) activity.findViewById(R.id.em_video_view));
        // waitFor is needed because the ad answer comes back on OkHttp threads; the first address
        // set is the ad or the main video, depending on the test.
        TestSupport.waitFor(() -> video.getVideoURIString() != null);
    }

    /** The player has the stream ready, as a MediaPlayer reports it. */
    private void prepared(int durationMs) {
        video.setDuration(durationMs);
        // setDuration makes the VideoView report that duration, and the new MediaPlayer only fills
        // the listener's parameter.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    private boolean seekBarLocked() {
        View seekBar = activity.findViewById(R.id.mediacontroller_progress);
        // Sends a synthetic ACTION_DOWN straight to the seek bar's touch listener; true means the
        // listener consumed it.
        return shadowOf(seekBar).getOnTouchListener().onTouch(seekBar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
