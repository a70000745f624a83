/*
 * Each test builds its activity with Robolectric and inspects it through shadows: started intents
 * through shadowOf(activity), toasts through ShadowToast, and queued UI work by idling the main
 * looper. The server rule from AppTestSupport runs around every test, and tearDown resets
 * GktPayManager's subscription flag to false so that a paid test cannot leak into the next one.
 */
package com.velvitra.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ndp.paysdk.activity.SubscribeSmartWapActivity;
import com.ndp.paysdk.manager.GktPayManager;
import com.velvitra.gp.main.MainActivity;
import com.velvitra.gp.ui.SplashActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start, splash, the main screen's tabs, the subscription check and back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    @After
    public void tearDown() {
        GktPayManager.setSubscribed(false);
    }

    @Test
    public void launcherStartsSplashThenMainAfterThreeSeconds() {
        // Robolectric creates GameApplication before the test body, so its static fields are
        // already set here.
        assertEquals("1.0.0", GameApplication.versionName);
        assertEquals(1, GameApplication.versionCode);
        assertEquals("velvitra_gp", GameApplication.appId);
        assertEquals("velvitra_gp_secret", GameApplication.sec);
        assertEquals("", GameApplication.deviceId);

        // The launcher intent comes from the manifest, so this proves SplashActivity is the entry
        // point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class, launch).create().start().resume();
        SplashActivity splash = controller.get();
        // Checks that the splash background was created from the bg_splash drawable resource.
        assertEquals(R.drawable.bg_splash, shadowOf(splash.findViewById(R.id.splash_view).getBackground()).getCreatedFromResId());
        // Nothing is started yet: the hand-off waits for the splash to become visible.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Once the splash is on screen, Robolectric runs its frames until the 3 s animation ends.
        long shown = SystemClock.uptimeMillis();
        controller.visible();
        // visible() returns only after MainActivity was started, so the started intent is already
        // recorded.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // At least 3000 ms of uptime must pass from visible to the start, so an early jump fails
        // here.
        assertTrue(SystemClock.uptimeMillis() - shown >= 3000);
        // The splash finishes itself when it hands off.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingATabShowsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_content);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_layout);
        assertEquals(4, tabs.getChildCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());

        // performClick goes through the tab's click listener; idling the main looper runs any page
        // change it posted.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        // iv_puzzle must be on screen once page 2 is current.
        assertTrue(main.findViewById(R.id.iv_puzzle).isShown());
    }

    @Test
    public void unpaidStartOpensSubscriptionWhoseResultFinishesMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the default unpaid flag, setup() alone must have started the subscription screen.
        Intent subscribe = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscribeSmartWapActivity.class.getName(), subscribe.getComponent().getClassName());
        // The default true makes the test fail unless MainActivity puts IS_NEED_INIT as false
        // explicitly.
        assertFalse(subscribe.getBooleanExtra("IS_NEED_INIT", true));

        // The subscription result broadcast; MainActivity must finish once the looper delivers it.
        main.sendBroadcast(new Intent("COM.INTER.BEAUTIFULPHOTO.SUBSCRIBERESULT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void paidStartOpensNoSubscription() {
        // Set before setup so the check made while MainActivity starts sees a paid user.
        GktPayManager.setSubscribed(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        String exitHint = main.getString(R.string.action_quite_app);

        // First press: only the hint toast, and the activity stays.
        main.onBackPressed();
        assertEquals(exitHint, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A second press more than 3 s later only shows the hint again.
        ShadowToast.reset();
        // A real 3100 ms wait, just past the 3 s window, instead of advancing the looper.
        Thread.sleep(3100);
        main.onBackPressed();
        assertEquals(exitHint, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // This press comes right after the second, inside 3 s of it, so the activity now finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
