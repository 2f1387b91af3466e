package com.appsflyer;

import android.content.Context;

import com.appsflyer.internal.aa;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibCore$9 implements aa.a {
    private Map attributionData;
    private WeakReference contextReference;

    AppsFlyerLibCore$9(Map map, WeakReference weakReference) {
        this.attributionData = map;
        this.contextReference = weakReference;
    }

    @Override
    public final void ɩ(Map<String, String> s1) {
        Iterator iterator0 = s1.keySet().iterator();
        while(iterator0.hasNext()) {
            String s = (String)iterator0.next();
            // Keys already present in the stored map are overwritten by the incoming values.
            this.attributionData.put(s, s1.get(s));
        }
        // The merged map is saved before it is handed on below.
        this.saveDeeplinkAttribution(this.attributionData);
        AppsFlyerLibCore.access$31600(this.attributionData);
    }

    @Override
    public final void ı(String s) {
        // Failure data is saved only when a listener is set; with none, nothing is stored or
        // reported.
        if(AppsFlyerLibCore.г != null) {
            this.saveDeeplinkAttribution(this.attributionData);
            AFLogger.afDebugLog("Calling onAttributionFailure with:\n" + s);
            AppsFlyerLibCore.г.onAttributionFailure(s);
        }
    }

    // Stores the attribution data as JSON while the context is still reachable
    private void saveDeeplinkAttribution(Map<String, String> map) {
        // If the context has been collected, saving is skipped silently.
        if (this.contextReference.get() != null) {
            String json = new JSONObject(map).toString();
            AppsFlyerLibCore.access$32100((Context) this.contextReference.get(), "deeplinkAttribution", json);
        }
    }
}
