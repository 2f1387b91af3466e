/*
 * Checks the local notifications the app sets up: the startup goal alarm, notifications scheduled
 * from Lua, the boot broadcast and clearing stored ids. Alarms are read from Robolectric's
 * AlarmManager shadow and fired by sending their PendingIntents. Idling the main looper afterwards
 * lets the receiver post to the NotificationManager.
 */
package org.cocos2dx.lua.localNotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenlemex.igniteslots.R;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Launcher;
import org.cocos2dx.lua.MainApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationPluginTest {

    @Test
    public void startSchedulesTheGoalEveryThreeDaysAtElevenUtc() throws Exception {
        AppActivity activity = Launcher.start();

        List<ScheduledAlarm> alarms = shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Startup must leave exactly one alarm, request code 1, repeating every three days.
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(1, shadowOf(alarm.operation).getRequestCode());
        assertEquals(3 * AlarmManager.INTERVAL_DAY, alarm.interval);
        long delay = alarm.triggerAtTime - System.currentTimeMillis();
        // The first trigger is the next 11:00 UTC, so at most a day ahead; the one-second slack
        // below zero allows for time passing between scheduling and this check.
        assertTrue(delay > -1000 && delay <= AlarmManager.INTERVAL_DAY);
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        time.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(11, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, time.get(Calendar.MINUTE));
        // The alarm carries the LocalPushAction broadcast with the goal text as its body extra.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("LocalPushAction", intent.getAction());
        assertEquals("🏆Today's goal:win a tourament on Ignite slots!", intent.getStringExtra("body"));
    }

    @Test
    public void notificationsFromLuaArePostedWhenTheirAlarmsFire() throws Exception {
        AppActivity activity = Launcher.start();
        AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
        // getNextScheduledAlarm removes the startup alarm, so the loop below sees only the two
        // alarms from Lua.
        shadowOf(alarmManager).getNextScheduledAlarm();

        PushNotificationPlugin.scheduleLocalNotificationWith(60, "Your bonus is ready");
        PushNotificationPlugin.scheduleLocalNotificationWith(120, "Spin again");
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Lua's notifications are one-shot (interval 0); sending fires each one at once
            // instead of after 60 or 120 seconds.
            assertEquals(0, alarm.interval);
            alarm.operation.send();
        }
        Launcher.idle();

        NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
        // Ids are expected to start at 100 and rise in scheduling order: 100 for the first text,
        // 101 for the second.
        assertEquals(2, shadowOf(notificationManager).size());
        assertPosted(notificationManager, shadowOf(notificationManager).getNotification(100), "Your bonus is ready");
        assertPosted(notificationManager, shadowOf(notificationManager).getNotification(101), "Spin again");
    }

    private void assertPosted(NotificationManager notificationManager, Notification notification, String text) {
        // The channel must exist, the title is the app name and a tap opens AppActivity; the
        // masked check needs the auto-cancel flag whatever other flags are set.
        assertNotNull(notificationManager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Ignite Slots", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
    }

    @Test
    public void bootCompletedIsReceivedAndPostsNothing() throws Exception {
        AppActivity activity = Launcher.start();

        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Launcher.idle();

        // The second log line under PushReceiver names the boot action, and no notification
        // follows.
        assertEquals("ACTION_BOOT_COMPLETED", ShadowLog.getLogsForTag("PushReceiver").get(1).msg);
        assertEquals(0, shadowOf(activity.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void clearNoifyInPreferencesRemovesOnlyThatId() throws Exception {
        AppActivity activity = Launcher.start();
        SharedPreferences preferences = activity.getSharedPreferences("PushNotificationPlugin", Context.MODE_PRIVATE);
        // Stored ids are keys in the PushNotificationPlugin preferences file, one per notification
        // id written as text.
        preferences.edit().putLong("100", 1L).putLong("101", 2L).commit();

        MainApplication.getInstance().mPushNotificationPlugin.clearNoifyInPreferences(100);
        // Clearing an id that is not stored (102) must leave the others untouched.
        MainApplication.getInstance().mPushNotificationPlugin.clearNoifyInPreferences(102);

        assertFalse(preferences.contains("100"));
        assertTrue(preferences.contains("101"));
    }
}
