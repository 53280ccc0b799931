/*
 * Exercises HomeActivity under Robolectric. It covers which first page it loads for each extra,
 * pending push URL and earlier start, and how its WebViewClient routes links to itself, to other
 * screens or to outside apps. It also covers the page's AppInterface bridge, the tab bar, the
 * settings popup with its push toggle, and the two exit dialogs. Each test builds activities with
 * start(), which runs the whole setup lifecycle, and reads results through shadows. loaded()
 * drains the main looper and gives the web view's last URL, and next() consumes one started intent
 * per call. setUp resets the server stub and clears the static popupSetting fields of both
 * activities, so no popup from an earlier test remains.
 */
package kr.co.altador.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Arrays;

import kr.co.altador.R;
import kr.co.altador.TestSupport;
import kr.co.altador.VideoActivity;
import kr.co.altador.buddhistwritings.BuddhistWritingsActivity;
import kr.co.altador.popup.PopupCancel;
import kr.co.altador.popup.PopupDefault;
import kr.co.altador.popup.PopupSetting;
import kr.co.altador.radio.RadioActivity;
import kr.co.altador.stub.RadioApiStub;
import kr.co.altador.util.CProgressDialog;
import kr.co.altador.util.Const;
import kr.co.altador.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Base of the expected addresses of the home site.
     */
    private static final String SITE = "https://m.altador.co.kr/";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.resetServer();
        HomeActivity.popupSetting = null;
        BuddhistWritingsActivity.popupSetting = null;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.wb_webview);
    }

    private static String loaded(Activity a) {
        ShadowLooper.idleMainLooper();
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Calls a method of the page's AppInterface bridge as the page's script does. */
    private static void bridge(Activity a, String name, String... args) throws Exception {
        // Looks the method up by name with one String parameter per argument, so a count that
        // matches no method throws NoSuchMethodException. setAccessible allows the call even when
        // the bridge class is not public.
        Object appInterface = shadowOf(web(a)).getJavascriptInterface("AppInterface");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = appInterface.getClass().getMethod(name, types);
        m.setAccessible(true);
        m.invoke(appInterface, (Object[]) args);
        // Drains the looper so that work the bridge posts to the main thread has run before the
        // test checks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts HomeActivity with the named boolean extra set to true, or with no extra when extra is
     * null.
     */
    private HomeActivity home(String extra) {
        Intent intent = new Intent(app, HomeActivity.class);
        if (extra != null) intent.putExtra(extra, true);
        return start(HomeActivity.class, intent);
    }

    @Test
    public void opensHomeSiteByPrefAndExtras() {
        // is_radio: forwarded to the radio, the web view keeps its first URL (first start, then later start)
        Intent radio = new Intent(app, HomeActivity.class).putExtra("is_radio", true)
                .putExtra("type_code", "1").putExtra("target_id", "2");
        // The first start with is_radio forwards type and target to RadioActivity and leaves the
        // web view on the bare site; a later start with the same intent loads index.html instead.
        HomeActivity first = start(HomeActivity.class, radio);
        assertEquals(SITE, loaded(first));
        Intent forwarded = next(first);
        assertEquals(RadioActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("1", forwarded.getStringExtra("type_code"));
        assertEquals("2", forwarded.getStringExtra("target_id"));
        assertEquals(SITE + "index.html", loaded(start(HomeActivity.class, radio)));

        // With no extra the page is index2.html, with home it is index.html, and with today it is
        // the day list.
        assertEquals(SITE + "index2.html", loaded(home(null)));
        assertEquals(SITE + "index.html", loaded(home("home")));
        assertEquals(SITE + "btncontents/daylist.html?ls_StSbCode=CATSC_07", loaded(home("today")));
        // A url extra is loaded as given, even when it points to another host.
        assertEquals("https://m.broadcaster.example/x.html", loaded(start(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("url", "https://m.broadcaster.example/x.html"))));

        // index2 is shown once, later starts of it go to index.html
        HomeActivity a = home(null);
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        // The first onPageStarted for index2.html lets it stay; a second one for the same page in
        // this activity loads index.html instead.
        client.onPageStarted(web(a), SITE + "index2.html", null);
        assertEquals(SITE + "index2.html", loaded(a));
        client.onPageStarted(web(a), SITE + "index2.html", null);
        assertEquals(SITE + "index.html", loaded(a));

        // a push's address kept for the next start, with no url extra
        Const.PUSH_HOME_URL = SITE + "notice.html";
        assertEquals(SITE + "notice.html", loaded(home(null)));
    }

    @Test
    public void noNetworkShowsAlertInsteadOfPage() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both mobile and wifi info leaves no network, so the activity shows the alert
        // and loads nothing.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        HomeActivity a = home(null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("네트워크 상태가 불안정합니다.\n  연결상태를 확인해 주세요.", shadowOf(alert).getTitle().toString());
        assertNull(shadowOf(web(a)).getLastLoadedUrl());

        // the tab bar and back without a page
        for (int id : new int[]{R.id.btn_before, R.id.btn_next, R.id.btn_today, R.id.btn_share}) {
            a.findViewById(id).performClick();
        }
        openSettings(a).findViewById(R.id.btn_setting01).performClick();
        a.onBackPressed();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupCancel);
    }

    @Test
    public void tabBar() {
        HomeActivity a = home("today");
        // Share wraps an ACTION_SEND of the web view's current URL and title in a chooser intent.
        a.findViewById(R.id.btn_share).performClick();
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("공유", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(web(a).getUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(web(a).getTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Two history entries let the web view go back and then forward; each button must cause
        // exactly one goBack or goForward call.
        shadowOf(web(a)).pushEntryToHistory(SITE + "index.html");
        shadowOf(web(a)).pushEntryToHistory("https://m.broadcaster.example/x.html");
        a.findViewById(R.id.btn_before).performClick();
        assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
        a.findViewById(R.id.btn_next).performClick();
        assertEquals(1, shadowOf(web(a)).getGoForwardInvocations());

        // The today tab reloads in place, while home restarts HomeActivity with the home extra and
        // finishes this one.
        a.findViewById(R.id.btn_today).performClick();
        assertEquals(SITE + "btncontents/daylist.html?ls_StSbCode=CATSC_07", loaded(a));

        a.findViewById(R.id.btn_home).performClick();
        Intent home = next(a);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("home", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void linkRouting() {
        // With activity checks on, the store activity registered here for market: links is the
        // only target that resolves. An intent: link for a package that is not installed becomes a
        // market details link for that package.
        shadowOf(app).checkActivities(true);
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
        HomeActivity a = home(null);
        WebView wv = web(a);
        WebViewClient client = shadowOf(wv).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(wv, "intent://post#Intent;package=com.kakao.talk;end;"));
        assertEquals("market://details?id=com.kakao.talk", next(a).getDataString());
        // a scheme that no app takes
        assertTrue(client.shouldOverrideUrlLoading(wv, "bandapp://create/post?text=a"));
        shadowOf(app).checkActivities(false);

        // This video link starts VideoActivity with the address in its url extra rather than
        // loading it in the web view.
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://vod.example/a.mp4"));
        Intent video = next(a);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://vod.example/a.mp4", video.getStringExtra("url"));

        // A tel: link becomes ACTION_DIAL with the same number as data, so nothing is dialled
        // without the user.
        assertTrue(client.shouldOverrideUrlLoading(wv, "tel:0212345678"));
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0212345678", dial.getDataString());

        // Paired arrays give the radio page index for each channel page: ch1 gives 1, ch2 gives 3,
        // radioch01 gives 0 and ch4 gives 2.
        String[] pages = {"sub/ch1.asp", "sub/ch2.asp", "btn/onair/radioch01.html", "sub/ch4.asp"};
        int[] index = {1, 3, 0, 2};
        for (int i = 0; i < pages.length; i++) {
            assertTrue(client.shouldOverrideUrlLoading(wv, SITE + pages[i]));
            Intent radio = next(a);
            assertEquals(RadioActivity.class.getName(), radio.getComponent().getClassName());
            assertEquals(index[i], radio.getIntExtra("pageIndex", -1));
        }

        // Another page of the site returns false and starts nothing, so the web view loads it; a
        // page on any other host goes out as a view intent.
        assertFalse(client.shouldOverrideUrlLoading(wv, SITE + "btnnews/list.html"));
        assertNull(next(a));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://other.example/page"));
        Intent browser = next(a);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
        // another host whose address names the site
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://share.example/post?u=" + SITE + "a"));
        assertEquals("https://share.example/post?u=" + SITE + "a", next(a).getDataString());
    }

    /**
     * A minimal ResolveInfo for a share target; the activity name is the package plus .Share,
     * which the test reads back from the started component.
     */
    private static ResolveInfo shareTarget(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Share";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        return ri;
    }

    @Test
    public void pageBridge() throws Exception {
        // Three plain-text send targets are registered, and the share list the bridge shows has
        // two items. The first makes the page run its sendSns script; the second starts the
        // messaging target with a fixed subject and the decoded text.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, shareTarget("com.kakao.talk"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, shareTarget("com.other.app"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, shareTarget("com.android.mms"));
        HomeActivity a = home(null);

        bridge(a, "share", "%EC%98%A4%EB%8A%98+%EB%B2%95%EB%AC%B8");
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, list.getListView().getAdapter().getCount());
        shadowOf(list).clickOnItem(0);
        assertEquals("javascript:sendSns('kakaotalk')", loaded(a));
        bridge(a, "share", "%EC%98%A4%EB%8A%98+%EB%B2%95%EB%AC%B8");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent shared = next(a);
        assertEquals("com.android.mms.Share", shared.getComponent().getClassName());
        assertEquals("공유하기", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("오늘 법문", shared.getStringExtra(Intent.EXTRA_TEXT));

        // The sms bridge decodes its URL-encoded argument into the SMS body of an mms-sms typed
        // intent.
        bridge(a, "sms", "%EC%98%A4%EB%8A%98");
        Intent sms = next(a);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("오늘", sms.getStringExtra("sms_body"));

        // The facebook bridge starts FacebookWebViewActivity, which loads the given address in its
        // own web view.
        bridge(a, "facebook", "https://fb.example/share?u=1");
        Intent fb = next(a);
        assertEquals("https://fb.example/share?u=1",
                shadowOf(start(FacebookWebViewActivity.class, fb).<WebView>findViewById(R.id.webView)).getLastLoadedUrl());

        // The twitter bridge opens the given address as a view intent.
        bridge(a, "twitter", "https://twitter.example/intent?t=1");
        assertEquals("https://twitter.example/intent?t=1", next(a).getDataString());

        // shareBand checks whether its package is installed. When it is absent, the store page for
        // it opens. Once installed, the call builds a bandapp post link from the text and then the
        // route.
        bridge(a, "shareBand", "https://m.altador.co.kr/a", "hello");
        assertEquals("market://details?id=com.nhn.android.band", next(a).getDataString());
        PackageInfo band = new PackageInfo();
        band.packageName = "com.nhn.android.band";
        shadowOf(app.getPackageManager()).installPackage(band);
        bridge(a, "shareBand", "https://m.altador.co.kr/a", "hello");
        assertEquals("bandapp://create/post?text=hello&route=https://m.altador.co.kr/a", next(a).getDataString());
    }

    /**
     * Opening settings must show both the popup and the dim layer behind it; the popup is returned
     * so the caller can press an item.
     */
    private PopupSetting openSettings(Activity a) {
        a.findViewById(R.id.btn_setting).performClick();
        PopupSetting popup = (PopupSetting) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.dim_layout).getVisibility());
        return popup;
    }

    @Test
    public void settingsMenu() {
        HomeActivity a = home(null);
        PopupSetting popup = openSettings(a);
        // An item that loads a page closes the popup and hides the dim layer again.
        popup.findViewById(R.id.btn_setting01).performClick();
        assertEquals("https://m.broadcaster.example/btncustomer/notice.html?page=1", loaded(a));
        assertFalse(popup.isShowing());
        assertEquals(android.view.View.INVISIBLE, a.findViewById(R.id.dim_layout).getVisibility());

        // Items 5 and 6 open outside links through view intents instead of the web view.
        openSettings(a).findViewById(R.id.btn_setting05).performClick();
        assertEquals("kakaoplus://plusfriend/friend/@broadcaster", next(a).getDataString());
        openSettings(a).findViewById(R.id.btn_setting06).performClick();
        assertEquals("market://details?id=com.btn.radio", next(a).getDataString());
    }

    /**
     * Pressing the push item shows a CProgressDialog during the server call; waiting until it
     * hides means the stored result and the item text are final.
     */
    private static void pushItem(PopupSetting popup) {
        popup.findViewById(R.id.btn_setting07).performClick();
        CProgressDialog progress = (CProgressDialog) ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void pushToggle() {
        HomeActivity a = home(null);
        // A stored registration token gives the toggle a device to send for, and the server stub
        // records the flag under that token.
        Utility.getInstance().setAppPreferences((Context) a, Const.UNIQ_REGISTRATION_ID, "token-1");
        PopupSetting popup = openSettings(a);
        TextView text = popup.findViewById(R.id.text_setting07);
        assertEquals(a.getString(R.string.setting_text07), text.getText().toString());

        // Push starts out on; one press sends F, stores push as off and switches the item to the
        // other text.
        pushItem(popup);
        assertEquals("F", RadioApiStub.pushFlags().get("token-1"));
        assertFalse(Const.isPushEnabled(a));
        assertEquals(a.getString(R.string.setting_text08), text.getText().toString());

        // the server answers an error: nothing is stored, the item stays off
        RadioApiStub.setFailing("setPushEnabled", true);
        pushItem(popup);
        assertFalse(Const.isPushEnabled(a));
        assertEquals(a.getString(R.string.setting_text08), text.getText().toString());
    }

    @Test
    public void exitDialogWithBanner() {
        // Back on the home page leads to the PopupCancel exit dialog with its fixed question. Its
        // banner image fills in with a bitmap after a wait, and tapping it opens the banner's link
        // as a view intent and closes the popup.
        HomeActivity a = home("home");
        a.onBackPressed();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupCancel);
        PopupCancel popup = (PopupCancel) ShadowDialog.getLatestDialog();
        assertEquals("종료하시겠습니까?", ((TextView) popup.findViewById(R.id.popup_text)).getText().toString());
        ImageView image = popup.findViewById(R.id.popup_image);
        TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        image.performClick();
        assertEquals("https://m.broadcaster.example/bc/sub/rdonation.asp", next(a).getDataString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void exitDialogWithoutBannerFinishesApp() {
        // With the stub returning no exit banners, a PopupDefault takes the place of PopupCancel.
        RadioApiStub.setExitBanners(false);
        HomeActivity a = home("home");
        // The before button with no history leads to the exit dialog, as back does.
        a.findViewById(R.id.btn_before).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDefault);
        PopupDefault popup = (PopupDefault) ShadowDialog.getLatestDialog();
        assertEquals("종료하시겠습니까?", ((TextView) popup.findViewById(R.id.popup_text)).getText().toString());
        // Confirm finishes the activity, stores home_init as true and kills the process, which
        // ShadowProcess records for this pid.
        popup.findViewById(R.id.popup_confirm).performClick();
        assertTrue(a.isFinishing());
        assertTrue(Utility.getInstance().getAppPreferences_booleanValue(a, "home_init", false));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
