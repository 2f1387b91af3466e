/*
 * Drives MaxPlugin's rewarded and interstitial ads through the app's own startup and reads the Lua
 * messages each step produces, most of them a data number followed by an event name.
 * MaxInterstitialAd.setFill is a static switch deciding whether loads succeed, so the @After
 * method turns it back on.
 */
package org.cocos2dx.lua.Max;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.MaxInterstitialAd;

import java.time.Duration;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Launcher;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MaxPluginTest {

    @After
    public void fillBack() {
        MaxInterstitialAd.setFill(true);
    }

    @Test
    public void rewardedAdPlaysThroughToTheLuaHandler() throws Exception {
        Launcher.start();
        // Drops the startup's own load messages, so only this test's calls are compared.
        ShadowLog.clear();

        MaxPlugin.requestRewardVideoAd();
        Launcher.idle();
        assertEquals(1, MaxPlugin.rewardVideoAdIsReady());
        MaxPlugin.showRewardVideoAdWithData(7);
        // Showing clears readiness at once, before the looper runs the play events.
        assertEquals(0, MaxPlugin.rewardVideoAdIsReady());
        Launcher.idle();

        // The leading 0 success comes from the request above; after the close with data 7, a new
        // load is reported under 7 and readiness returns to 1.
        assertEquals(asList("0 videoAdLoadSuccess", "7 videoAdStartPlay", "7 videoPlayComplete", "7 videoAdDidClose",
                "7 videoAdLoadSuccess"), Launcher.lua());
        assertEquals(1, MaxPlugin.rewardVideoAdIsReady());
    }

    @Test
    public void interstitialAdPlaysThroughAndANewHandlerReleasesTheOld() throws Exception {
        Launcher.start();
        ShadowLog.clear();

        MaxPlugin.requestInterstitialAd();
        Launcher.idle();
        assertEquals(1, MaxPlugin.interstitialAdIsReady());
        MaxPlugin.showInterstitialAdWithData(7);
        Launcher.idle();
        MaxPlugin.showInterstitialAdWithData(8);
        Launcher.idle();

        // Interstitials report no play-complete; showing with 8 first releases handler 7, then
        // runs the same start, close and reload cycle.
        assertEquals(asList("0 videoAdLoadSuccess", "7 videoAdStartPlay", "7 videoAdDidClose", "7 videoAdLoadSuccess",
                "release 7", "8 videoAdStartPlay", "8 videoAdDidClose", "8 videoAdLoadSuccess"), Launcher.lua());
    }

    @Test
    public void failedLoadsAreRetriedThreeSecondsLater() throws Exception {
        MaxInterstitialAd.setFill(false);
        Launcher.start();
        assertEquals(asList("0 videoAdLoadFail", "0 videoAdLoadFail"), Launcher.lua());
        assertEquals(0, MaxPlugin.rewardVideoAdIsReady());
        assertEquals(0, MaxPlugin.interstitialAdIsReady());

        MaxInterstitialAd.setFill(true);
        ShadowLog.clear();
        // Both failed loads are retried after three seconds of looper time, and with fill back on
        // both succeed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(asList("0 videoAdLoadSuccess", "0 videoAdLoadSuccess"), Launcher.lua());
        assertEquals(1, MaxPlugin.rewardVideoAdIsReady());
        assertEquals(1, MaxPlugin.interstitialAdIsReady());
    }

    @Test
    public void beforeTheSdkIsInitialisedNothingIsReadyOrShown() throws Exception {
        AppActivity activity = Launcher.start();
        ShadowLog.clear();

        // With a second MaxPlugin created, both kinds must report not ready, a show with 9 must
        // play nothing, and both loads then report success under 9.
        new MaxPlugin(activity);
        assertEquals(0, MaxPlugin.rewardVideoAdIsReady());
        assertEquals(0, MaxPlugin.interstitialAdIsReady());
        MaxPlugin.showRewardVideoAdWithData(9);
        Launcher.idle();

        assertEquals(asList("9 videoAdLoadSuccess", "9 videoAdLoadSuccess"), Launcher.lua());
    }
}
