/*
 * Stand-in for the AppLovin MAX SDK's interstitial ad: the ad network is not here. A load fills
 * with a placeholder ad, ready until shown, unless a test's own call has turned fill off
 * (setFill); then loads fail. Showing a ready ad plays it through: displayed, then hidden.
 * Listeners are called on the main looper, as the SDK calls them.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private static boolean fill = true;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    /** A test's own call: with fill off, every load fails. */
    public static void setFill(boolean on) {
        fill = on;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (fill) {
                ad = new MaxAd() {};
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        final MaxAd shown = ad;
        ad = null;
        handler.post(() -> {
            if (shown == null) {
                listener.onAdDisplayFailed(null, new MaxError("No ad is ready"));
                return;
            }
            listener.onAdDisplayed(shown);
            play(shown);
            listener.onAdHidden(shown);
        });
    }

    void play(MaxAd shown) {
    }
}
