/*
 * Shows the mobile site in a full-screen WebView with a bottom tab bar (home, daily list, share,
 * settings, back, forward), and sends links the site raises to other screens and apps. onCreate
 * wires the tab bar. Only if the network check passes does it configure the WebView and load a
 * start page, chosen from a pending push URL or a first-launch preference. The launching intent
 * may then open the radio screen or load another page over that one. TWebViewClient decides for
 * each link whether the WebView loads it or it goes to a video, dialer, radio or external app,
 * while TWebChromeClient handles JavaScript alerts, popup windows and full-screen video. The
 * stored key first_index, reset to 1 on create and destroy, lets the secondary index page load
 * once before later visits are redirected to the main index.
 */
package kr.co.altador.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.android.Facebook;

import java.net.URLDecoder;

import kr.co.altador.R;
import kr.co.altador.VideoActivity;
import kr.co.altador.popup.PopupSetting;
import kr.co.altador.radio.RadioActivity;
import kr.co.altador.util.ActivityHelper;
import kr.co.altador.util.CProgressDialog;
import kr.co.altador.util.Const;
import kr.co.altador.util.Utility;

import lia.activity.BaseActivity;
import lia.manager.ActivityManager;
import lia.sp.SPManager;
import lia.util.LayoutUtils;
import lia.util.LogUtils;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static handle to the current instance, set in onCreate; getPopupSetting builds the settings
     * popup on it, so it must be set before the settings tab can be used.
     */
    public static Activity homeActivity;
    public static Activity recommendActivity;

    public static Facebook mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");

    public String USER_ID;

    private Utility util = Utility.getInstance();

    WebView wb_webview;

    private Context mContext = null;

    PowerManager.WakeLock sCpuWakeLock = null;

    ProgressDialog dialog;
    String url = "";

    boolean pause = false;
    /**
     * URL of the page most recently started, written in onPageStarted; the home tab compares it
     * with the index page to avoid relaunching onto a page that is already showing.
     */
    String loading_url = null;


    ImageView btn_home, btn_today, btn_share, btn_setting, btn_next, btn_before;
    private String mToken = null;
    private String mSecret = null;

    boolean pref_facebook;
    boolean pref_twitter;

    PackageInfo pi;

    private TWebChromeClient tWebChromeClient;

    private LinearLayout ll_tabwidget_layout;
    private View dimLayout;


    public static PopupSetting popupSetting = null;

    // 세팅메뉴
    public static PopupSetting getPopupSetting() {
        // Builds the popup lazily on homeActivity; onStop sets the field back to null, so the
        // first call after a stop creates a new popup instead of reusing the old one.
        if (popupSetting == null) {
            popupSetting = new PopupSetting(homeActivity);
        }
        return popupSetting;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(0);

        setContentView(R.layout.webview);

        // Hiding the system bars is repeated in onResume and onConfigurationChanged so they stay
        // hidden after the screen returns or rotates.
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));

        mContext = this;
        homeActivity = this;
        util.setLog("::::HomeActivity_onCreate():::" + Const.PUSH_HOME_URL);

        // init must run before the network check, because loading a page ends in onPageFinished,
        // which updates btn_next and btn_before, and init is where those are looked up.
        init();

        // A non-empty push URL wins. It becomes the start page and is cleared so a later onCreate
        // does not load it again, and home_init is set false so the next plain launch starts at
        // the index page.
        boolean pushed = Const.PUSH_HOME_URL.length() > 0;
        if (pushed) {
            url = Const.PUSH_HOME_URL;
            Const.PUSH_HOME_URL = "";

            // 푸시로 들어올 경우 최초 콜상태 false 로 초기화
            util.setAppPreferences(mContext, "home_init", false);
        } else {

            // 처음 들어올때
            if (util.getAppPreferences_booleanValue(this, "home_init", true)) {
                // home_init defaults to true, so the very first launch loads the site root and
                // flips the flag; every later launch without a push starts at the index page.
                url = "https://m.altador.co.kr/";
                util.setAppPreferences(mContext, "home_init", false);
            } else {
                url = "https://m.altador.co.kr/index.html";
            }
        }

        util.setLog("::::  PowerManager.WakeLock sCpuWakeLock:::" + sCpuWakeLock);
        // 네트워크 상태 확인
        getNetworkChecking();

        pref_facebook = util.getAppPreferences_booleanValue(this, "facebook", true);
        pref_twitter = util.getAppPreferences_booleanValue(this, "twitter", true);

        // Reset to 1 so the first secondary index page started by this instance is allowed to
        // load; onPageStarted consumes the value.
        SPManager.put("first_index", 1);

        // By this point webViewload, if the network check passed, has already begun loading the
        // field url; the intent handling below may load a different page on top of it.
        if (getIntent() != null) {

            Intent intent = getIntent();

            String radioUrl = intent.getStringExtra("url");
            boolean is_radio = intent.getBooleanExtra("is_radio", false);

            String type_code = intent.getStringExtra("type_code");
            String target_id = intent.getStringExtra("target_id");

            // The radio screen opens on top with type_code and target_id passed through; the
            // WebView keeps the start page loaded by webViewload.
            if (is_radio) {

                Intent i = new Intent(this, RadioActivity.class);

                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.putExtra("type_code", type_code);
                i.putExtra("target_id", target_id);

                ActivityManager.startActivity(i);

                overridePendingTransition(0, 0);
            } else {

                // This local url hides the field. It starts as the push URL when one arrived,
                // otherwise the secondary index page, and each later check overrides the earlier:
                // the url extra, then the home flag, then the today flag. For example, an intent
                // with a url extra, home=true and today=true ends on the daily list page.
                String url = pushed ? this.url : "https://m.altador.co.kr/index2.html";

                if (radioUrl != null) {
                    url = radioUrl;
                }

                boolean closePopup = intent.getBooleanExtra("home", false);
                if (closePopup) {
                    url = "https://m.altador.co.kr/index.html";
                }

                boolean is_culture = intent.getBooleanExtra("today", false);

                if (is_culture) {
                    url = "https://m.altador.co.kr/btncontents/daylist.html?ls_StSbCode=CATSC_07";
                }

                LogUtils.log("home url" + url);

                // 네트워크가 없으면 웹뷰가 초기화되지 않는다
                if (wb_webview != null) {
                    wb_webview.loadUrl(url);
                }
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Zero transitions keep returning to this screen free of animation, matching the window
        // animations switched off in onCreate.
        overridePendingTransition(0, 0);
        util.setLogTitle("HomeActivity_onResume()");

        // wb_webview is null when the network check failed at create time, so the WebView
        // lifecycle calls are guarded.
        if (wb_webview != null) {
            wb_webview.onResume();
        }

        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));
    }

    @Override
    protected void onPause() {
        super.onPause();
        util.setLogTitle("HomeActivity_onPause");

        if (wb_webview != null) {
            wb_webview.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dropping the popup here makes getPopupSetting build a new one the next time the settings
        // tab is tapped.
        popupSetting = null;

        Const.FINSH_ANTIVITY = Const.HOME_ANTIVITY;
        util.setLogTitle("HomeActivity_onStop()::" + Const.FINSH_ANTIVITY);

        // Tears down any full-screen video view so it does not stay attached while the activity is
        // hidden; onHideCustomView returns at once when none is showing.
        if (tWebChromeClient != null) {
            tWebChromeClient.onHideCustomView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        util.setLogTitle("HomeActivity_onDestroy()");

        // Puts first_index back to 1 so the next instance again lets its first secondary index
        // page load.
        SPManager.put("first_index", 1);
    }

    /**
     * 하단 탭과 탭에 들어갈 버튼들 기본적인 사항을 적용한다
     */
    private void init() {

        dimLayout = findViewById(R.id.dim_layout);
        ll_tabwidget_layout = findViewById(R.id.ll_tabwidget_layout);
        btn_home = findViewById(R.id.btn_home);
        btn_today = findViewById(R.id.btn_today);
        btn_share = findViewById(R.id.btn_share);
        btn_setting = findViewById(R.id.btn_setting);
        btn_next = findViewById(R.id.btn_next);
        btn_before = findViewById(R.id.btn_before);

        // Home gets its pressed image directly, marking it as the current tab; the other buttons
        // use selectors that change only while pressed.
        btn_home.setImageResource(R.drawable.btn_home_pressed);
        btn_today.setImageResource(R.drawable.selector_book);
        btn_share.setImageResource(R.drawable.selector_share);
        btn_setting.setImageResource(R.drawable.selector_setting);

        btn_before.setImageResource(R.drawable.selector_before);
        btn_next.setImageResource(R.drawable.selector_next);

        // All six buttons share this activity as their listener; onClick tells them apart by view
        // id.
        btn_home.setOnClickListener(this);
        btn_today.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_setting.setOnClickListener(this);

        btn_before.setOnClickListener(this);
        btn_next.setOnClickListener(this);

    }

    /**
     * 탭 클릭 이벤트 작업
     */
    @Override
    public void onClick(View vv) {

        if (vv.getId() == R.id.btn_home) {

            // When the index page is the last page started, the tap does nothing. Otherwise the
            // activity relaunches itself through goIntent with home=true, and the new onCreate
            // loads the index page.
            if (loading_url != null && loading_url.equals("https://m.altador.co.kr/index.html"))
                return;
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.putExtra("home", true);
            goIntent(intent);

        } else if (vv.getId() == R.id.btn_before && wb_webview != null) {
            // On the index page, back shows the app-exit dialog instead of stepping back; on any
            // other page it goes back one entry in history.
            String surl = wb_webview.getUrl();
            if ("http://m.altador.co.kr/index.html".equals(surl) || "https://m.altador.co.kr/index.html".equals(surl)) {
                util.appEndDialog(mContext);
            } else {
                wb_webview.goBack();
            }
        } else if (vv.getId() == R.id.btn_next) {
            // Forward moves only when history allows it; onPageFinished keeps the button image in
            // step with that state.
            if (wb_webview != null && wb_webview.canGoForward()) {
                wb_webview.goForward();
            }
        } else if (vv.getId() == R.id.btn_today && wb_webview != null) {
            wb_webview.loadUrl("https://m.altador.co.kr/btncontents/daylist.html?ls_StSbCode=CATSC_07");
        } else if (vv.getId() == R.id.btn_share && wb_webview != null) {

            // Sends the current page title as the subject and its URL as the text through a system
            // chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, wb_webview.getTitle());
            sendIntent.putExtra(Intent.EXTRA_TEXT, wb_webview.getUrl());
            startActivity(Intent.createChooser(sendIntent, "공유"));

        } else if (vv.getId() == R.id.btn_setting) {
            // x puts the popup one and a half button widths left of the settings button; y is
            // pulled up from the tab bar by its distance to the screen bottom and then by its
            // height. Example: a button at 800, 100 wide, gives x=650; a bar with top 1800 and
            // height 120 on a 1920-high display gives 1680, then 1440, then 1320, and setPosition
            // receives (650, 1200).
            int[] nLoc = new int[2];
            btn_setting.getLocationInWindow(nLoc);
            int x = (int) (nLoc[0] - btn_setting.getMeasuredWidth() * 1.5);
            int y = ll_tabwidget_layout.getTop() - ll_tabwidget_layout.getMeasuredHeight();
            y = y - (LayoutUtils.getDisplayHeight() - y);
            y = y - ll_tabwidget_layout.getMeasuredHeight();

            // The overlay dims the page while the popup is open; the popup window's own dimming is
            // cleared below, so dimLayout is the only dimming, and the dismiss listener hides it
            // again.
            dimLayout.setVisibility(View.VISIBLE);


            WindowManager.LayoutParams lpWindow = getPopupSetting().getWindow().getAttributes();
            getPopupSetting().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lpWindow.x = x;
            lpWindow.y = y;

            getPopupSetting().setPosition(x, y - ll_tabwidget_layout.getMeasuredHeight());
            getPopupSetting().show();

            btn_setting.setImageResource(R.drawable.btn_setting_pressed);
            // Both listeners are set again on every tap. Picking a menu item dismisses the popup
            // and then loads the returned URL, while a null URL only closes it.
            getPopupSetting().setOnMenuSelectedListener(new PopupSetting.OnMenuSelectedListener() {
                @Override
                public void onMenuSelected(String url) {
                    getPopupSetting().dismiss();
                    if (url == null || wb_webview == null) return;

                    wb_webview.loadUrl(url);
                }
            });

            getPopupSetting().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    btn_setting.setImageResource(R.drawable.btn_setting);
                    dimLayout.setVisibility(View.INVISIBLE);
                }
            });

        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears activities stacked above any HomeActivity already in the
     * task, and finishing this instance leaves the newly started one to act on the extras.
     */
    private void goIntent(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
        finish();
    }

    private void getNetworkChecking() {

        // When offline, only a dialog is shown and webViewload is skipped, so wb_webview stays
        // null for the life of this instance; later uses check for that.
        if (util.networkCheck(mContext) == true) {
            webViewload();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("네트워크 상태가 불안정합니다.\n  연결상태를 확인해 주세요.");
            builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });

            builder.show();
        }

    }


    private void webViewload() {

        wb_webview = findViewById(R.id.wb_webview);
        wb_webview.setWebViewClient(new TWebViewClient());
        // Allowing scripts to open windows together with multiple-window support routes
        // window.open calls to TWebChromeClient.onCreateWindow.
        wb_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wb_webview.getSettings().setSupportMultipleWindows(true);
        wb_webview.getSettings().setUseWideViewPort(true);

        wb_webview.getSettings().setJavaScriptEnabled(true);
        // EUC-KR is the fallback encoding for pages that declare no charset.
        wb_webview.getSettings().setDefaultTextEncodingName("EUC-KR");
        wb_webview.getSettings().setSaveFormData(true);

        tWebChromeClient = new TWebChromeClient(this);
        wb_webview.setWebChromeClient(tWebChromeClient);

        String useragent = wb_webview.getSettings().getUserAgentString();

        // The appended marker lets the site's pages detect that they are running inside this app.
        wb_webview.getSettings().setUserAgentString(useragent + " APP_SHARE_Android");

        // The annotated public methods of this object become callable from page scripts under the
        // name AppInterface, for example AppInterface.share(text).
        wb_webview.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public String toString() {
                return "AppInterface";

            }

            // 앱 공유
            @JavascriptInterface
            public void share(String shareurl) {
                // The text arrives URL-encoded; the one-argument decode uses the platform default
                // charset before the text is handed to ShareHelper along with the WebView.
                String body = URLDecoder.decode(shareurl);
                new ShareHelper(HomeActivity.this, "공유하기", body, wb_webview).share();
            }

            // sms
            @JavascriptInterface
            public void sms(String shareurl) {
                String body = URLDecoder.decode(shareurl);
                // Opens the SMS composer with the decoded text prefilled through the sms_body
                // extra and the mms-sms type.
                Intent intentsms = new Intent(Intent.ACTION_VIEW);
                intentsms.putExtra("sms_body", body);
                intentsms.setType("vnd.android-dir/mms-sms");
                startActivity(intentsms);
            }

            // 페이스북
            @JavascriptInterface
            public void facebook(String fbview) {
                // The given URL is shown inside the app's own Facebook web view screen rather than
                // in the main WebView.
                Intent intent = new Intent(HomeActivity.this, FacebookWebViewActivity.class);
                intent.putExtra("url", fbview);
                startActivity(intent);
            }

            // 트위터
            @JavascriptInterface
            public void twitter(String twitterview) {
                // The string is parsed as a URI and opened by whichever app handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterview));
                startActivity(intent);
            }


            /**
             * 밴드 공유. 밴드 앱이 없으면 마켓으로 이동한다
             */
            @JavascriptInterface
            public void shareBand(String url, String text) {
                // The package lookup only checks whether the target app is installed; if it is
                // missing, the store listing opens and nothing is shared. text and url are joined
                // into the URI as given, so callers must encode them first.
                PackageManager pm = getPackageManager();

                try {
                    pi = pm.getPackageInfo("com.nhn.android.band", PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
                    startActivity(intent);
                    return;
                }
                Uri uri = Uri.parse("bandapp://create/post?text=" + text + "&route=" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        }, "AppInterface");
        // Loads the field url, which onCreate chose before calling the network check.
        wb_webview.loadUrl(url);
    }


    /**
     * Decides for every link whether the WebView loads it (returns false) or the app takes over
     * (returns true), and tracks page starts and finishes for the tab buttons.
     */
    private class TWebViewClient extends WebViewClient {
        CProgressDialog progressDialog = null;

        // 모바일 뉴스 프로토콜
        public static final String MOBILE_BTN_NEWS = "https://btnnews.tv/";

        /**
         * These markers split an intent URL into the part to open, the section after #Intent; and
         * the closing ;end;.
         */
        public static final String INTENT_PROTOCOL_START = "intent:";
        public static final String INTENT_PROTOCOL_INTENT = "#Intent;";
        public static final String INTENT_PROTOCOL_END = ";end;";
        public static final String GOOGLE_PLAY_STORE_PREFIX = "market://details?id=";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String surl) {


            util.setLog("TWebViewClient1", surl);
            String host = Uri.parse(surl).getHost();

            if (surl.startsWith(INTENT_PROTOCOL_START)) {
                final int customUrlStartIndex = INTENT_PROTOCOL_START.length();
                final int customUrlEndIndex = surl.indexOf(INTENT_PROTOCOL_INTENT);
                if (customUrlEndIndex < 0) {
                    return false;
                } else {
                    final String customUrl = surl.substring(customUrlStartIndex, customUrlEndIndex);
                    try {
                        String floatWindowString = "";

                        if (customUrl.startsWith("//")) {
                            floatWindowString = customUrl.substring(2, customUrl.length());
                        } else {
                            floatWindowString = customUrl;
                        }

                        Intent intentComp = new Intent(Intent.ACTION_VIEW, Uri.parse(floatWindowString));
                        startActivity(intentComp);
                    } catch (ActivityNotFoundException e) {
                        final int packageStartIndex = customUrlEndIndex + INTENT_PROTOCOL_INTENT.length();
                        int packageEndIndex = surl.indexOf(INTENT_PROTOCOL_END);
                        if (packageEndIndex < 0)
                            packageEndIndex = surl.length();
                        String packageName = surl.substring(packageStartIndex, packageEndIndex);
                        packageName = packageName.replace("package=", "");
                        if (packageName.contains(INTENT_PROTOCOL_END)) {
                            // #Intent 앞쪽에 package가 없고 , ;end 와 함께 뒤쪽에 오는 경우에는 패키지를 이렇게 파싱한다.
                            packageName = packageName.replace(INTENT_PROTOCOL_END, "");
                        }
                        // 에러가 나면서 마켓으로 넘어간다 .
                        Intent intentCompMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_STORE_PREFIX + packageName));
                        startActivity(intentCompMarket);
                    }
                    return true;
                }

            } else if (surl.startsWith("rtsp")
                    || surl.endsWith(".mp4")
                    || surl.endsWith(".MP4")) {

                // RTSP streams and .mp4 or .MP4 files play in VideoActivity instead of the
                // WebView.
                Intent mp4 = null;
                mp4 = new Intent(HomeActivity.this, VideoActivity.class);
                mp4.putExtra("url", surl);
                startActivity(mp4);
                return true;
            } else if (surl.startsWith("tel")) {
                // Opens the dialer with the number filled in; no call is placed automatically.
                Uri tel = null;
                tel = Uri.parse(surl);
                Intent dial = new Intent(Intent.ACTION_DIAL, tel);
                startActivity(dial);
                return true;
            } else if (surl.equals("https://www.altador.co.kr/index.asp")) {

                // This one exact desktop page is handed to an external browser instead of being
                // loaded in the app.
                Uri web = null;
                web = Uri.parse(surl);
                Intent btnweb = new Intent(Intent.ACTION_VIEW, web);
                startActivity(btnweb);
                return true;

            } else if (host != null && (host.equals("m.altador.co.kr") || host.endsWith(".m.altador.co.kr")
                    || host.equals("btnnews.tv") || host.endsWith(".btnnews.tv"))) {
                // On the site's own hosts, or any subdomain of them, the channel pages open the
                // radio screen: ch1 and the second radio page at index 1, ch2 at 3, ch3 and the
                // first radio page at 0, ch4 at 2. Every other page on these hosts returns false
                // so the WebView loads it.
                if (surl.equals("http://m.altador.co.kr/sub/ch1.asp") ||
                        surl.equals("https://m.altador.co.kr/sub/ch1.asp") ||
                        surl.equals("https://m.altador.co.kr/btn/onair/radioch02.html")
                        ) {
                    Intent radio_intent = new Intent(HomeActivity.this, RadioActivity.class);
                    radio_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    radio_intent.putExtra("pageIndex", 1);

                    ActivityManager.startActivity(radio_intent);
                    overridePendingTransition(0, 0);
                    return true;
                } else if (surl.equals("http://m.altador.co.kr/sub/ch2.asp") || surl.equals("https://m.altador.co.kr/sub/ch2.asp")) {
                    Intent radio_intent = new Intent(HomeActivity.this, RadioActivity.class);
                    radio_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    radio_intent.putExtra("pageIndex", 3);

                    ActivityManager.startActivity(radio_intent);
                    overridePendingTransition(0, 0);
                    return true;

                } else if (
                        surl.equals("http://m.altador.co.kr/sub/ch3.asp") ||
                                surl.equals("https://m.altador.co.kr/sub/ch3.asp") ||
                                surl.equals("https://m.altador.co.kr/btn/onair/radioch01.html")
                        ) {
                    Intent radio_intent = new Intent(HomeActivity.this, RadioActivity.class);
                    radio_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    radio_intent.putExtra("pageIndex", 0);

                    ActivityManager.startActivity(radio_intent);
                    overridePendingTransition(0, 0);
                    return true;
                } else if (
                        surl.equals("http://m.altador.co.kr/sub/ch4.asp") ||
                                surl.equals("https://m.altador.co.kr/sub/ch4.asp")
                        ) {
                    Intent radio_intent = new Intent(HomeActivity.this, RadioActivity.class);
                    radio_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    radio_intent.putExtra("pageIndex", 2);

                    ActivityManager.startActivity(radio_intent);
                    overridePendingTransition(0, 0);

                    return true;
                }
                else {
                    return false;
                }
            } else {
                // Other hosts, and URLs without a host, go to an external app. If none can open
                // the URL it is dropped silently, and returning true still keeps the WebView from
                // loading it.
                Intent external = new Intent(Intent.ACTION_VIEW);
                external.setData(Uri.parse(surl));
                try {
                    startActivity(external);
                } catch (ActivityNotFoundException e) {
                    // 주소를 열 수 있는 앱이 없다
                }
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Recorded before any redirect below, so the home tab sees the page the WebView was
            // asked to start.
            loading_url = url;

            util.setLog("TWebViewClient2", "2:::" + url);
            // The first secondary index page started while first_index is 1 loads and flips it to
            // 0; any later start of that page is redirected to the main index page.
            if (url.equals("http://m.altador.co.kr/index2.html") || url.equals("https://m.altador.co.kr/index2.html")) {
                if (SPManager.getInt("first_index") != 1) {
                    view.loadUrl("https://m.altador.co.kr/index.html");

                } else {
                    SPManager.put("first_index", 0);
                }

            }
            if (url.equals("https://m.altador.co.kr/") || url.equals("https://m.altador.co.kr/index.html")) {
                progressDialog = null;
            }

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The arrow images reflect whether history can move in each direction once a page
            // finishes.
            if (view.canGoForward())
                btn_next.setImageResource(R.drawable.btn_next);
            else
                btn_next.setImageResource(R.drawable.btn_next_inactive);

            if (view.canGoBack())
                btn_before.setImageResource(R.drawable.btn_before);
            else
                btn_before.setImageResource(R.drawable.btn_before_inactive);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors get only the default handling.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    @Override
    public void onBackPressed() {
        // With back history available, the key steps back except on the index page, where it shows
        // the exit dialog. With no history or no WebView it also shows the exit dialog.
        if (wb_webview != null && wb_webview.canGoBack()) {
            String surl = wb_webview.getUrl();
            if (surl.equals("http://m.altador.co.kr/index.html") || surl.equals("https://m.altador.co.kr/index.html")) {
                util.appEndDialog(mContext);
            } else {
                wb_webview.goBack();
            }

        } else {
            util.appEndDialog(mContext);
        }
    }

    @SuppressWarnings("unused")
    private int getting_screen_width(Dialog d) {
        // Returns the width in pixels of the display that shows the dialog's window.
        DisplayMetrics dm = new DisplayMetrics();
        d.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * Handles JavaScript alerts, popup windows and switching the activity to and from full-screen
     * custom views such as video.
     */
    private class TWebChromeClient extends WebChromeClient {

        private Activity mActivity = null;

        private View mCustomView;
        private FrameLayout mFullscreenContainer;
        private CustomViewCallback mCustomViewCallback;
        /**
         * Orientation requested before full screen started, put back when the custom view is
         * hidden.
         */
        private int mOriginalOrientation;
        /**
         * One shared set of parameters that makes a child fill its parent, used for both the
         * holder and the custom view.
         */
        private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        public TWebChromeClient(Activity activity) {
            this.mActivity = activity;
        }


        @Override
        public boolean onJsAlert(final WebView view, final String url, String message, final JsResult result) {
            // The dialog cannot be cancelled, so only OK resolves it; result.confirm lets the page
            // script continue, and returning true stops the WebView from showing its own alert.
            new AlertDialog.Builder(mContext)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            }).setCancelable(false).create().show();

            return true;

        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // A fresh WebView is passed back through the transport in resultMsg, and sendToTarget
            // delivers it so the page's new window loads into popupView.
            WebView popupView = new WebView(view.getContext());
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupView);
            resultMsg.sendToTarget();
            return true;

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // 1. Stash the current state
            mOriginalOrientation = mActivity.getRequestedOrientation();

            // 2. Stash the custom view callback
            mCustomViewCallback = callback;

            // 3. Add the custom view to the view hierarchy
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();

            // The custom view sits inside a black holder added over the whole decor view, so it
            // covers the page and the tab bar.
            mFullscreenContainer = new FullscreenHolder(mActivity);
            mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            mCustomView = view;

            // 4. Change the state of the window
            setFullscreen(true);
            // setFullscreen(true) has just requested an unspecified orientation; this later
            // request overrides it, so a custom view always starts in landscape.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            super.onShowCustomView(view, callback);
        }

        /**
         * This overload ignores requestedOrientation and takes the same path as the two-argument
         * version.
         */
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // 1. Check if the custom view is currently showing
            if (mCustomView == null) {
                return;
            } else {

                // 2. Remove the custom view
                setFullscreen(false);
                // setFullscreen(false) runs while mCustomView is still set, so its system UI reset
                // applies. Its portrait request is later replaced by the stashed orientation.
                FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
                decor.removeView(mFullscreenContainer);
                mFullscreenContainer = null;
                mCustomView = null;

                // 3. Call the custom view callback
                mCustomViewCallback.onCustomViewHidden();

                // 4. Reset the old state
                mActivity.setRequestedOrientation(mOriginalOrientation);
            }
        }

        private void setFullscreen(boolean enabled) {

            // 전체화면 세팅
            Window win = mActivity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            // The full-screen bit is set or cleared on the window's attribute copy, and
            // setAttributes below applies the change.
            final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (enabled) {
                HomeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                winParams.flags |= bits;
            } else {
                HomeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                winParams.flags &= ~bits;
                if (mCustomView != null) {
                    mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
            win.setAttributes(winParams);
        }

        /**
         * Black backdrop for the custom view. It consumes any touch its child does not take, so
         * touches never fall through to the page underneath.
         */
        private class FullscreenHolder extends FrameLayout {

            public FullscreenHolder(Context ctx) {
                super(ctx);
                setBackgroundColor(Color.parseColor("#000000"));
            }

            @Override
            public boolean onTouchEvent(MotionEvent evt) {
                return true;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, such as a rotation during full-screen video, the system
        // bars are hidden again.
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));
    }
}
