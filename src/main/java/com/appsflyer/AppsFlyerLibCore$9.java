/*
 * Receives attribution results through the aa.a callback and saves them as JSON under
 * "deeplinkAttribution" through the weakly held context. On success the incoming entries are
 * merged into the stored map before saving and forwarding. On error, saving and notifying
 * onAttributionFailure happen only when AppsFlyerLibCore.г is set.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.internal.aa;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibCore$9 implements aa.a {
    private Map<String, String> attributionData;
    private WeakReference<Context> contextReference;

    AppsFlyerLibCore$9(Map<String, String> map, WeakReference<Context> weakReference) {
        this.attributionData = map;
        this.contextReference = weakReference;
    }

    @Override
    public final void ɩ(Map<String, String> data) {
        // Incoming values replace existing entries with the same key, changing the constructor's
        // map in place.
        for (String key : data.keySet()) {
            this.attributionData.put(key, data.get(key));
        }
        this.saveDeeplinkAttribution(this.attributionData);
        AppsFlyerLibCore.access$31600(this.attributionData);
    }

    @Override
    public final void ı(String error) {
        // With no listener set, the stored data is not saved either.
        if(AppsFlyerLibCore.г != null) {
            this.saveDeeplinkAttribution(this.attributionData);
            AFLogger.afDebugLog("Calling onAttributionFailure with:\n" + error);
            AppsFlyerLibCore.г.onAttributionFailure(error);
        }
    }

    // Stores the attribution data as JSON while the context is still reachable
    private void saveDeeplinkAttribution(Map<String, String> map) {
        // Saving is skipped once the context has been garbage-collected.
        if (this.contextReference.get() != null) {
            String json = new JSONObject(map).toString();
            AppsFlyerLibCore.access$32100(this.contextReference.get(), "deeplinkAttribution", json);
        }
    }
}
