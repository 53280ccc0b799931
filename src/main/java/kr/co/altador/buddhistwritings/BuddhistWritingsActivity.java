/*
 * Shows the daily-talk pages of a mobile site in a WebView, under a bottom tab bar with home,
 * today, share, settings, back and forward buttons. onCreate wires the buttons and picks a start
 * address: a pushed path from Const.PUSH_TODAY_URL, used once, or a default listing.
 * getNetworkChecking then either warns that the network is down or calls webViewload, which sets
 * up the WebView, its two nested clients and a JavaScript bridge, and loads that address.
 * TWebViewClient decides for each navigation whether the WebView loads it or another activity or
 * app takes it, and keeps the progress dialog and back/forward icons current. TWebChromeClient
 * shows page alerts as dialogs and moves HTML5 video into a fullscreen overlay. Static fields
 * share the current activity and a lazily built settings popup, and onStop clears the popup.
 */
package kr.co.altador.buddhistwritings;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.ContextThemeWrapper;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import kr.co.altador.R;
import kr.co.altador.VideoActivity;
import kr.co.altador.home.FacebookWebViewActivity;
import kr.co.altador.home.HomeActivity;
import kr.co.altador.home.ShareHelper;
import kr.co.altador.popup.PopupSetting;
import kr.co.altador.radio.RadioActivity;
import kr.co.altador.util.ActivityHelper;
import kr.co.altador.util.CProgressDialog;
import kr.co.altador.util.Const;
import kr.co.altador.util.Utility;

import lia.activity.BaseActivity;
import lia.manager.ActivityManager;
import lia.util.LayoutUtils;

/**
 * Handles clicks for all six tab buttons itself; the WebView's clients are inner classes so they
 * can reach the buttons and start activities directly.
 */
public class BuddhistWritingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until webViewload runs, which happens only after the network check passes; every
     * use is null-checked for that reason, and onResume retries the load while it is still null.
     */
    WebView wb_webview;

    ImageView btn_home, btn_today;
    ImageView btn_share, btn_setting;
    ImageView btn_before, btn_next;

    /**
     * Made visible while the settings popup is open and hidden again by the popup's dismiss
     * listener.
     */
    private View dimLayout;
    private LinearLayout ll_tabwidget_layout;

    private Utility util = Utility.getInstance();

    private Context mContext = null;
    CProgressDialog progressDialog = null;

    /**
     * Start address for webViewload; set in onCreate and not changed later in this class, so a
     * retry from onResume loads the same page.
     */
    String url = "";
    /**
     * Overwritten by onPageStarted with each address the WebView begins to load.
     */
    String loading_url = null;
    /**
     * Filled by the package lookup in shareBand; there only whether the lookup throws decides the
     * path.
     */
    PackageInfo pi;

    /**
     * Static so one popup is reused across clicks; it is built against buddhistActivity, so it
     * must not be requested before onCreate has set that field.
     */
    public static PopupSetting popupSetting;
    /**
     * Builds the popup on first request and after onStop has nulled it, so a new popup is always
     * bound to the activity current at that time.
     */
    public static PopupSetting getPopupSetting() {
        if(popupSetting == null) {
            popupSetting = new PopupSetting(buddhistActivity);
        }
        return popupSetting;
    }


    /**
     * Kept in a field so onStop can close a fullscreen video that is still showing.
     */
    private TWebChromeClient tWebChromeClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        // Bars are hidden again in onResume and onConfigurationChanged because the system can
        // bring them back after those events.
        ActivityHelper.hideSystemBars(this,
                findViewById(android.R.id.content));

        mContext = this;

        // Set before anything can call getPopupSetting, which uses this reference as the popup's
        // owner.
        buddhistActivity = this;

        util.setLog("::::BuddhistWritingsActivity_onCreate():::____________________");
        util.setLog("오늘 법문", Const.PUSH_TODAY_URL);

        // init must run before the page loads, since onPageFinished in TWebViewClient changes the
        // images of btn_next and btn_before.
        init();
        // A non-empty pushed path is appended to the site root and then cleared, so a later
        // creation of this activity falls back to the default listing. For example, a pushed
        // "a.html" yields the root followed by "a.html".
        if (!Const.PUSH_TODAY_URL.equals("") && Const.PUSH_TODAY_URL.length()>0) {
            url = "https://m.dharma-broadcast.example/" + Const.PUSH_TODAY_URL;
            Const.PUSH_TODAY_URL = "";
        } else {
            url = "https://m.dharma-broadcast.example/mContents.html?board=today";
        }
        // Loads only when the device is online; otherwise wb_webview stays null until onResume
        // tries again.
        getNetworkChecking();
    }



    /**
     * Points to the most recently created instance and serves as the owner of the shared settings
     * popup.
     */
    public static Activity buddhistActivity;


    @Override
    protected void onPause() {
        super.onPause();

        // Skipped when the page was never loaded, because wb_webview is only assigned inside
        // webViewload.
        if (wb_webview != null) {
            wb_webview.onPause();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        util.setLogTitle("BuddhistWritingsActivity_onResume():"+url);
        // An existing WebView is just resumed; if it was never created because the network check
        // failed, the check runs again, so coming back after reconnecting loads the page.
        if (wb_webview != null) {
            wb_webview.onResume();
        } else {
            getNetworkChecking();
        }
        ActivityHelper.hideSystemBars(this,
                findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        util.setLogTitle("BuddhistWritingsActivity_onStop()");
    }



    @Override
    protected void onStop() {
        super.onStop();

        // Nulling the popup makes getPopupSetting build a fresh one the next time settings is
        // tapped.
        popupSetting = null;

        // Records this screen in the shared Const.FINSH_ANTIVITY as the last one stopped.
        Const.FINSH_ANTIVITY=Const.BUDDIST_ANTIVITY;

        util.setLogTitle("BuddhistWritingsActivity_onStop()::"+Const.FINSH_ANTIVITY);

        // Leaves fullscreen video when the screen is no longer visible; onHideCustomView returns
        // at once if no video is showing.
        if (tWebChromeClient != null) {
            tWebChromeClient.onHideCustomView();
        }
    }

    private void init() {
        dimLayout = findViewById(R.id.dim_layout);
        ll_tabwidget_layout = findViewById(R.id.ll_tabwidget_layout);

        btn_home = findViewById(R.id.btn_home);
        btn_today = findViewById(R.id.btn_today);
        btn_share = findViewById(R.id.btn_share);
        btn_setting = findViewById(R.id.btn_setting);
        btn_before = findViewById(R.id.btn_before);
        btn_next = findViewById(R.id.btn_next);

        btn_home.setImageResource(R.drawable.selector_home);
        // The today button gets its pressed image permanently to mark this screen as the active
        // tab, while the others use selectors.
        btn_today.setImageResource(R.drawable.btn_today_pressed);
        btn_share.setImageResource(R.drawable.selector_share);
        btn_setting.setImageResource(R.drawable.selector_setting);
        btn_before.setImageResource(R.drawable.selector_before);
        btn_next.setImageResource(R.drawable.selector_next);

        btn_home.setOnClickListener(this);
        btn_today.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        btn_before.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    /**
     * Dispatches on view id: home and today restart HomeActivity with a flag extra and close this
     * screen, before and next step through the WebView history, share sends the current page, and
     * settings opens the popup.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_home) {
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.putExtra("home", true);
            goIntent(intent);

        } else if (view.getId() == R.id.btn_before) {
            // Checking canGoBack first makes a tap with no history a no-op; the forward branch
            // works the same way.
            if (wb_webview != null && wb_webview.canGoBack()) {
                wb_webview.goBack();
            }
        } else if (view.getId() == R.id.btn_next) {
            if (wb_webview != null && wb_webview.canGoForward()) {
                wb_webview.goForward();
            }
        } else if (view.getId() == R.id.btn_today) {
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.putExtra("today", true);
            goIntent(intent);
        } else if (view.getId() == R.id.btn_share && wb_webview != null) {
            Intent msg = new Intent(Intent.ACTION_SEND);
            msg.setAction(Intent.ACTION_SEND);
            msg.setType("text/plain");
            msg.putExtra(Intent.EXTRA_SUBJECT, wb_webview.getTitle());
            msg.putExtra(Intent.EXTRA_TEXT, wb_webview.getUrl());
            startActivity(Intent.createChooser(msg, "공유"));
        } else if (view.getId() == R.id.btn_setting) {
            // The popup's x is one and a half button widths left of the settings button's left
            // edge; with the button at 600 and 100 wide, x = 600 - 150 = 450.
            int[] location = new int[2];
            btn_setting.getLocationInWindow(location);
            int x = (int) (location[0] - btn_setting.getMeasuredWidth() * 1.5);
            int y = ll_tabwidget_layout.getTop();

            // With display height 1920, bar top 1760 and bar height 160: marginBottom = 1600,
            // marginTop = 320, then y = 1600 - 320 - 160 = 1120, and setPosition gets 1120 - 480 =
            // 640.
            int marginBottom = y - ll_tabwidget_layout.getMeasuredHeight();
            int marginTop = LayoutUtils.getDisplayHeight() - marginBottom;

            dimLayout.setVisibility(View.VISIBLE);
            y = marginBottom - marginTop - ll_tabwidget_layout.getMeasuredHeight();

            WindowManager.LayoutParams params = getPopupSetting().getWindow().getAttributes();
            // Window dimming is turned off because dimLayout darkens the screen behind the popup
            // instead.
            getPopupSetting().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.x = x;
            params.y = y;

            getPopupSetting().setPosition(x, y - ll_tabwidget_layout.getMeasuredHeight() * 3);
            getPopupSetting().show();

            // The pressed icon stays while the popup is open; the dismiss listener below restores
            // the normal one.
            btn_setting.setImageResource(R.drawable.btn_setting_pressed);
            // Any choice dismisses the popup first; a non-null item is then loaded into the
            // WebView as an address.
            getPopupSetting().setOnMenuSelectedListener(new PopupSetting.OnMenuSelectedListener() {

                @Override
                public void onMenuSelected(String item) {

                    getPopupSetting().dismiss();

                    if (item == null || wb_webview == null) {
                        return;
                    }
                    wb_webview.loadUrl(item);
                }
            });

            // Runs on every dismissal, including the one a menu choice triggers, so icon and dim
            // layer always return to their resting state.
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
     * CLEAR_TOP brings an existing HomeActivity forward and clears activities above it instead of
     * stacking a new one; finish closes this screen so back does not return to it.
     */
    private void goIntent(Intent intent) {

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
        finish();

    }

    /**
     * Offline, it only shows a dialog whose button closes it and loads nothing, leaving the retry
     * to onResume.
     */
    private void getNetworkChecking() {

        if (!util.networkCheck(mContext)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("네트워크 상태가 불안정합니다.\n  연결상태를 확인해 주세요.");
            builder.setNegativeButton("확인",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.show();

        } else {
            webViewload();
        }
    }


    /**
     * Called each time the network check passes while wb_webview is null; later resumes only
     * resume the WebView already set up here.
     */
    private void webViewload() {

        wb_webview = findViewById(R.id.wb_webview);
        wb_webview.getSettings().setJavaScriptEnabled(true);

        // Together these let window.open calls from the page reach
        // TWebChromeClient.onCreateWindow.
        wb_webview.getSettings().setSupportMultipleWindows(true);
        wb_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wb_webview.getSettings().setAllowFileAccess(true);

        wb_webview.getSettings().setSaveFormData(true);
        wb_webview.getSettings().setDomStorageEnabled(true);
        wb_webview.setNetworkAvailable(true);

        wb_webview.setWebViewClient(new TWebViewClient());

        wb_webview.getSettings().setSaveFormData(true);
        // EUC-KR applies only to pages that declare no character set of their own.
        wb_webview.getSettings().setDefaultTextEncodingName("EUC-KR");

        tWebChromeClient = new TWebChromeClient(BuddhistWritingsActivity.this);
        wb_webview.setWebChromeClient(tWebChromeClient);   //===> implement Html5 Video

        // Appends a marker to the WebView's default user agent so the server can recognise
        // requests that come from the app.
        String defaultUserAgent = wb_webview.getSettings().getUserAgentString();
        defaultUserAgent += " APP_SHARE_Android";
        wb_webview.getSettings().setUserAgentString(defaultUserAgent);
        // Page scripts see this object as the global AppInterface; the platform runs these methods
        // on a WebView background thread, not the UI thread.
        wb_webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String toString() {
                return "AppInterface";
            }

            @JavascriptInterface
            public void share(final String message) throws UnsupportedEncodingException {
                String decodedStr= URLDecoder.decode(message, "UTF-8");
                ShareHelper shareHelper = new ShareHelper(BuddhistWritingsActivity.this, "공유하기", decodedStr, wb_webview);
                shareHelper.share();
            }

            @JavascriptInterface
            public void sms(String message) throws UnsupportedEncodingException {
                String decodedStr = URLDecoder.decode(message, "UTF-8");
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.putExtra("sms_body", decodedStr);
                it.setType("vnd.android-dir/mms-sms");
                startActivity(it);
            }

            @JavascriptInterface
            public void facebook(String url) {
                Intent intent = new Intent(BuddhistWritingsActivity.this, FacebookWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @JavascriptInterface
            public void twitter(String url) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }

            @JavascriptInterface
            public void shareBand(final String url, String text){
                PackageManager pm = getPackageManager();
                try {
                    pi = pm.getPackageInfo("com.nhn.android.band", PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
                    startActivity(intent);
                    return;
                }

                Uri uri;
                uri = Uri.parse("bandapp://create/post?text=" + text + "&route=" + url);
                Intent appInfo = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(appInfo);
                return;
            }
        }, "AppInterface");

        // The address is loaded last, after all settings, clients and the bridge are in place, so
        // the first page already has them.
        wb_webview.loadUrl(url);
    }


    /**
     * Returning true from shouldOverrideUrlLoading means the app has dealt with the address and
     * the WebView does not load it; false lets the WebView load it.
     */
    private class TWebViewClient extends WebViewClient {

        public static final String INTENT_PROTOCOL_START = "intent:";
        public static final String INTENT_PROTOCOL_INTENT = "#Intent;";
        public static final String INTENT_PROTOCOL_END = ";end;";
        public static final String GOOGLE_PLAY_STORE_PREFIX = "market://details?id=";
        public static final String MOBILE_BTN_NEWS = "https://dharma-news.example/";

        /**
         * Separate from the outer activity's progressDialog field, which this one hides inside the
         * client.
         */
        CProgressDialog progressDialog = null;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            util.setLog("TWebViewClient1", url);
            // host is null for addresses such as tel: numbers, which is why the host branch below
            // checks for null.
            String host = Uri.parse(url).getHost();
            // For "intent:x#Intent;package=p;end;" the part between "intent:" and "#Intent;" is
            // "x", retried as a plain view address after a leading "//" is removed; without
            // "#Intent;" the WebView is left to handle it.
            if (url.startsWith(INTENT_PROTOCOL_START)) {
                final int customUrlStartIndex = INTENT_PROTOCOL_START.length();
                final int customUrlEndIndex = url.indexOf(INTENT_PROTOCOL_INTENT);

                if (customUrlEndIndex < 0) {
                    return false;
                } else {
                    final String customUrl = url.substring(customUrlStartIndex, customUrlEndIndex);
                    try {
                        String actionUrl = customUrl.startsWith("//") ? customUrl.substring(2, customUrl.length()) : customUrl;
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(actionUrl)));
                    } catch (ActivityNotFoundException e) {
                        // no app handles the scheme: open the package's store page instead
                        final int packageStartIndex = customUrlEndIndex + INTENT_PROTOCOL_INTENT.length();
                        // In the same example the slice between "#Intent;" and ";end;" is
                        // "package=p", which becomes "p" and so the store page for package p.
                        final int packageEndIndex = url.indexOf(INTENT_PROTOCOL_END);

                        final String packageName = url.substring(packageStartIndex,
                                (packageEndIndex < 0) ? url.length() : packageEndIndex).replace("package=", "");
                        String searchApp = packageName.contains(";end;") ? packageName.replace(";end;", "") : packageName;

                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(GOOGLE_PLAY_STORE_PREFIX + searchApp)));
                    }
                    // The address counts as handled whether the app opened or the store page was
                    // shown.
                    return true;
                }
            } else if (url.startsWith("rtsp")
                    || url.endsWith(".mp4")
                    || url.endsWith(".MP4")) {

                // rtsp streams and addresses ending in ".mp4" or ".MP4" play in VideoActivity;
                // other casings such as ".Mp4" do not match.
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

                return true;
            } else if (url.startsWith("tel")) {
                // ACTION_DIAL only fills in the number in the dialer; the user still places the
                // call.
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                return true;
            } else if (url.equals("https://www.dharma-broadcast.example/index.asp")) {
                // This one exact address is opened in an outside app instead of the WebView.
                Uri uri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
                return true;
            } else if (url.startsWith(MOBILE_BTN_NEWS)) {
                // News addresses are loaded by calling loadUrl directly and reporting the
                // navigation as handled.
                view.loadUrl(url);
                return true;
            } else if (host != null && (host.equals("m.dharma-broadcast.example") || host.endsWith(".m.dharma-broadcast.example")
                    || host.equals("dharma-news.example") || host.endsWith(".dharma-news.example"))) {
                // The four channel pages, over http or https, open RadioActivity without animation
                // with pageIndex 1, 3, 0 and 2 for ch1 to ch4 in turn.
                if (url.equals("http://m.dharma-broadcast.example/sub/ch1.asp") || url.equals("https://m.dharma-broadcast.example/sub/ch1.asp")) {
                    Intent intent1 = new Intent(BuddhistWritingsActivity.this, RadioActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent1.putExtra("pageIndex", 1);
                    ActivityManager.startActivity(intent1);
                    overridePendingTransition(0, 0);
                    return true;
                } else if (url.equals("http://m.dharma-broadcast.example/sub/ch2.asp") || url.equals("https://m.dharma-broadcast.example/sub/ch2.asp")) {
                    Intent intent2 = new Intent(BuddhistWritingsActivity.this, RadioActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent2.putExtra("pageIndex", 3);
                    ActivityManager.startActivity(intent2);
                    overridePendingTransition(0, 0);
                    return true;
                } else if (url.equals("http://m.dharma-broadcast.example/sub/ch3.asp") || url.equals("https://m.dharma-broadcast.example/sub/ch3.asp")) {
                    Intent intent3 = new Intent(BuddhistWritingsActivity.this, RadioActivity.class);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent3.putExtra("pageIndex", 0);
                    ActivityManager.startActivity(intent3);
                    overridePendingTransition(0, 0);
                    return true;
                } else if (url.equals("http://m.dharma-broadcast.example/sub/ch4.asp") || url.equals("https://m.dharma-broadcast.example/sub/ch4.asp")) {
                    Intent intent4 = new Intent(BuddhistWritingsActivity.this, RadioActivity.class);
                    intent4.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent4.putExtra("pageIndex", 2);
                    ActivityManager.startActivity(intent4);
                    overridePendingTransition(0, 0);
                    return true;
                } else {
                    // Any other page on these hosts loads in the WebView as usual.
                    return false;
                }
            } else {

                // Remaining addresses go to whichever app handles them; when none does, the error
                // is swallowed and the navigation still counts as handled, so the WebView never
                // shows them.
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(url));
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    // no app handles the address
                }

                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            util.setLog("TWebViewClient", "2:::" + url);

            loading_url = url;

            util.setLog("TWebViewClient2", "2:::" + url);
            if (url.equals("https://m.dharma-broadcast.example/") || url.equals("https://m.dharma-broadcast.example/index.html")) {
                progressDialog = null;
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (progressDialog == null) {
                    progressDialog = CProgressDialog.show(BuddhistWritingsActivity.this);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            util.setLog("TWebViewClient", "3");
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (view.canGoForward()) {
                btn_next.setImageResource(R.drawable.btn_next);
            } else {
                btn_next.setImageResource(R.drawable.btn_next_inactive);
            }

            if (view.canGoBack()) {
                btn_before.setImageResource(R.drawable.btn_before);
            } else {
                btn_before.setImageResource(R.drawable.btn_before_inactive);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Moves HTML5 video fullscreen by laying a black holder over the window's decor view, then
     * takes it away again on hide; mActivity is the host activity passed in.
     */
    private class TWebChromeClient extends WebChromeClient {
        private Activity mActivity = null;
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        /**
         * Saved when a video goes fullscreen and restored when it is hidden.
         */
        private int mOriginalOrientation;
        private FrameLayout mFullscreenContainer;
        /**
         * Fills the parent in both directions; used both for the video inside the holder and for
         * the holder inside the decor view.
         */
        private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        /**
         * The dialog cannot be cancelled, so OK, which confirms the result, is the only way out;
         * returning true tells the WebView the app shows the alert, and the script waits for that
         * confirm.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppBaseTheme))
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();

            return true;
        };

        /**
         * A fresh WebView is passed back through the transport and sendToTarget delivers it; it is
         * not added to any layout or given a client here.
         */
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
        {
            WebView nWebView = new WebView(view.getContext());
            WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
            transport.setWebView(nWebView);
            resultMsg.sendToTarget();
            return true;
        }

        public TWebChromeClient(Activity activity) {
            mActivity = activity;
        }

        /**
         * A second request while a video is already fullscreen is refused by calling its callback
         * at once; otherwise orientation is saved, the video is wrapped in the holder, added over
         * the decor view and fullscreen is turned on.
         */
        @Override
        public void onShowCustomView(final View customView, CustomViewCallback customViewCallback) {
            if (mCustomView != null) {
                customViewCallback.onCustomViewHidden();
            } else {
                mOriginalOrientation = mActivity.getRequestedOrientation();
                // The cast relies on the window's decor view being a FrameLayout.
                FrameLayout decorView = (FrameLayout) mActivity.getWindow().getDecorView();
                mFullscreenContainer = new FullscreenHolder(mActivity);
                mFullscreenContainer.addView(customView, COVER_SCREEN_PARAMS);
                decorView.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
                mCustomView = customView;
                setFullscreen(true);
                mCustomViewCallback = customViewCallback;
                super.onShowCustomView(customView, mCustomViewCallback);
            }
        }

        @Override
        public void onShowCustomView(final View customView, final int requestedOrientation, CustomViewCallback customViewCallback) {
            this.onShowCustomView(customView, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            }
            setFullscreen(false);
            FrameLayout decorView = (FrameLayout) mActivity.getWindow().getDecorView();
            decorView.removeView(mFullscreenContainer);
            mFullscreenContainer = null;
            mCustomView = null;
            mCustomViewCallback.onCustomViewHidden();
            mActivity.setRequestedOrientation(mOriginalOrientation);
        }

        /**
         * Turning on allows any orientation and sets FLAG_FULLSCREEN; turning off forces portrait,
         * clears the flag and makes system UI visible on the video view; the bitwise changes keep
         * the window's other flags.
         */
        private void setFullscreen(boolean enabled) {
            Window window = mActivity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            if (enabled) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                // mCustomView is still set here because onHideCustomView calls
                // setFullscreen(false) before clearing it.
                if (mCustomView != null) {
                    mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
            window.setAttributes(winParams);
        }

        /**
         * Black backing for the fullscreen video; returning true from onTouchEvent consumes
         * touches the video does not handle, so they never reach the views underneath.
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
    public void onBackPressed() {
        if (wb_webview != null && wb_webview.canGoBack()) {
            wb_webview.goBack();
        } else {
            util.appEndDialog(mContext);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ActivityHelper.hideSystemBars(this,
                findViewById(android.R.id.content));
    }
}
