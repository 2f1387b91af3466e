/*
 * Stand-in for the Open Measurement SDK's device utility: the SDK is not here. a() reads the
 * device category from the system configuration's UI mode: a television is CTV.
 */
package com.iab.omid.library.ironsrc.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.iab.omid.library.ironsrc.adsession.DeviceCategory;

public class a {

    public static DeviceCategory a() {
        int type = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_TELEVISION ? DeviceCategory.CTV : DeviceCategory.OTHER;
    }
}
