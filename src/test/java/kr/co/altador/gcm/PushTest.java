/*
 * Sends the push service's broadcasts to the app and follows each through the screen it leads to.
 * That is a PushActivity popup, a HomeActivity or BuddhistWritingsActivity page, or a PushPopup
 * dialog inside a running RadioActivity. push() builds the intent from key and value pairs,
 * broadcasts it, drains the main looper so the receiver runs, and returns the first activity the
 * app started. Tests that start the radio keep its controller in the radio field, and tearDown
 * pauses, stops and destroys it so the next test begins without one. setUp grants the sender
 * permission and resets the server stub and Const.FINSH_ANTIVITY.
 */
package kr.co.altador.gcm;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import java.lang.reflect.Field;

import kr.co.altador.R;
import kr.co.altador.TestSupport;
import kr.co.altador.buddhistwritings.BuddhistWritingsActivity;
import kr.co.altador.home.HomeActivity;
import kr.co.altador.radio.Constants;
import kr.co.altador.radio.RadioActivity;
import kr.co.altador.radio.page.OnAirPage;
import kr.co.altador.radio.player.LiveMediaPlayer;
import kr.co.altador.radio.popup.PushPopup;
import kr.co.altador.stub.RadioApiStub;
import kr.co.altador.util.Const;
import kr.co.altador.util.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push service's intents (token, messages) and the radio's links, through the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that start the radio and null otherwise, which tearDown checks before
     * shutting it down.
     */
    private ActivityController<RadioActivity> radio;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // the push service holds the permission the receiver asks of its sender
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // A static of Const, put back to 0 before each test.
        Const.FINSH_ANTIVITY = 0;
    }

    @After
    public void tearDown() {
        if (radio != null) {
            radio.pause().stop().destroy();
        }
    }

    /** Sends the push service's intent with the extras (key, value...) and gives the screen the app starts. */
    private Intent push(String action, String... extras) {
        Intent intent = new Intent(action);
        // Extras are read in key and value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key; for example (message, text, home_url,
        // address) puts two extras.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // sendBroadcast only queues delivery; idling the looper runs the receiver. The started
        // screen is read from the application shadow because a receiver starts activities without
        // an activity of its own.
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent message(String... extras) {
        return push(PushReceiver.ACTION_RECEIVE, extras);
    }

    /**
     * Checks the target class before building, so a wrong route fails here with both class names.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.wb_webview)).getLastLoadedUrl();
    }

    /** The stream the radio's player has. */
    private static String stream() throws Exception {
        // Reads LiveMediaPlayer's private player field by reflection, from the play service that
        // TestSupport keeps. A missing player or a missing current item gives an empty string,
        // which contains no stream part.
        Field f = LiveMediaPlayer.class.getDeclaredField("player");
        f.setAccessible(true);
        ExoPlayer player = (ExoPlayer) f.get(TestSupport.playService.get().getLiveMediaPlayer());
        MediaItem item = player == null ? null : player.getCurrentMediaItem();
        return item == null ? "" : item.localConfiguration.uri.toString();
    }

    private static void waitForStream(String part) {
        // Polls until the current stream URI contains part; a reflection failure is rethrown as an
        // AssertionError so that it fails the test instead of reading as not yet playing.
        TestSupport.waitFor(() -> {
            try {
                return stream().contains(part);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private void toRadio(Intent intent) {
        // A push meant for a running radio must target RadioActivity with is_popup set; newIntent
        // then delivers it as a new start of that screen would.
        assertEquals(RadioActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("is_popup", false));
        radio.newIntent(intent);
    }

    /**
     * Gives the latest dialog only when it is a PushPopup that is showing, else null, so null
     * means no push question is up.
     */
    private static Dialog pushPopup() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof PushPopup && d.isShowing() ? d : null;
    }

    @Test
    public void homeMessageOpensItsPageOnConfirm() {
        String url = "https://m.altador.co.kr/notice.html";
        // The message broadcast starts PushActivity, which holds the CPU wake lock and shows the
        // message text.
        PushActivity popup = start(PushActivity.class, message("message", "새 소식", "home_url", url));
        assertTrue(PushWakeLock.sCpuWakeLock.isHeld());
        assertEquals("새 소식", ((TextView) popup.findViewById(R.id.popup_text)).getText().toString());

        // Confirm releases the wake lock and sets its static to null, finishes the popup and
        // starts HomeActivity, which loads the home_url.
        popup.findViewById(R.id.popup_confirm).performClick();
        assertNull(PushWakeLock.sCpuWakeLock);
        assertTrue(popup.isFinishing());
        assertEquals(url, loaded(start(HomeActivity.class, shadowOf(popup).getNextStartedActivity())));
    }

    @Test
    public void dharmaTalkMessageOpensItsPageOnConfirm() {
        // A today_url is relative, and the dharma screen puts its own site in front of it.
        PushActivity popup = start(PushActivity.class, message("message", "오늘의 법문", "today_url", "mContents.html?board=today&idx=7"));
        popup.findViewById(R.id.popup_confirm).performClick();
        BuddhistWritingsActivity page = start(BuddhistWritingsActivity.class, shadowOf(popup).getNextStartedActivity());
        assertEquals("https://m.dharma-broadcast.example/mContents.html?board=today&idx=7", loaded(page));
    }

    @Test
    public void cancelLeavesThePage() {
        PushActivity popup = start(PushActivity.class, message("message", "새 소식", "home_url", "https://m.altador.co.kr/x.html"));
        // Cancel finishes without starting a screen, clears the stored home URL to empty and drops
        // the wake lock.
        popup.findViewById(R.id.popup_cancel).performClick();
        assertTrue(popup.isFinishing());
        assertNull(shadowOf(popup).getNextStartedActivity());
        assertEquals("", Const.PUSH_HOME_URL);
        assertNull(PushWakeLock.sCpuWakeLock);

        radio = TestSupport.startRadio(new Intent());
        // With the radio up, a message of type 1 for target 2 raises a PushPopup; cancelling it
        // leaves the on-air pager on item 0.
        toRadio(message("message", "2번 채널", "type_code", "1", "target_id", "2"));
        Dialog dialog = pushPopup();
        dialog.findViewById(R.id.popup_error_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, OnAirPage.loopViewPager.getCurrentItem());
    }

    @Test
    public void radioMessageWhileRadioIsUpAsksThenMovesToTheChannel() throws Exception {
        radio = TestSupport.startRadio(new Intent());
        // Waits until the radio's starting stream plays, so the later switch shows up as a change.
        waitForStream("ch4st");
        toRadio(message("message", "2번 채널 특집", "type_code", "1", "target_id", "2"));

        Dialog dialog = pushPopup();
        assertEquals("2번 채널 특집", ((TextView) dialog.findViewById(R.id.popup_error_body)).getText().toString());
        // Confirm moves the on-air pager from item 0 to item 1 for target 2, and the player then
        // changes to that channel's stream.
        dialog.findViewById(R.id.popup_error_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, OnAirPage.loopViewPager.getCurrentItem());
        waitForStream("ch1st");
    }

    @Test
    public void radioMessageWithBlankTypeOrTargetStaysOnAir() {
        // radio not up: the home screen hands it to the radio
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                message("message", "알림", "type_code", " ", "target_id", "2")).setup();
        // With a blank type the home screen still marks is_radio and forwards the push to the
        // radio. The radio opens on the on-air page with no popup.
        assertTrue(home.getIntent().getBooleanExtra("is_radio", false));
        radio = TestSupport.startRadio(shadowOf(home.get()).getNextStartedActivity());
        home.pause().stop().destroy();
        assertEquals(RadioActivity.PAGE_ONAIR, RadioActivity.pageLayout.getIndex());
        assertNull(pushPopup());

        // radio up
        toRadio(message("message", "알림", "type_code", "1", "target_id", ""));
        assertNull(pushPopup());
        assertEquals(0, OnAirPage.loopViewPager.getCurrentItem());
    }

    @Test
    public void linkOpensTheRadioOnItsChannel() throws Exception {
        // The link is built from the app's own scheme and host resources with type 1 and target 2.
        // As a browsable view intent it must resolve to RadioActivity, and starting from it
        // selects item 1 and plays that channel.
        Uri uri = new Uri.Builder().scheme(app.getString(R.string.kakao_scheme))
                .authority(app.getString(R.string.kakaolink_host))
                .appendQueryParameter("type_code", "1").appendQueryParameter("target_id", "2").build();
        Intent link = new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(RadioActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        radio = TestSupport.startRadio(link);
        assertEquals(1, OnAirPage.loopViewPager.getCurrentItem());
        waitForStream("ch1st");
    }

    @Test
    public void tokenIsStoredAndRegistered() {
        // A one-element array lets the anonymous receiver set a flag the test can read.
        boolean[] complete = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                complete[0] = true;
            }
        }, new IntentFilter(Constants.REGISTRATION_COMPLETE));

        // A registration broadcast stores the token in the app preferences, registers it with the
        // server stub under value 1 and marks the token as sent. It then broadcasts
        // REGISTRATION_COMPLETE locally, which the test waits for.
        push(PushReceiver.ACTION_REGISTRATION, "registration_id", "token-9");
        TestSupport.waitFor(() -> complete[0]);
        assertEquals("1", RadioApiStub.deviceTokens().get("token-9"));
        assertEquals("token-9", Utility.getInstance().getAppPreferences_stringValue(app, Const.UNIQ_REGISTRATION_ID, ""));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Constants.SENT_TOKEN_TO_SERVER, false));

        complete[0] = false;
        // With the register call failing, completion is still broadcast but the sent flag is
        // stored false; the default of true in the read makes a missing key fail.
        RadioApiStub.setFailing("registerUserDevice", true);
        push(PushReceiver.ACTION_REGISTRATION, "registration_id", "token-10");
        TestSupport.waitFor(() -> complete[0]);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Constants.SENT_TOKEN_TO_SERVER, true));
    }
}
