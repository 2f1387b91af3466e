/*
 * Checks, under Robolectric, what AppsFlyerLibCore$9 does with attribution results when it is
 * built around a stored map of campaign winter and media source ads. Before each test a listener
 * is put into AppsFlyerLibCore.г to record what it is handed. saved() reads what landed in the
 * app's shared preferences, so each test can compare both.
 */
package com.appsflyer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.appsflyer.internal.aa;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkAttributionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Map<String, String> stored = new HashMap<>(Map.of("campaign", "winter", "media_source", "ads"));
    private final aa.a callback = new AppsFlyerLibCore$9(stored, new WeakReference<>(context));
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void listen() {
        AppsFlyerLibCore.г = new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                // A copy, so what was heard cannot change if the handed map is altered later.
                heard.add(new HashMap<>(attributionData));
            }

            @Override
            public void onAttributionFailure(String error) {
                heard.add(error);
            }
        };
    }

    private String saved() {
        // Null when nothing has been saved under deeplinkAttribution.
        return context.getSharedPreferences(AppsFlyerLibCore.PREFERENCES, Context.MODE_PRIVATE).getString("deeplinkAttribution", null);
    }

    @Test
    public void dataIsMergedOverTheStoredSavedAndHandedOn() throws Exception {
        callback.ɩ(Map.of("media_source", "email", "deep_link_value", "bonus"));

        // Expected merge: media_source ads is replaced by email, campaign winter is kept and
        // deep_link_value is added, giving three keys; the saved JSON must hold exactly these.
        Map<String, String> merged = Map.of("campaign", "winter", "media_source", "email", "deep_link_value", "bonus");
        assertEquals(asList(merged), heard);
        JSONObject json = new JSONObject(saved());
        assertEquals(3, json.length());
        for (String key : merged.keySet()) {
            assertEquals(merged.get(key), json.getString(key));
        }
    }

    @Test
    public void failureIsSavedAndReportedOnlyToAListener() throws Exception {
        callback.ı("timeout");
        assertEquals(asList("timeout"), heard);
        // On failure the stored map must still be saved, so campaign winter is there.
        assertEquals("winter", new JSONObject(saved()).getString("campaign"));

        // With the preferences cleared and no listener set, a second failure must add nothing to
        // heard and save nothing.
        context.getSharedPreferences(AppsFlyerLibCore.PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
        AppsFlyerLibCore.г = null;
        callback.ı("timeout again");
        assertEquals(asList("timeout"), heard);
        assertNull(saved());
    }
}
