/*
 * Checks under Robolectric that the manifest's launcher intent resolves to HomeActivity. It then
 * checks that a home screen built from that intent has loaded the home page into its web view and
 * shows all six tab buttons, each with a click handler.
 */
package kr.co.altador;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import kr.co.altador.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheHomeSiteWithItsTabBar() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        WebView web = home.findViewById(R.id.wb_webview);
        // getLastLoadedUrl reports the last address given to the WebView, so this passes only if
        // nothing else is loaded after setup.
        assertEquals("https://m.altador.co.kr/index2.html", shadowOf(web).getLastLoadedUrl());
        for (int id : new int[] {R.id.btn_home, R.id.btn_before, R.id.btn_next, R.id.btn_today, R.id.btn_share, R.id.btn_setting}) {
            View tab = home.findViewById(id);
            // isShown also requires every parent to be visible, so a hidden tab bar fails this
            // check too.
            assertTrue(tab.isShown() && tab.hasOnClickListeners());
        }
    }
}
