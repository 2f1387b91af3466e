/*
 * Schedules local notifications through AlarmManager as broadcasts with action LocalPushAction,
 * which PushReceiver turns into visible notifications. The constructor records itself as the
 * static instance and immediately schedules a repeating reminder with id 1 at 11:00:00 UTC every
 * three days. Lua calls scheduleLocalNotificationWith for one-shot alarms a given number of
 * seconds ahead, and each one takes a fresh id from mNotifyId. The delay helpers compare UTC
 * wall-clock fields and roll forward to the next day or week when the target time has already
 * passed.
 */
package org.cocos2dx.lua.localNotify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PushNotificationPlugin {
	private static PushNotificationPlugin sInstance;
	private static final String LOGTAG = "PushNotificationPlugin";
	private final String NOTIFI_TITLE = "Ignite Slots";
	// preference value
	private final String PREFERENCE_FILE_NAME = "PushNotificationPlugin";
	private final String KEY_NOTIFY_TIMING = "IsNotifyTiming";
	private final String KEY_NOTIFY_IS_SAVE_DATE = "IsSaveDate";
	private final String KEY_NOTIFY_DATE = "NotifyDate";

	/**
	 * Next id for one-shot alarms. It starts at 100, clear of the repeating id 1, and resets with
	 * each new instance, so a later instance reuses 100, 101 and so on and replaces alarms that
	 * have equal request codes.
	 */
	private int mNotifyId = 100;

	private Cocos2dxActivity mActivity = null;

	public PushNotificationPlugin(Cocos2dxActivity activity) {
		mActivity = activity;
		sInstance = this;

		testDate();
		init();

	}

	private void testDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Calendar c = Calendar.getInstance();
		String now = df.format(c.getTime());
		Log.d(LOGTAG, "now:" + now);

		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		Log.d(LOGTAG, "UTC:now:" + now);

	}

	private void init() {
		initNotifyTiming();
	}

	private void initNotifyTiming() {
		long intervalMillis = 3 * AlarmManager.INTERVAL_DAY;// repeat every 3 days
		pushLocalNotifyByDay(11, 0, 0, 1, "🏆Today's goal:win a tourament on Ignite slots!", intervalMillis);

	}

	private void saveData(boolean isNotifyTiming) {
		SharedPreferences settings = mActivity.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_NOTIFY_TIMING, false);

		// The first-save timestamp is written only once; after IsSaveDate becomes true, later
		// calls keep the original date.
		boolean isSave = settings.getBoolean(KEY_NOTIFY_IS_SAVE_DATE, false);
		if (!isSave) {
			Calendar c = Calendar.getInstance();
			long timeInMillis = c.getTimeInMillis();
			editor.putLong(KEY_NOTIFY_DATE, timeInMillis);
			editor.putBoolean(KEY_NOTIFY_IS_SAVE_DATE, true);
		}
		editor.commit();
	}

	private long getDelayFromDayOfWeek(int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		TimeZone timeZone = TimeZone.getTimeZone("UTC");
		c.setTimeZone(timeZone);

		int dayNow = c.get(Calendar.DAY_OF_WEEK);
		int hourNow = c.get(Calendar.HOUR_OF_DAY);
		int minuteNow = c.get(Calendar.MINUTE);
		int secondNow = c.get(Calendar.SECOND);
		// The target counts as passed when it is earlier than now, compared by day, then hour,
		// minute and second, and it then moves a week ahead. DAY_OF_WEEK runs from Sunday=1 to
		// Saturday=7. Example: target day 2 at 10:00:00, checked on day 4 at 10:00:00, becomes day
		// 9, so (9-4)*24 = 120 h and the result is 432,000,000 ms. An exact match is not passed
		// and yields 0.
		if (day < dayNow || (day == dayNow && (hour < hourNow || hour == hourNow && (minute < minuteNow || minute == minuteNow && (second < secondNow))))) {
			day = 7 + day;
		}

		// Folds the differences into hours, then minutes, then seconds; the larger units absorb
		// any negative field differences.
		day = (day - dayNow) * 24;
		hour = day + (hour - hourNow);
		minute = hour * 60 + (minute - minuteNow);
		second = minute * 60 + (second - secondNow);
		return second * 1000;

	}

	private long getDelayFromDay(int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		TimeZone timeZone = TimeZone.getTimeZone("UTC");
		c.setTimeZone(timeZone);

		int hourNow = c.get(Calendar.HOUR_OF_DAY);
		int minuteNow = c.get(Calendar.MINUTE);
		int secondNow = c.get(Calendar.SECOND);
		// Rolls to tomorrow when the time has passed. At 12:15:20 UTC with target 11:00:00, hour
		// becomes 35, so minutes = 23*60-15 = 1365 and seconds = 1365*60-20 = 81880, giving
		// 81,880,000 ms (22h44m40s). At 09:30:00 the result is 5,400,000 ms.
		if (hour < hourNow || (hour == hourNow && (minute < minuteNow || minute == minuteNow && (second < secondNow)))) {
			hour = 24 + hour;
		}

		minute = (hour - hourNow) * 60 + (minute - minuteNow);
		second = minute * 60 + (second - secondNow);

		// Int arithmetic: delays here stay under a day (about 86,400,000 ms), and the weekly
		// helper stays under 8 days (about 691,200,000 ms), both within int range.
		return second * 1000;

	}

	private void pushLocalNotifyByWeek(int day, int hour, int minute, int second, int id, String text, long intervalMillis) {
		long delay = this.getDelayFromDayOfWeek(day, hour, minute, second);
		long millis = System.currentTimeMillis() + delay;
		Log.d(LOGTAG, "pushLocalNotifyByWeek time:" + millis);

		Log.d(LOGTAG, "test:system.currentTimeMillis:" + System.currentTimeMillis());
		Log.d(LOGTAG, "test:Calendar.getInstance().getTimeInMillis" + Calendar.getInstance().getTimeInMillis());
		// send broadcast
		Intent intent = new Intent("LocalPushAction");
		intent.putExtra("id", id);
		intent.putExtra("title", NOTIFI_TITLE);
		intent.putExtra("body", text);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT
				| PendingIntent.FLAG_IMMUTABLE);

		AlarmManager am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
		am.setRepeating(AlarmManager.RTC_WAKEUP, millis, intervalMillis, pendingIntent);

	}

	private void pushLocalNotifyByDay(int hour, int minute, int second, int id, String text, long intervalMillis) {
		long delay = this.getDelayFromDay(hour, minute, second);
		long millis = System.currentTimeMillis() + delay;
		Log.d(LOGTAG, "pushLocalNotifyByDay delay:" + delay);
		Log.d(LOGTAG, "pushLocalNotifyByDay time:" + millis);

		// send broadcast
		Intent intent = new Intent("LocalPushAction");
		intent.putExtra("id", id);
		intent.putExtra("title", NOTIFI_TITLE);
		intent.putExtra("body", text);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		AlarmManager am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
		// Cancelling first drops any alarm that holds an equal PendingIntent (same action and
		// request code id), so scheduling again leaves one alarm per id.
		am.cancel(pendingIntent);
		am.setRepeating(AlarmManager.RTC_WAKEUP, millis, intervalMillis, pendingIntent);

	}

	/**
	 * Removes the preference whose key is the decimal id, so 101 becomes "101"; a missing key
	 * writes nothing.
	 */
	public void clearNoifyInPreferences(int id) {
		Log.d(LOGTAG, "clearNoifyInPreferences");
		String strId = String.valueOf(id);
		SharedPreferences sharedPreferences = mActivity.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		if (sharedPreferences.contains(strId)) {
			final SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove(strId);
			editor.commit();
		}
	}

	private void pushLocalNotifyDelay(int second, String text) {
		// Cast to long before multiplying so that large second counts cannot overflow int.
		long delay = (long) second * 1000;
		long millis = System.currentTimeMillis() + delay;
		Log.d(LOGTAG, "pushLocalNotifyDelay time:" + millis);
		this.pushLocalNotify(mNotifyId, millis, text);
		mNotifyId++;
	}

	private void pushLocalNotify(int id, long triggerAtTime, String text) {
		Intent intent = new Intent("LocalPushAction");
		intent.putExtra("id", id);
		intent.putExtra("title", NOTIFI_TITLE);
		intent.putExtra("body", text);
		// Unlike the repeating alarms, one-shots carry type=1 and are scheduled with set, so they
		// fire only once.
		intent.putExtra("type", 1);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		AlarmManager am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
	}

	/**
	 * Lua entry point; a constructed instance must already exist, because the call goes through
	 * sInstance.
	 */
	public static void scheduleLocalNotificationWith(final int second, final String text) {
		sInstance.pushLocalNotifyDelay(second, text);
	}

}
