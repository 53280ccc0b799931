/*
 * Drives BuddhistWritingsActivity under Robolectric and checks what its web view loaded, which
 * dialogs are showing and which intents it started. Each test builds the activity through open().
 * It then reads results through shadows: loaded() gives the web view's last URL and next() takes
 * one started intent. setUp clears the server stub and the activity's static popupSetting field
 * before every test. That field and Const's push URLs are static, so building a new activity does
 * not reset them.
 */
package kr.co.altador.buddhistwritings;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.altador.R;
import kr.co.altador.TestSupport;
import kr.co.altador.home.HomeActivity;
import kr.co.altador.popup.PopupBuddhistWritings;
import kr.co.altador.popup.PopupCancel;
import kr.co.altador.popup.PopupSetting;
import kr.co.altador.radio.RadioActivity;
import kr.co.altador.util.CProgressDialog;
import kr.co.altador.util.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuddhistWritingsActivityTest {

    /**
     * Base of every expected address on the site: relative paths the activity loads are asserted
     * as SITE followed by the path.
     */
    private static final String SITE = "https://m.dharma-broadcast.example/";

    /**
     * Robolectric's application, used for the connectivity service and for the application
     * shadow's activity checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // Static on the activity, so setting it to null drops any popup an earlier test left
        // there.
        BuddhistWritingsActivity.popupSetting = null;
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the web view has already been
     * asked for its first page when this returns.
     */
    private static ActivityController<BuddhistWritingsActivity> open() {
        return Robolectric.buildActivity(BuddhistWritingsActivity.class).setup();
    }

    private static WebView web(BuddhistWritingsActivity a) {
        return a.findViewById(R.id.wb_webview);
    }

    /**
     * Drains the main looper first, so that a load posted to it rather than made at once is also
     * counted; gives null when nothing was loaded.
     */
    private static String loaded(BuddhistWritingsActivity a) {
        ShadowLooper.idleMainLooper();
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    /**
     * Removes and returns the oldest started intent not yet read, so each call consumes one; null
     * when the queue is empty.
     */
    private static Intent next(BuddhistWritingsActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void opensDharmaTalkWithTabBarAndProgress() {
        // A pending push URL wins once: it is loaded under SITE and then cleared to empty, so the
        // next open falls back to the today board.
        Const.PUSH_TODAY_URL = "mContents.html?board=today&idx=7";
        BuddhistWritingsActivity a = open().get();
        assertEquals(SITE + "mContents.html?board=today&idx=7", loaded(a));
        assertEquals("", Const.PUSH_TODAY_URL);
        a = open().get();
        assertEquals(SITE + "mContents.html?board=today", loaded(a));

        // a spinner while a page other than the index loads
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        // Any page except the bare site root shows a CProgressDialog when it starts and hides it
        // when it finishes; starting the root leaves the latest dialog hidden.
        client.onPageStarted(web(a), SITE + "mContents.html?board=today", null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CProgressDialog && progress.isShowing());
        client.onPageFinished(web(a), SITE + "mContents.html?board=today");
        assertFalse(progress.isShowing());
        client.onPageStarted(web(a), SITE, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The second settings item loads the schedule page of another host into this same web view
        // rather than starting a screen.
        a.findViewById(R.id.btn_setting).performClick();
        ((PopupSetting) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_setting02).performClick();
        assertEquals("https://m.broadcaster.example/btnschedule/tv.html?ls_StSbCode=SCHEDULE_01", loaded(a));

        // The today tab starts HomeActivity with a today extra and finishes this screen; the home
        // tab likewise sends a home extra.
        a.findViewById(R.id.btn_today).performClick();
        Intent today = next(a);
        assertEquals(HomeActivity.class.getName(), today.getComponent().getClassName());
        assertTrue(today.getBooleanExtra("today", false));
        assertTrue(a.isFinishing());
        a = open().get();
        a.findViewById(R.id.btn_home).performClick();
        assertTrue(next(a).getBooleanExtra("home", false));

        // back with no history: the exit dialog
        a = open().get();
        // With no history to go back through, back leads to the PopupCancel exit dialog; waitFor
        // polls until that dialog is the latest one.
        a.onBackPressed();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupCancel);
    }

    @Test
    public void routingAndBridgeOfTheDharmaSite() throws Exception {
        BuddhistWritingsActivity a = open().get();
        WebView wv = web(a);
        WebViewClient client = shadowOf(wv).getWebViewClient();

        // A true result means the activity handled the link itself. The news host loads in this
        // web view and starts nothing; the www site goes out as a view intent; the channel page
        // starts RadioActivity on page index 3.
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://dharma-news.example/news/1"));
        assertEquals("https://dharma-news.example/news/1", loaded(a));
        assertNull(next(a));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://www.dharma-broadcast.example/index.asp"));
        assertEquals("https://www.dharma-broadcast.example/index.asp", next(a).getDataString());
        assertTrue(client.shouldOverrideUrlLoading(wv, SITE + "sub/ch2.asp"));
        Intent radio = next(a);
        assertEquals(RadioActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals(3, radio.getIntExtra("pageIndex", -1));
        // A page of the mobile site returns false, leaving the web view to load it.
        assertFalse(client.shouldOverrideUrlLoading(wv, SITE + "mContents.html?board=news"));
        // other hosts whose address names the sites go to the browser
        for (String link : new String[]{"https://share.example/post?u=https://dharma-news.example/news/1",
                "https://share.example/post?u=" + SITE + "a"}) {
            assertTrue(client.shouldOverrideUrlLoading(wv, link));
            assertEquals(link, next(a).getDataString());
        }
        // a scheme that no app takes
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(wv, "bandapp://create/post?text=a"));
        shadowOf(app).checkActivities(false);

        // The bridge object registered as AppInterface is called reflectively, as page script
        // would call it. Its argument is URL-encoded with plus for space, and the SMS intent's
        // body holds the decoded text.
        Object appInterface = shadowOf(wv).getJavascriptInterface("AppInterface");
        java.lang.reflect.Method sms = appInterface.getClass().getMethod("sms", String.class);
        sms.setAccessible(true);
        sms.invoke(appInterface, "%EB%B2%95%EB%AC%B8+1");
        Intent intent = next(a);
        assertEquals("vnd.android-dir/mms-sms", intent.getType());
        assertEquals("법문 1", intent.getStringExtra("sms_body"));
    }

    @Test
    public void popupWithOnlyConfirmClosesOnBackAndClose() {
        // A popup that only has a confirm button must still close on back and on its close view.
        PopupBuddhistWritings popup = new PopupBuddhistWritings(open().get());
        popup.setPopupText("오늘의 법문");
        popup.setButtonConfirmText("확인", () -> { });
        popup.show();
        popup.onBackPressed();
        // Drains the main looper so that a dismissal posted by back has run before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        popup.show();
        popup.findViewById(R.id.popup_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void noNetworkShowsAlertAndRetriesOnResume() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the mobile network can be put back later in the test.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // With both mobile and wifi info cleared the activity finds no network: it shows the alert
        // with this title and loads nothing.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        ActivityController<BuddhistWritingsActivity> c = open();
        assertEquals("네트워크 상태가 불안정합니다.\n  연결상태를 확인해 주세요.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(web(c.get())).getLastLoadedUrl());
        // the tab bar without a page
        for (int id : new int[]{R.id.btn_before, R.id.btn_next, R.id.btn_share, R.id.btn_setting}) {
            // Each tab and the settings item are pressed with no page loaded; the test only needs
            // none of them to throw.
            c.get().findViewById(id).performClick();
        }
        ((PopupSetting) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_setting02).performClick();

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // With the mobile network restored, a pause and resume make the activity try again and
        // load the today board.
        c.pause().resume();
        assertEquals(SITE + "mContents.html?board=today", loaded(c.get()));
    }
}
