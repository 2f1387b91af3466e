/* Stand-in for SafeDK's DexBridge: SafeDK is not here, so there is nothing to start. */
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {

    public static void appClassOnCreateBefore(Application application) {
    }
}
