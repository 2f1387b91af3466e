/*
 * Connects AppLovin MAX rewarded and interstitial ads to the Lua scripts of a Cocos2d-x game. The
 * constructor stores itself as a static singleton and initializes the SDK. When initialization
 * completes, it creates both ads, attaches their listeners and starts the first loads. Static
 * methods called from Lua request loads, report readiness as 1 or 0, and show an ad after storing
 * the Lua handler that listener events report to. Events become fixed status strings, which
 * callLuaFunction passes to that handler on the GL thread. Failed loads retry after three seconds,
 * and closed or failed displays reload at once. Both ad types share one handler id, so the handler
 * from the most recent show call receives events from both ads.
 */
package org.cocos2dx.lua.Max;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class MaxPlugin extends Activity {
    private static final String LOGTAG = "MaxPlugin";
    /**
     * Assigned in the constructor and dereferenced by every static method, so the constructor must
     * run before any of them is called.
     */
    private static MaxPlugin sInstance = null;

    /**
     * Stays null until the SDK initialization callback runs; the static methods treat null as
     * nothing to load, not ready, or nothing to show.
     */
    private MaxRewardedAd rewardedAd;
    private MaxInterstitialAd interstitialAd;

    /**
     * The interstitial listener sends these same strings, so a load success from either ad reaches
     * Lua as the identical value and does not say which ad fired.
     */
    final String VIDEO_AD_LOAD_SUCCESS = "videoAdLoadSuccess";
    final String VIDEO_AD_LOAD_FAIL = "videoAdLoadFail";
    final String VIDEO_AD_PLAY_START = "videoAdStartPlay";
    final String VIDEO_AD_PLAY_COMPLETED = "videoPlayComplete";
    final String VIDEO_AD_PLAY_CLOSE = "videoAdDidClose";
    final String VIDEO_AD_PLAY_FAIL = "videoPlayFail";

    private static final String AD_UNIT_ID_REWARDVIDEO = "YOUR_REWARDED_AD_UNIT_ID";
    private static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    private AppActivity mActivity = null;
    /**
     * This is a Lua function handle from the bridge, where 0 means none is held. Each show method
     * releases the old handle and stores a new one here, and every listener event is sent to it.
     */
    private int luaMaxAdStatusId;

    public MaxPlugin(AppActivity activity) {
        mActivity = activity;
        sInstance = this;

        // The mediation provider is set on the shared SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance(mActivity).setMediationProvider("max");

        // Both ads are created only inside this callback, so load, ready and show calls made
        // before it fires return early.
        AppLovinSdk.getInstance(mActivity).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads

                rewardedAd = MaxRewardedAd.getInstance(AD_UNIT_ID_REWARDVIDEO, sInstance.mActivity );
                rewardedAd.setListener(new MaxRewardedAdListener() {
                    @Override
                    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {}

                    @Override
                    public void onAdLoaded(final MaxAd ad) {
                        Log.d(LOGTAG, "onRewardedVideoLoadSuccess");
                        callLuaFunction( luaMaxAdStatusId, VIDEO_AD_LOAD_SUCCESS,false);
                    }

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                        // Rewarded ad failed to load; retry after a fixed delay
                        Log.d(LOGTAG, "onRewardedVideoLoadFailure:" + error.getAdLoadFailureInfo());
                        callLuaFunction( luaMaxAdStatusId, VIDEO_AD_LOAD_FAIL,false);

                        // Each failure schedules one reload after 3000 ms, and a reload that fails
                        // again schedules another, so retries continue until a load succeeds. The
                        // Handler runs the retry on the looper of the thread that delivered this
                        // callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rewardedAd.loadAd();
                            }
                        }, 3000);
                    }

                    @Override
                    public void onAdDisplayed(final MaxAd ad) {}

                    @Override
                    public void onAdClicked(final MaxAd ad) {}

                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                        // Rewarded ad failed to display, load the next ad
                        Log.d(LOGTAG, "onRewardedVideoPlaybackError:" + error.getMessage());
                        callLuaFunction( luaMaxAdStatusId, VIDEO_AD_PLAY_FAIL,false);

                        // A failed display leaves no ad ready, so a fresh load is started straight
                        // away for the next show call.
                        rewardedAd.loadAd();
                    }

                    @Override
                    public void onAdHidden(final MaxAd ad) {
                        Log.d(LOGTAG, "onRewardedVideoClosed");
                        callLuaFunction( luaMaxAdStatusId, VIDEO_AD_PLAY_CLOSE,false);

                        // A shown ad is not shown again, so closing it triggers the load of the
                        // next one.
                        rewardedAd.loadAd();
                    }

                    @Override
                    public void onRewardedVideoStarted(MaxAd ad)
                    {
                        // Rewarded ad video started
                        Log.d(LOGTAG, "onRewardedVideoStarted");
                        callLuaFunction( luaMaxAdStatusId, VIDEO_AD_PLAY_START,false);
                    }

                    @Override
                    public void onRewardedVideoCompleted(MaxAd ad)
                    {
                        // Rewarded ad video completed.
                        Log.d(LOGTAG, "onRewardedVideoCompleted");
                        callLuaFunction( luaMaxAdStatusId, VIDEO_AD_PLAY_COMPLETED,false);
                    }

                    public void onAdRevenuePaid(final MaxAd ad) {}
                });

                // Load the first rewarded ad
                rewardedAd.loadAd();

                // The interstitial is constructed directly with new, whereas the rewarded ad is
                // obtained through MaxRewardedAd.getInstance.
                interstitialAd = new MaxInterstitialAd(AD_UNIT_ID_INTERSTITIAL, sInstance.mActivity );
                interstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd maxAd) {
                        Log.d(LOGTAG, "onAdLoaded");
                        callLuaFunction( luaMaxAdStatusId, VIDEO_AD_LOAD_SUCCESS,false);
                    }

                    @Override
                    public void onAdLoadFailed(String s, MaxError maxError) {
                        Log.d(LOGTAG, "onAdLoadFailed:"+maxError.getAdLoadFailureInfo());
                        callLuaFunction( luaMaxAdStatusId, VIDEO_AD_LOAD_FAIL,false);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                interstitialAd.loadAd();
                            }
                        }, 3000);
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                        Log.d(LOGTAG, "onAdDisplayFailed:"+maxError.getMessage());
                        callLuaFunction( luaMaxAdStatusId, VIDEO_AD_PLAY_FAIL,false);
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd maxAd) {
                        Log.d(LOGTAG, "onAdDisplayed");
                        // For interstitials, being displayed is what sends the play-start string,
                        // because no separate video-start callback is used.
                        callLuaFunction( luaMaxAdStatusId, VIDEO_AD_PLAY_START,false);
                    }

                    @Override
                    public void onAdHidden(MaxAd maxAd) {
                        Log.d(LOGTAG, "onAdHidden");
                        callLuaFunction( luaMaxAdStatusId, VIDEO_AD_PLAY_CLOSE,false);
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd maxAd) {}

                    public void onAdRevenuePaid(MaxAd maxAd) {}
                });
                // The interstitial load starts right after the rewarded load, so both ads load at
                // the same time.
                interstitialAd.loadAd();
            }
        });
    }

    /**
     * Only forwards the bundle to Activity.onCreate; onCreate below calls it.
     */
    public void safedk_MaxPlugin_onCreate_c9a48d70471ff7b1f83e5ed333f20627(Bundle p0) {
        super.onCreate(p0);
    }

    /**
     * The load is posted to the activity's UI thread instead of running on the thread that made
     * the call.
     */
    public static void requestRewardVideoAd() {
        Log.d(LOGTAG, "Max requestRewardVideoAd");
        if (sInstance.rewardedAd == null) {
            return;
        }

        sInstance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sInstance.rewardedAd.loadAd();
            }
        });
    }

    /**
     * Returns an int for the Lua bridge; it returns 0 both before the ad exists and when no ad is
     * loaded.
     */
    public static int rewardVideoAdIsReady() {
        if (sInstance.rewardedAd == null) return 0;
        Log.d(LOGTAG, "rewardVideoAdIsReady:"+sInstance.rewardedAd.isReady());
        return sInstance.rewardedAd.isReady() ? 1 : 0;
    }

    /**
     * The handler is replaced before the null and ready checks. If no ad is ready, nothing is
     * shown and no event is sent, but the old handler has still been released.
     */
    public static void showRewardVideoAdWithData(int luaScriptHandler) {
        Log.d(LOGTAG, "showRewardVideoAdWithData");
        // The previous handle is released only when it is non-zero, so the initial 0 is never
        // passed to releaseLuaFunction.
        if (sInstance.luaMaxAdStatusId != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(sInstance.luaMaxAdStatusId);
        }
        sInstance.luaMaxAdStatusId = luaScriptHandler;

        if (sInstance.rewardedAd == null) {
            return;
        }

        if (sInstance.rewardedAd.isReady()) {
            Log.d(LOGTAG, "Max showRewardedVideo");
            sInstance.rewardedAd.showAd();
        }
    }

    /**
     * Same flow as requestRewardVideoAd, for the interstitial.
     */
    public static void requestInterstitialAd() {
        Log.d(LOGTAG, "mInterstitial.load()");
        if (sInstance.interstitialAd == null) {
            return;
        }
        sInstance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sInstance.interstitialAd.loadAd();
            }
        });
    }

    /**
     * Returns 1 only when the interstitial exists and reports ready, and 0 otherwise.
     */
    public static int interstitialAdIsReady() {
        if (sInstance.interstitialAd == null) return 0;
        Log.d(LOGTAG, "interstitialAdIsReady:"+sInstance.interstitialAd.isReady());
        return sInstance.interstitialAd.isReady() ? 1 : 0;
    }

    /**
     * Writes the same luaMaxAdStatusId field as the rewarded show, so later rewarded events also
     * reach this handler.
     */
    public static void showInterstitialAdWithData(int luaScriptHandler) {
        Log.d(LOGTAG, "showInterstitialAdWithData");
        if (sInstance.luaMaxAdStatusId != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(sInstance.luaMaxAdStatusId);
        }
        sInstance.luaMaxAdStatusId = luaScriptHandler;

        if (sInstance.interstitialAd == null) {
            return;
        }

        if (sInstance.interstitialAd.isReady()) {
            Log.d(LOGTAG, "mInterstitial.show()");
            sInstance.interstitialAd.showAd();
        }
    }

    // Passes the status string to the Lua callback on the GL thread
    private void callLuaFunction(final int funcId, final String value, final Boolean release)
    {
        // Every call in this class passes release as false. The handle therefore survives repeated
        // events and is released only when a show method replaces it.
        sInstance.mActivity.runOnGLThread( new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString( funcId, value );
                if (release) {
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
                }
            }});
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch is reported to DetectTouchUtils before normal dispatch runs, and the result
        // of normal dispatch is returned unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Writes an execution log entry, then delegates to the method that calls
        // Activity.onCreate.
        Logger.d("Cocos2D|SafeDK: Execution> Lorg/cocos2dx/lua/Max/MaxPlugin;->onCreate(Landroid/os/Bundle;)V");
        safedk_MaxPlugin_onCreate_c9a48d70471ff7b1f83e5ed333f20627(bundle);
    }

}
