/*
 * Stand-in for the AppsFlyer SDK's core, with only what AppsFlyerLibCore$9 uses: the SDK is not
 * here. г is the conversion listener the app set; access$31600 hands attribution data to it;
 * access$32100 keeps a value in the SDK's preferences.
 */
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLibCore {
    static final String PREFERENCES = "appsflyer-data";

    static AppsFlyerConversionListener г;

    static void access$31600(Map<String, String> attributionData) {
        if (г != null) {
            г.onAppOpenAttribution(attributionData);
        }
    }

    static void access$32100(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
