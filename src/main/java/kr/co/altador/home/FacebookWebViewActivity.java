/*
 * Shows the page whose address comes in the intent's "url" extra inside an in-app WebView with
 * JavaScript enabled. System bars are hidden again on create, resume and configuration change.
 * Back first walks the WebView's own history and finishes the activity only when there is nothing
 * left to go back to.
 */
package kr.co.altador.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.altador.R;
import kr.co.altador.util.ActivityHelper;

import lia.activity.BaseActivity;

/**
 * 페이스북 공유 페이지를 앱 안의 웹뷰로 보여준다
 */
public class FacebookWebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_webview);
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // 링크는 외부 브라우저가 아닌 이 웹뷰에서 연다
        webView.setWebViewClient(new WebViewClient());

        // getStringExtra returns null when the launching intent carries no "url" extra, and that
        // value is passed to loadUrl as it is.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This repeats the onCreate call so the bars are hidden each time the screen comes back to
        // the front.
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityHelper.hideSystemBars(this, findViewById(android.R.id.content));
    }
}
