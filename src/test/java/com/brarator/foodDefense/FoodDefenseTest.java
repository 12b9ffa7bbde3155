/*
 * Robolectric tests that drive the foodDefense activity the way Android does and check what it
 * does for the game's native side. The activity is started from the package's launcher intent, and
 * its lifecycle is stepped through an ActivityController. The native calls are read back from the
 * log lines written under the "fooddefense" tag. The VIT alarm service is started by hand from the
 * alarm the activity scheduled, and its reminder is looked up as notification 1. AhaTools is
 * checked against shadowed Wi-Fi, connectivity, telephony, storage and toasts. The tests share
 * process-wide state: the default time zone, system properties and AhaAPP.isDebug. The static
 * helpers are also used by AhaAndroidLauncherTest.
 */
package com.brarator.foodDefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FoodDefenseTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The reminder is looked up on this manager's shadow as notification id 1, so these tests can
	 * see whether it was posted or cancelled.
	 */
	private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

	/** Launches foodDefense as the host does, through the package's launcher intent. */
	public static ActivityController<foodDefense> launch() {
		Context app = RuntimeEnvironment.getApplication();
		// Resolving the launcher intent from the package manager also checks that the manifest
		// makes foodDefense the launcher activity. setup() runs create, start, postCreate, resume
		// and visible, so the returned game is in the foreground.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(foodDefense.class, launcher).setup();
	}

	/** What the native side logged, one line a call. */
	public static List<String> nativeLog() {
		List<String> calls = new ArrayList<String>();
		// Each call to the native side is logged as one line under this tag, so the list comes
		// back in call order, for example ["onResume", "onPause"].
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fooddefense")) {
			calls.add(item.msg);
		}
		return calls;
	}

	/** Sets the default time zone so that it is h o'clock now. */
	private static void setHour(int h) {
		// The hour is read in UTC so that the offset is worked out from a fixed base, whatever the
		// default zone is now.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The +12 and -12 keep the offset in -12..11. For example, with h = 12 and the UTC hour at
		// 20: 12 - 20 + 12 = 4, floorMod(4, 24) = 4, and 4 - 12 = -8.
		int offset = Math.floorMod(h - utc + 12, 24) - 12;
		// %+03d always writes the sign and two digits, so -8 gives "GMT-08:00" and 5 gives
		// "GMT+05:00". Both are zone ids that getTimeZone understands.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	/** Starts the service that foodDefense's alarm names, with the alarm's intent. */
	@SuppressWarnings("unchecked")
	private void fireVITAlarm() throws Exception {
		// peek leaves the alarm scheduled, so one test can fire it several times in a row.
		ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		// The alarm's saved intent names the service class, so the test starts exactly the service
		// that foodDefense asked the alarm to start.
		Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		Robolectric.buildService(service, intent).create().startCommand(0, 1);
	}

	private int savedVITHour() {
		// 99 is no hour of the day, so it tells "never written" apart from the -1 that onResume
		// stores and from a real hour.
		return app.getSharedPreferences(VITService.SharedPreferencesName, 0).getInt("vit.pause.time", 99);
	}

	public static void setNetwork(int type, String typeName, int mobileType) {
		Context app = RuntimeEnvironment.getApplication();
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so mTypeName is set by reflection; getTypeName then
		// returns typeName, such as "WIFI" or "MOBILE".
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
		// The subtype given to NetworkInfo above is 0, so the mobile speed comes only from the
		// TelephonyManager network type set here.
		shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(mobileType);
	}

	private static void setMac(String mac) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// A null mac leaves the connection info with no MAC address, which getMacFromDevice has to
		// wait through.
		shadowOf(info).setMacAddress(mac);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
	}

	@Test
	public void startsFromTheLauncherWithTheEngineViewAndTheVITAlarm() {
		foodDefense activity = launch().get();

		assertTrue(activity.getApplication() instanceof AhaAPP);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity, Cocos2dxHelper.sContext);
		assertSame(activity, AhaTools.getMyActivity());
		assertEquals(activity.getString(R.string.aha_init_suc), ResTool.getString(ResTool.ResIds.TEXT_INIT_SUC));
		// The alarm repeats every five minutes and starts VITService.
		ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(5 * 60 * 1000, alarm.interval);
		assertEquals(VITService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void lifecycleReachesTheNativeSideAndKeepsTheVITHour() {
		// Unlike launch(), this stops after start, so the test can post notification 1 before
		// resume runs and check that resume cancels it.
		ActivityController<foodDefense> controller = Robolectric.buildActivity(foodDefense.class).create().start();
		notifications.notify(1, new Notification());

		controller.postCreate(null).resume();
		assertEquals(List.of("onResume"), nativeLog());
		assertNull(shadowOf(notifications).getNotification(1));
		// onResume writes -1 as the saved hour, and onPause then writes the current local hour.
		assertEquals(-1, savedVITHour());

		controller.pause();
		assertEquals(List.of("onResume", "onPause"), nativeLog());
		assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), savedVITHour());
		// isInBackground only becomes true on stop, not on pause.
		assertFalse(foodDefense.isInBackground);

		controller.stop();
		assertTrue(foodDefense.isInBackground);

		controller.destroy();
		assertNull(Cocos2dxHelper.sContext);
	}

	@Test
	public void backKeyEndsTheProcess() {
		foodDefense activity = launch().get();

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void vitAlarmInTheBackgroundAtNoonPostsTheReminder() throws Exception {
		// The game is left at 11 so the hour saved on pause differs from the hour the alarm fires
		// in.
		setHour(11);
		launch().pause().stop();
		setHour(12);

		fireVITAlarm();

		Notification reminder = shadowOf(notifications).getNotification(1);
		assertEquals(app.getString(R.string.app_name), reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.vit_full_content),
				reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(foodDefense.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
		// After posting, the alarm stores the current hour, which blocks a second reminder in the
		// same hour.
		assertEquals(12, savedVITHour());
	}

	@Test
	public void vitAlarmStaysQuietInTheForegroundOutsideItsHoursAndOncePerHour() throws Exception {
		setHour(12);
		ActivityController<foodDefense> controller = launch();
		fireVITAlarm();
		// The alarm at noon stays quiet while the activity is in the foreground.
		assertNull("in the foreground", shadowOf(notifications).getNotification(1));

		controller.pause().stop();
		fireVITAlarm();
		// pause saved hour 12, so an alarm in that same hour posts nothing.
		assertNull("left in this hour", shadowOf(notifications).getNotification(1));

		setHour(13);
		fireVITAlarm();
		// The hour is 13 and no hour was saved at 13, yet nothing is posted, so 13 is outside the
		// hours in which the reminder is sent.
		assertNull("at 13 o'clock", shadowOf(notifications).getNotification(1));
	}

	@Test
	public void deviceAndAppInfoForTheNativeSide() {
		launch();
		setMac("00:1A:2B:3C:4D:5E");
		setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI", TelephonyManager.NETWORK_TYPE_UNKNOWN);

		assertEquals(Build.MODEL + "," + Build.DEVICE + "," + Build.MANUFACTURER, AhaTools.getMachine());
		assertEquals(Build.VERSION.RELEASE, AhaTools.getSysVersion());
		assertEquals("1.0", AhaTools.getAppVersion());
		assertEquals("com.brarator.foodDefense", AhaTools.getPackageName());
		// The MAC comes back in lower case with the colons removed.
		assertEquals("001a2b3c4d5e", AhaTools.getAndroidMac());
		// Wi-Fi is reported as net type 4.
		assertEquals(4, AhaTools.checkNetTypeByInfoc());
	}

	@Test
	public void netTypeTellsFastMobileFromSlowProxiedAndNone() {
		launch();
		setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", TelephonyManager.NETWORK_TYPE_HSDPA);
		// HSDPA gives 3. With http.proxyHost set, the same network gives 5, as EDGE does, and LTE
		// gives 3 again.
		assertEquals(3, AhaTools.checkNetTypeByInfoc());

		AhaTools.setSystemProperty("http.proxyHost", "proxy.local");
		try {
			assertEquals(5, AhaTools.checkNetTypeByInfoc());
		} finally {
			// System properties hold for the whole process, so the proxy is cleared even when the
			// assertion fails, to keep it out of later checks and tests.
			System.clearProperty("http.proxyHost");
		}

		setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals(5, AhaTools.checkNetTypeByInfoc());
		setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(3, AhaTools.checkNetTypeByInfoc());

		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// No active network gives 0.
		assertEquals(0, AhaTools.checkNetTypeByInfoc());
	}

	@Test
	public void macLookupTurnsWifiOnOnlyWhenItWasOffAndOffAfter() throws Exception {
		WifiManager wifi = app.getSystemService(WifiManager.class);
		setMac(null);
		wifi.setWifiEnabled(true);
		// With Wi-Fi already on and no MAC to find, the lookup returns null and leaves Wi-Fi on.
		assertNull(AhaTools.getMacFromDevice(2, app));
		assertEquals("left on", WifiManager.WIFI_STATE_ENABLED, wifi.getWifiState());

		wifi.setWifiEnabled(false);
		String[] found = new String[1];
		// The lookup runs on its own thread, so the test can supply the MAC while the lookup is
		// still waiting for it.
		Thread lookup = new Thread(() -> found[0] = AhaTools.getMacFromDevice(50, app));
		lookup.start();
		long end = System.currentTimeMillis() + 4000;
		// The test polls for up to four seconds for the lookup to switch Wi-Fi on before it sets
		// the MAC.
		while (wifi.getWifiState() != WifiManager.WIFI_STATE_ENABLED && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals("turned on", WifiManager.WIFI_STATE_ENABLED, wifi.getWifiState());
		setMac("00:1A:2B:3C:4D:5E");
		lookup.join();
		assertEquals("001a2b3c4d5e", found[0]);
		// Wi-Fi was off before the lookup, so the lookup turns it off again after finding the MAC.
		assertEquals("turned off again", WifiManager.WIFI_STATE_DISABLED, wifi.getWifiState());
	}

	@Test
	public void storageGivesTheAppPathAndClearsTheEngineData() {
		foodDefense activity = launch().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SharedPreferences engineData = activity.getSharedPreferences("Cocos2dxPrefsFile", 0);
		// commit writes the value at once, so the clear below has real data to remove.
		engineData.edit().putInt("level", 7).commit();

		assertTrue(AhaTools.checkSDCard());
		assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), AhaTools.getAppSDCardPath());
		AhaTools.removeAndClearCocos2dxUserDefault();
		assertTrue(activity.getSharedPreferences("Cocos2dxPrefsFile", 0).getAll().isEmpty());
	}

	@Test
	public void toastsTakeTheirDurationAndDebugLogsFollowIsDebug() {
		launch();
		AhaTools.showToast("体力已满", 1);
		// The toast is shown through the main looper, so the looper is idled before the latest
		// toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("体力已满", ShadowToast.getTextOfLatestToast());
		// A duration of 1 gives LENGTH_SHORT and 2 gives LENGTH_LONG.
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		AhaTools.showToast("再来一局", 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("再来一局", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		AhaAPP.isDebug = false;
		AhaTools.LogD("aha", "hidden");
		AhaAPP.isDebug = true;
		AhaTools.LogD("aha", "shown");
		// Only the line logged while isDebug was true is kept. isDebug is static and stays true
		// after this test.
		assertEquals(1, ShadowLog.getLogsForTag("aha").size());
		assertEquals("shown", ShadowLog.getLogsForTag("aha").get(0).msg);
	}

	@Test
	public void terminalAPPJNIFinishesTheActivityAndEndsTheProcess() {
		foodDefense activity = launch().get();

		AhaTools.terminalAPPJNI();

		// terminalAPPJNI finishes the activity and also kills the process at once.
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void resToolGivesTheInitTextsAndNothingElse() {
		foodDefense activity = launch().get();

		assertEquals(activity.getString(R.string.aha_init_suc), ResTool.getString(ResTool.ResIds.TEXT_INIT_SUC));
		assertEquals(activity.getString(R.string.aha_init_fail), ResTool.getString(ResTool.ResIds.TEXT_INIT_FAIL));
		// An id with no text mapped to it gives an empty string.
		assertEquals("", ResTool.getString(7));
	}
}
