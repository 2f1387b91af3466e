/*
 * Tracks whether an HDMI audio output is plugged in, reporting it only when a.a() returns
 * DeviceCategory.CTV. a(Context) registers a broadcast receiver that writes plug events into the
 * shared static status, and a() reads that status. The status starts as UNKNOWN, so a() can only
 * return NOT_DETECTED after a disconnect event has arrived.
 */
package com.iab.omid.library.ironsrc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iab.omid.library.ironsrc.adsession.DeviceCategory;
import com.iab.omid.library.ironsrc.adsession.OutputDeviceStatus;
import com.safedk.android.utils.Logger;

public class e {
    private static OutputDeviceStatus outputDeviceStatus = OutputDeviceStatus.UNKNOWN;

    /**
     * On any category other than CTV this returns UNKNOWN, whatever the receiver has stored.
     */
    public static OutputDeviceStatus a() {
        if (a.a() != DeviceCategory.CTV) {
            return OutputDeviceStatus.UNKNOWN;
        }
        return outputDeviceStatus;
    }

    /**
     * Each call registers a further receiver on the given context, and all of them write the same
     * static field.
     */
    public static void a(Context context) {
        IntentFilter filter = new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/ironsrc/utils/e$a;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
                if (intent.getAction() == "android.media.action.HDMI_AUDIO_PLUG") {
                    // A missing extra gives -1, which matches neither branch, so the stored status
                    // is left unchanged.
                    int audioPlugState = intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1);
                    if (audioPlugState == 0) { // Disconnected
                        outputDeviceStatus = OutputDeviceStatus.NOT_DETECTED;
                    } else if (audioPlugState == 1) { // Connected
                        // A connected plug is reported as UNKNOWN, not as detected.
                        outputDeviceStatus = OutputDeviceStatus.UNKNOWN;
                    }
                }
            }
        }, filter);
    }
}
