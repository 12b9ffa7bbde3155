/*
 * Started by the five-minute alarm that foodDefense schedules; only while the game is in the
 * background can it post a reminder notification. The hour stored under vit.pause.time acts as a
 * marker. foodDefense writes the current hour on pause and -1 on resume, and this service writes
 * the hour in which it notified. A notice is therefore skipped in the hour the player left, and no
 * second one follows in the same hour.
 */
package com.brarator.foodDefense;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxHelper;

public class VITService extends Service implements Cocos2dxHelper.Cocos2dxHelperListener {

	public static final String SharedPreferencesName = "android_vit";

	@Override
	public void onCreate() {
		Log.d(foodDefense.TAG, "onCreate");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(foodDefense.TAG, "onStart");

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Log.d(foodDefense.TAG, "onDestroy");
	}

	@Override
	public int onStartCommand(Intent it, int flags, int startId) {
		Log.d(foodDefense.TAG, "VITService onStartCommand ");
		if (foodDefense.isInBackground) {
			// FoodJni needs the engine helper to have a context even when no activity exists, so
			// the service registers itself as the listener; its three listener methods do nothing.
			if (Cocos2dxHelper.sContext == null) {
				Cocos2dxHelper.init(this, this);
			}
			long nmms = FoodJni.getFullVITNeedTimeInSecond() * 1000;
			int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			SharedPreferences sp = getSharedPreferences(SharedPreferencesName, MODE_PRIVATE);
			int saveH = sp.getInt("vit.pause.time", -1);
			
			Log.d(foodDefense.TAG, " H: " + h + " saveH:" + saveH + " nmms:" + nmms);
			
			// Example: paused at 11:40 (saved 11), with a wait of 0, the 12:05 run posts and saves
			// 12, and the 12:10 run then sees 12 and skips.
			if (nmms == 0 && saveH != h && (h == 12 || h == 18 || h == 21)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("vit.pause.time", h);
				editor.commit();
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				Notification notification = new Notification(R.drawable.icon, getString(R.string.app_name),
						System.currentTimeMillis());
				Intent intent = new Intent(this, foodDefense.class);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 100, intent, 0);
				notification.setLatestEventInfo(this, getString(R.string.app_name),
						getString(R.string.vit_full_content), contentIntent);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// Id 1 is the one foodDefense.clearVITNotify cancels on resume.
				nm.notify(1, notification);
			}
		}
		return START_STICKY;
	}

	@Override
	public void showDialog(String pTitle, String pMessage) {
		
	}

	@Override
	public void showEditTextDialog(String pTitle, String pMessage, int pInputMode, int pInputFlag, int pReturnType,
			int pMaxLength) {
		
	}

	@Override
	public void runOnGLThread(Runnable pRunnable) {
		
	}
}
