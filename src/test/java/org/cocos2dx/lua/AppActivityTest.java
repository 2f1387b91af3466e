/*
 * Launches the app through the manifest and checks three results: the application created its
 * plugins, one alarm with request code 1 is pending, and both ad kinds have loaded and told Lua
 * with data 0.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import org.cocos2dx.lua.Max.MaxPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startCreatesThePluginsAndTheFirstAdsReachLua() throws Exception {
        AppActivity activity = Launcher.start();

        MainApplication app = MainApplication.getInstance();
        assertSame(activity.getApplication(), app);
        assertNotNull(app.mPushNotificationPlugin);
        assertNotNull(app.mFBPlugin);
        assertNotNull(app.mGPPlugin);
        assertNotNull(app.mAppsFlyerPlugin);
        AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
        // peekNextScheduledAlarm leaves the alarm in place, unlike getNextScheduledAlarm.
        assertEquals(1, shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm().operation).getRequestCode());
        assertEquals(1, MaxPlugin.rewardVideoAdIsReady());
        assertEquals(1, MaxPlugin.interstitialAdIsReady());
        // Two load reports with data 0 are expected, one per ad kind.
        assertEquals(asList("0 videoAdLoadSuccess", "0 videoAdLoadSuccess"), Launcher.lua());
    }
}
