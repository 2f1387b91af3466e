/* Stand-in for the Open Measurement SDK's output device status: the SDK is not here. */
package com.iab.omid.library.ironsrc.adsession;

public enum OutputDeviceStatus {
    UNKNOWN,
    NOT_DETECTED
}
