/*
 * Static helpers that report device, network, app-version and Wi-Fi MAC details, show a single
 * reused toast, clear the Cocos2dx preference store and shut the app down. Many of them read the
 * activity stored by init, so init must run first. foodDefense.onCreate calls it before its super
 * call; a call that needs the activity before then fails with a NullPointerException. The MAC
 * lookup may switch Wi-Fi on for a short retry loop, and switches it back off only if it was the
 * one that turned it on.
 */
package com.brarator.foodDefense;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AhaTools {	
		public static void printCurrentVMInfo(){
		Log.i("DragLayer", "NativeHeapSizeTotal:" +  Debug.getNativeHeapSize() + " (bytes)");
		Log.i("DragLayer", "NativeAllocatedHeapSize:" + Debug.getNativeHeapAllocatedSize() + " (bytes)");
		Log.i("DragLayer", "NativeAllocatedFree:" + Debug.getNativeHeapFreeSize() + " (bytes)");
	}
	/**
	 * Created once in init and reused by showToast, so each call updates the same toast instead of
	 * building a new one.
	 */
	private static Toast singleToast;
	private static foodDefense myActivity;
	public static void init(foodDefense activity){
		myActivity = activity;
		// The empty text is a placeholder; showToast sets the real text and duration before every
		// show.
		singleToast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
	}
	
	static public boolean checkSDCard() {
		// True only for a read-write mount; a read-only mount or removed card gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	static public String getAppSDCardPath() {
        // getExternalFilesDir can return null when external storage is unavailable, and this then
        // throws; checkSDCard can be consulted first.
        return myActivity.getExternalFilesDir(null).getAbsolutePath();
	}
	
	static public foodDefense getMyActivity() {
		return myActivity;
	}
	
	/**
	 * 获得Cocos2dx用户缓存默认文件的绝对路径
	 */
	static public String getCocos2dxUserDefaultFileAbsPath() {
		return "/data/data/"+myActivity.getPackageName()+"/shared_prefs/Cocos2dxPrefsFile.xml";
	}
	
	/**
     * 清除Android平台下，Cocos2dx 用户缓存默认文件对象，即 m_sharedPref = getSharedPreferences("Cocos2dxPrefsFile", 0);
     * 此处无法清除 m_sharedPref 引用对象，通过存盘重新载入来清除 m_sharedPref 引用对象
     */
	static public void removeAndClearCocos2dxUserDefault() {
		// 1.获取m_sharedPref原引用对象，并通过存盘，刷新数据，清空文件中的数据
		SharedPreferences settings = myActivity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = settings.edit();
		edt.clear();
		edt.commit();
		
		// 2.删除缓存文件
		File f = new File(getCocos2dxUserDefaultFileAbsPath());
		f.delete();
	}
	
	/**
	 * Cocos2dxHelper.commit runs before the activity is finished and the process is terminated, so
	 * whatever it saves is written before exit.
	 */
	public static void terminalAPPJNI() {
		Cocos2dxHelper.commit();
		
		myActivity.finish();
		
		Cocos2dxHelper.terminateProcess();
	}
	/**
	 * 返回网络类型<br/>
	 */
	public static int checkNetTypeByInfoc(){
		// 0 未连接或未知
		// 3 较快的移动网络且无代理
		// 4 wifi
		// 5 其他网络
		int mNetWorkType = 0;
		// Any Throwable, such as a missing permission or a null service, is printed and leaves the
		// result at 0.
		try {
			ConnectivityManager manager = (ConnectivityManager) myActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				String type = networkInfo.getTypeName();

				if (type.equalsIgnoreCase("WIFI")) {
					mNetWorkType = 4;
				} else if (type.equalsIgnoreCase("MOBILE")) {
					// A mobile connection with a default proxy set always gives 5. With no proxy,
					// HSDPA and LTE give 3 and EDGE gives 5, following isFastMobileNetwork.
					String proxyHost = Proxy.getDefaultHost();
					mNetWorkType = TextUtils.isEmpty(proxyHost) ? (isFastMobileNetwork(myActivity) ? 3:5 )
							: 5;
				} else {
					// A connected type named neither WIFI nor MOBILE, for example ETHERNET, gives
					// 5.
					mNetWorkType = 5;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return mNetWorkType;
	}
	
	/**
	 * Only EVDO_0, EVDO_A, EVDO_B, HSDPA, HSPA, HSUPA, UMTS, EHRPD, HSPAP and LTE count as fast.
	 * Unknown or unlisted types all return false.
	 */
	private static boolean isFastMobileNetwork(Context context) {
		
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return false;
		default:
			return false;
		}
	}

	public static String getMachine() {
		return Build.MODEL + "," + Build.DEVICE + ","
				+ Build.MANUFACTURER;
	}
	
	/**
	 * 返回设备类型号
	 */
	public static int getDevice() {
		return 3;
	}

	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取应用程序版本号
	 */
	public static String getAppVersion() {
		// It is "" if the package lookup fails.
		String versionName;
		try {
			PackageManager pm = myActivity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(myActivity.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			versionName = "";
			e.printStackTrace();
		}
		return versionName;
	}
	
	
	/**
	 * Falls back to an empty string if the lookup throws, which includes a null myActivity before
	 * init.
	 */
	public static String getPackageName() {
		String packageName;
		try {
			packageName = myActivity.getPackageName();
		} catch (Exception e) {
			packageName = "";
			e.printStackTrace();
		}
		return packageName;
	}
	
	/** 
	 * @param text
	 * @param type 1:Toast.LENGTH_SHORT, 其他:Toast.LENGTH_LONG
	 */
	public static void showToast(final String text, final int type) {
	    // Toast calls must run on the UI thread, so the update is posted there; text and type are
	    // final so the Runnable can capture them.
	    myActivity.runOnUiThread(new Runnable() {
	        public void run() {
	        	singleToast.setText(text);
	        	// Only 1 selects the short duration; 0, 2 or any other value gives the long one.
	        	if (type == 1) {
		        	singleToast.setDuration(Toast.LENGTH_SHORT);
	        	} else {
		        	singleToast.setDuration(Toast.LENGTH_LONG);
	        	}
	        	singleToast.show();
	        }
	    });
	}
	
	/**
	 * 设置程序中的属性变量值
	 */
	public static void setSystemProperty(String key, String value) {
		System.setProperty(key, value);
	}
	
	public static boolean isNull(String str) {
		// Whitespace-only strings count as empty: "  " gives true, " a " gives false.
		return ((str == null) || ("".equals(str.trim())));
	}
	
	private static boolean tryOpenWifi(WifiManager wifiMan) {
		boolean softOpenWifi = false;
		int state = wifiMan.getWifiState();
		// Returns true only when this call asked Wi-Fi to turn on, so the caller knows to switch
		// it back off; a radio that is already on or turning on is left alone.
		if (!(state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING)) {
			wifiMan.setWifiEnabled(true);
			softOpenWifi = true;
		}
		return softOpenWifi;
	}

	private static void tryCloseWifi(WifiManager wifiMan) {
		wifiMan.setWifiEnabled(false);
	}

	private static String tryGetMAC(WifiManager wifiMan) {
		String mac = null;
		try {
			WifiInfo info = wifiMan.getConnectionInfo();

			if (null != info && !isNull(info.getMacAddress())) {
				// Normalises the address, so "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
				mac = info.getMacAddress().replaceAll(":", "").trim().toLowerCase();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mac;
	}

	public static String getMacFromDevice(int tryTimes, Context context) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		String mac = tryGetMAC(wifiMan);

		if (isNull(mac)) {
			boolean softOpenWifi = tryOpenWifi(wifiMan);

			// After the first read, the loop makes up to tryTimes more reads: index 0 reads at
			// once and each later one waits 100 ms. With tryTimes 2 that is one immediate read,
			// then a 100 ms pause and a second read; zero or a negative value adds none.
			for (int index = 0; index < tryTimes; index++) {
				if (index != 0) { // 第一次时不要暂停
					try {
						// The sleep blocks the calling thread for 100 ms on each later attempt.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mac = tryGetMAC(wifiMan);
				if (!isNull(mac)) {
					break;
				}
			}

			// Restores the earlier Wi-Fi state only when tryOpenWifi turned the radio on.
			if (softOpenWifi) {
				tryCloseWifi(wifiMan);
			}
		}

		return mac;
	}

	public static String getAndroidMac() {
		String mac = "";
		try {
			// Uses two retries; a null or blank result and any thrown error both come back as an
			// empty string.
			mac = getMacFromDevice(2,  myActivity);
			if (isNull(mac)) {
				mac = "";
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return mac;
	}

	public static int showShare(String extend) {
		return 0;
	}
	/* log */
	public static void LogD(String tag, String message) {
		if (AhaAPP.isDebug) {
			Log.d(tag, message);
		}
	}

	public static void LogE(String tag, String message, Throwable e) {
		Log.e(tag, message, e);
	}
}
