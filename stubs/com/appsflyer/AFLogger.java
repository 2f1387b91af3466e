/* Stand-in for the AppsFlyer SDK's logger: the SDK is not here; its messages go to the Android log. */
package com.appsflyer;

import android.util.Log;

public class AFLogger {

    public static void afDebugLog(String message) {
        Log.d("AppsFlyer", message);
    }
}
