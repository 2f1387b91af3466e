/*
 * Receives the alarm broadcasts scheduled by PushNotificationPlugin and posts them as system
 * notifications that open AppActivity when tapped. onReceive logs a trace line and hands off to
 * the long-named method, which dispatches on the intent action. LocalPushAction reads the id,
 * title and body extras and calls pushLocalNotify, while boot completion is only logged.
 */
package org.cocos2dx.lua.localNotify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.fenlemex.igniteslots.R;
import com.safedk.android.utils.Logger;

import org.cocos2dx.lua.AppActivity;

public class PushReceiver extends BroadcastReceiver {

    private static final String LOGTAG = "PushReceiver";
    private static final String CHANNEL_ID = "LocalPush";

    public void safedk_PushReceiver_onReceive_ab2c523a234258322234b53f0f81b784(Context context, Intent intent) {
        Log.d(LOGTAG, "onReceive");

        String action = intent.getAction();
        if (action.equals("LocalPushAction")) {
            Log.d(LOGTAG, "onReceive: LocalPushAction");
            // A missing id extra defaults to 0. Notifying with an id already on screen replaces
            // that notification, so alarms that share an id show only the latest one.
            int notifyId = intent.getIntExtra("id", 0);
            String title = intent.getStringExtra("title");
            String body = intent.getStringExtra("body");
            Log.d(LOGTAG, "id:" + notifyId + "body:" + body);
            pushLocalNotify(context, notifyId, title, body);

        } else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            Log.d(LOGTAG, "ACTION_BOOT_COMPLETED");
        }
    }

    public void pushLocalNotify(Context context, int id, String title, String body) {

        Log.d(LOGTAG, "pushLocalNotify");

        // Uses request code 0 for every notification, so all of them share one PendingIntent to
        // AppActivity, updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, AppActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        // Notification channels exist only from API 26; creating a channel that already exists is
        // a no-op, so doing it on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(CHANNEL_ID);
        }
        // setAutoCancel removes the notification once it is tapped, and DEFAULT_ALL applies the
        // system default sound, vibration and lights.
        Notification notification = builder.setTicker(title).setContentTitle(title).setContentText(body)
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                .build();

        notificationManager.notify(id, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("Cocos2D|SafeDK: Execution> Lorg/cocos2dx/lua/localNotify/PushReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        safedk_PushReceiver_onReceive_ab2c523a234258322234b53f0f81b784(context, intent);
    }

}
