/*
 * Checks the output-device status read through e.a() after HDMI audio plug broadcasts, on a
 * television configuration and on the default phone one.
 */
package com.iab.omid.library.ironsrc.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.iab.omid.library.ironsrc.adsession.OutputDeviceStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class OutputDeviceStatusTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sends the HDMI audio plug broadcast, adding the plug state extra only when state is
     * non-null, then runs the main looper so registered receivers handle it before the caller
     * checks.
     */
    private void hdmiAudioPlug(Integer state) {
        Intent intent = new Intent("android.media.action.HDMI_AUDIO_PLUG");
        if (state != null) {
            intent.putExtra("android.media.extra.AUDIO_PLUG_STATE", state);
        }
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "television")
    public void televisionReportsAnUnplugUntilTheNextPlug() {
        e.a(context);

        hdmiAudioPlug(0);
        assertEquals(OutputDeviceStatus.NOT_DETECTED, e.a());
        // A broadcast without a state extra must leave NOT_DETECTED in place; only a plug state of
        // 1 brings back UNKNOWN.
        hdmiAudioPlug(null);
        assertEquals(OutputDeviceStatus.NOT_DETECTED, e.a());
        hdmiAudioPlug(1);
        assertEquals(OutputDeviceStatus.UNKNOWN, e.a());
    }

    @Test
    public void phoneReportsUnknownAfterAnUnplug() {
        e.a(context);

        hdmiAudioPlug(0);
        assertEquals(OutputDeviceStatus.UNKNOWN, e.a());
    }
}
