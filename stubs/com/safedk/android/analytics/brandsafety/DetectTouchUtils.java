/* Stand-in for SafeDK's DetectTouchUtils: SafeDK is not here, so touches are not reported. */
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {

    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
    }
}
