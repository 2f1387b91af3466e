/* Stand-in for the Open Measurement SDK's device category: the SDK is not here. */
package com.iab.omid.library.ironsrc.adsession;

public enum DeviceCategory {
    CTV,
    OTHER
}
