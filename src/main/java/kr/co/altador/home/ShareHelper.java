/*
 * Shows a chooser dialog of installed plain-text share targets, narrowed by package-name
 * fragments, and routes the pick either to the hosting web page or to a direct share intent.
 * share() asks the package manager for ACTION_SEND text/plain handlers, filters them, and gives
 * the survivors to ShareIntentListAdapter inside an AlertDialog. Five of the click branches call
 * the page's sendSns JavaScript function with a channel key on the given WebView. Any other pick
 * gets an explicit ACTION_SEND carrying the constructor's subject and body.
 */
package kr.co.altador.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import kr.co.altador.R;

public class ShareHelper {
    
    private int width = 320;
    private int height = 100;
    
    private Context context;
    private String subject;
    private String body;
    
    private WebView webView;
    
    public ShareHelper(Context context, String subject, String body, WebView webView) {
        this.context = context;
        this.subject = subject;
        this.body = body;
        
        this.webView = webView;
    }
    
    public void share() {
        
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        // The query intent carries only an action and a MIME type, so every activity registered
        // for plain-text sends comes back before filtering. An empty result is not special-cased:
        // the dialog is still built and shown.
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        List<ResolveInfo> intentList = new ArrayList<ResolveInfo>();
        
        // keep only the supported share targets
        for (int i = 0; i < resolveInfoList.size(); i++) {
            ResolveInfo resolveInfo = resolveInfoList.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            // Matching is by substring, so a fragment selects every package whose name contains it
            // anywhere. Adding a fragment here only puts the target in the list; what a click does
            // is decided separately in the handler below.
            if (packageName.contains("android.email")
                || packageName.contains("com.kakao.talk")
                || packageName.contains("band")
                || packageName.contains("com.kakao.story")
                || packageName.contains("twitter")
                || packageName.contains("facebook")
                || packageName.contains("mms")
                || packageName.contains("android.gm")) {
                intentList.add(resolveInfo);
            }
        }
        
        // Wrapping the context applies AppBaseTheme to the dialog instead of whatever theme the
        // caller's context carries.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
        final ShareIntentListAdapter adapter = new ShareIntentListAdapter(context, R.layout.layout_share, intentList.toArray());
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The first two branches compare the whole package name while the later ones test
                // substrings, and the first match wins. A package that passed the filter by merely
                // containing one of the first two strings is therefore checked against the later
                // fragments, and otherwise shared directly.
                ResolveInfo resolveInfo = (ResolveInfo) adapter.getItem(which);
                if (resolveInfo.activityInfo.packageName.equals("com.kakao.talk")) {
                    
                    // Posting defers loadUrl to the WebView's message queue, after this click
                    // returns. The page function receives only the channel key, never subject or
                    // body.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:sendSns('kakaotalk')");
                        }
                    });
                    
                } else if (resolveInfo.activityInfo.packageName.equals("com.kakao.story")) {
                    
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:sendSns('kakaostory')");
                        }
                    });
                    
                } else if (resolveInfo.activityInfo.packageName.contains("facebook")) {
                    
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:sendSns('facebook')");
                        }
                    });
                    
                } else if (resolveInfo.activityInfo.packageName.contains("band")) {
                    
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:sendSns('band')");
                        }
                    });
                    
                } else if (resolveInfo.activityInfo.packageName.contains("twitter")) {
                    
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:sendSns('twitter')");
                        }
                    });
                    
                } else {
                    // The explicit component from the chosen ResolveInfo sends the share straight
                    // to that activity, with no second system chooser.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                    context.startActivity(shareIntent);
                }
            }
        });
        
        final AlertDialog shareDialog = builder.create();
        shareDialog.show();
    }
    
}
