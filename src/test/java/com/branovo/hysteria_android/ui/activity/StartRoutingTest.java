/*
 * Checks where the start screens send the user: the launcher activity forwards to the splash
 * screen and finishes, and the splash screen shows the guide on first run, otherwise routing by
 * whether a token is stored.
 */
package com.branovo.hysteria_android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartRoutingTest extends AppTestCase {

    @Test
    public void launcherForwardsToSplash() {
        UmengPushSplashActivity launcher = launch(UmengPushSplashActivity.class);
        assertEquals(SplashActivity.class.getName(), nextStarted(launcher));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void firstRunShowsGuideWhoseStartButtonOpensEntry() {
        SplashActivity splash = launch(SplashActivity.class);
        ViewPager guide = (ViewPager) splash.findViewById(R.id.welcome_page_container);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The start button lives on the guide's last page and exists only once that page is built,
        // hence the wait on the next line.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        waitUntil(() -> splash.findViewById(R.id.btn_start) != null);
        splash.findViewById(R.id.btn_start).performClick();
        waitUntil(splash::isFinishing);
        assertEquals(EntryActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void laterRunWithoutTokenOpensEntry() {
        // first_run set to false in the "app_setting" preferences skips the guide; commit writes
        // the value before the launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", 0).edit().putBoolean("first_run", false).commit();
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals(View.GONE, splash.findViewById(R.id.welcome_page_container).getVisibility());
        assertEquals(EntryActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void storedTokenOpensMain() throws Exception {
        // A stored sign-in sends splash straight to the main screen.
        signIn("13800000001");
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
    }
}
