/*
 * Tests start the radio activity, take the PlayService it started from TestSupport.playService,
 * and wait until the live player plays CH0. playing() reads the player's private ExoPlayer by
 * reflection and returns the item's URI only while playWhenReady is set, so null means paused or
 * stopped. Notification controls are tested by inflating the last foreground notification's
 * RemoteViews and taking each button's PendingIntent. Service intents are then handed to
 * onStartCommand as the system would deliver them. Phone calls and headset plugs go through
 * Robolectric's telephony shadow and a real broadcast. tearDown destroys the activity before the
 * service.
 */
package kr.co.altador.radio.service;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import kr.co.altador.R;
import kr.co.altador.TestSupport;
import kr.co.altador.radio.RadioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play service the radio starts: its notification's controls, a phone call and the headset. */
@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {

    /**
     * These are the stream URIs the tests expect: CH0 plays after start, and CH1 plays after the
     * next control.
     */
    private static final String CH0 = "https://stream.radio.example/ch4st/live.stream/playlist.m3u8";
    private static final String CH1 = "https://stream.radio.example/ch1st/live.stream/playlist.m3u8";
    private static final String TRACK = "https://media.example:8087/vod/track1.mp3";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<RadioActivity> radio;
    private PlayService service;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // The phone-state permission is granted before the radio starts, since the call tests need
        // the service to react to TelephonyManager call-state changes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        radio = TestSupport.startRadio(new Intent());
        service = TestSupport.playService.get();
        // The radio starts playing CH0 by itself, and every test begins from that state.
        TestSupport.waitFor(() -> CH0.equals(playing()));
        TestSupport.settle();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
        radio.pause().stop().destroy();
        TestSupport.playService.destroy();
    }

    private String playing() {
        ExoPlayer player = ReflectionHelpers.getField(service.getLiveMediaPlayer(), "player");
        // The check is on playWhenReady rather than isPlaying, so a stream still buffering counts
        // as playing.
        return player == null || !player.getPlayWhenReady() ? null : player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** The service's notification as the status bar shows it. */
    private View notification() {
        // contentView.apply inflates the RemoteViews into a real view tree, so its texts, icons
        // and tags can be read like ordinary views.
        return shadowOf(service).getLastForegroundNotification().contentView.apply(app, null);
    }

    private static int icon(View image) {
        // Icons are compared by the resource id their drawable was created from, not by pixels.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Taps a button of the notification: the system sends its pending intent. */
    private Intent tap(int id) {
        // RemoteViews stores each button's click PendingIntent as a tag under this internal id.
        PendingIntent sent = (PendingIntent) notification().findViewById(id).getTag(com.android.internal.R.id.pending_intent_tag);
        Intent intent = shadowOf(sent).getSavedIntent();
        // Only service intents are delivered here, with start id 1. The activity intent of the
        // image button is just returned for inspection.
        if (sent.isService()) {
            service.onStartCommand(intent, 0, 1);
            ShadowLooper.idleMainLooper();
        }
        return intent;
    }

    private void assertShows(String channel) {
        RadioActivity activity = radio.get();
        TestSupport.waitFor(() -> (channel + " - ").equals(((TextView) activity.findViewById(R.id.on_air_channel)).getText().toString()));
        View n = notification();
        assertEquals(((TextView) activity.findViewById(R.id.on_air_title)).getText().toString(),
                ((TextView) n.findViewById(R.id.status_bar_title)).getText().toString());
        assertEquals(channel, ((TextView) n.findViewById(R.id.status_bar_sub_title)).getText().toString());
    }

    @Test
    public void notificationShowsThePlayingChannelAndControlsIt() {
        // The service runs in the foreground under notification id 11.
        assertEquals(11, shadowOf(service).getLastForegroundNotificationId());
        assertShows("불교음악");
        assertEquals(R.drawable.btn_radiopause, icon(notification().findViewById(R.id.status_bar_play)));
        View play = radio.get().findViewById(R.id.buttonPlay);

        // A play tap while CH0 plays pauses it. Both the notification's play icon and the
        // activity's play button switch to the play image.
        tap(R.id.status_bar_play);
        assertNull(playing());
        assertEquals(R.drawable.btn_radioplay, icon(notification().findViewById(R.id.status_bar_play)));
        assertEquals(R.drawable.btn_radioplay, icon(play));
        tap(R.id.status_bar_play);
        assertEquals(CH0, playing());
        assertEquals(R.drawable.btn_radiopause, icon(play));

        // Channel changes finish asynchronously, so the test waits for the new URI before checking
        // the titles.
        tap(R.id.status_bar_next);
        TestSupport.waitFor(() -> CH1.equals(playing()));
        assertShows("경전·법문");
        tap(R.id.status_bar_prev);
        TestSupport.waitFor(() -> CH0.equals(playing()));
        assertShows("불교음악");

        Intent open = tap(R.id.status_bar_image);
        assertEquals(RadioActivity.class.getName(), open.getComponent().getClassName());
        // The open intent's flags must be exactly these two, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT, open.getFlags());

        // The collapse button stops the service itself and finishes the activity.
        tap(R.id.status_bar_collapse);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(radio.get().isFinishing());
    }

    @Test
    public void pausesForAPhoneCallAndStopsWhenTheHeadsetIsUnplugged() {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // A ringing phone pauses the live stream, and an idle state resumes it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(playing());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(CH0, playing());

        // A headset plug with state 1 leaves playback alone; state 0 (unplugged) stops playback
        // and the service.
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(CH0, playing());
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertNull(playing());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void playActionAndACallActOnWhicheverTrackPlays() {
        tap(R.id.status_bar_play);
        tap(R.id.status_bar_play);
        assertEquals(CH0, playing());
        // the play button tapped twice: the second tap reaches the service before the notification changes
        service.onStartCommand(new Intent(app, PlayService.class).setAction("action_play"), 0, 2);
        assertNull(playing());

        // ShadowMediaPlayer needs media info registered for TRACK: a 60000 ms duration and a 0 ms
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK), new ShadowMediaPlayer.MediaInfo(60000, 0));
        service.setSong(TRACK, "찬불가", "불교음악", null, true);
        service.playMedia();
        // The main looper is idled so the track's prepare and start run before the check.
        ShadowLooper.idleMainLooper();
        // The track plays on a private MediaPlayer, apart from the live ExoPlayer.
        MediaPlayer track = ReflectionHelpers.getField(service, "mediaPlayer");
        assertTrue(track.isPlaying());
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // A call pauses this track too, and the idle state resumes it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(track.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(track.isPlaying());
    }

    @Test
    public void liveStreamIsPreparedAgainWhenItDropsToIdle() {
        ExoPlayer player = ReflectionHelpers.getField(service.getLiveMediaPlayer(), "player");
        // stop() puts ExoPlayer into STATE_IDLE while playWhenReady stays set. Reaching
        // STATE_BUFFERING shows the service prepared the stream again.
        player.stop();
        TestSupport.waitFor(() -> player.getPlaybackState() == Player.STATE_BUFFERING);
        assertEquals(CH0, playing());
    }
}
