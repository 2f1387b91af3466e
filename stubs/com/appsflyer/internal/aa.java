/* Stand-in for the AppsFlyer SDK's deep-link resolver: the SDK is not here; a is the callback it calls. */
package com.appsflyer.internal;

import java.util.Map;

public class aa {

    public interface a {
        void ɩ(Map<String, String> attributionData);

        void ı(String error);
    }
}
