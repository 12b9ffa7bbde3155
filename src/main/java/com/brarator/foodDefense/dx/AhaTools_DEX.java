/*
 * Gathers device, app and network facts for the game and performs small actions tied to the
 * activity: clearing the Cocos2d-x save, showing a reused toast and ending the process. init must
 * be called with the activity first, since most methods read the stored activity. The MAC helpers
 * can switch Wi-Fi on briefly to read the address and switch it off again afterwards.
 */
package com.brarator.foodDefense.dx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.brarator.foodDefense.AhaTools;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class AhaTools_DEX {

	private Activity myActivity;
	/**
	 * Created once on the UI thread and then reused, so each new message changes the text of the
	 * same toast rather than making another.
	 */
	private Toast singleToast;

	@Override
	public String toString(){
		return "正版 AhaTools_DEX";
	}

	public void init(Activity ma){
		this.myActivity = ma;
	}


	public String getCocos2dxUserDefaultFileAbsPath(){
		// Points at the XML file that backs the SharedPreferences named Cocos2dxPrefsFile, using
		// the fixed /data/data layout.
		return "/data/data/" + myActivity.getPackageName() + "/shared_prefs/Cocos2dxPrefsFile.xml";
	}


	//清除并删除本地存档
	public void removeAndClearCocos2dxUserDefault(){
		SharedPreferences settings = myActivity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);

		SharedPreferences.Editor edt = settings.edit();
		// The preferences are cleared and committed first so the in-memory copy is emptied too,
		// and then the backing file is deleted; the result of delete is ignored.
		edt.clear();
		edt.commit();

		File f = new File(this.getCocos2dxUserDefaultFileAbsPath());
		f.delete();
	}


	/**
	 * Finishes the activity at once, then ends the process from a background thread after a
	 * two-second sleep. Any exception there, including an interruption, is swallowed.
	 */
	public void terminalAPPJNI(){
		myActivity.finish();
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);
					Cocos2dxHelper.terminateProcess();
				} catch (Exception e) {
				}
			}
		}).start();
	}


	/**
	 * Returns 0 for no connection or any error, and 4 for Wi-Fi. It returns 3 for a mobile link
	 * with no default proxy on a fast radio type, and 5 for everything else. For example, mobile
	 * on LTE with no proxy gives 3, while the same on EDGE or behind a proxy gives 5.
	 */
	public int checkNetTypeByInfoc(){
		int mNetWorkType = 0;
		try{
			ConnectivityManager manager = (ConnectivityManager) myActivity  
					.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();  
			if (networkInfo != null && networkInfo.isConnected()){
				String type = networkInfo.getTypeName();  
				if (type.equalsIgnoreCase("WIFI"))  
				{
					mNetWorkType = 4;
				}  
				else if (type.equalsIgnoreCase("MOBILE"))  
				{
					String proxyHost = android.net.Proxy.getDefaultHost();  
					if(TextUtils.isEmpty(proxyHost)){  
						if(isFastMobileNetwork(myActivity)){
							mNetWorkType = 3;
						}else{
							mNetWorkType = 5;
						}
					}else{  
						mNetWorkType = 5;
					}  
				}else{
					mNetWorkType = 5;
				}
			}else{
				mNetWorkType = 0;
			}
		}catch (Throwable e){  
			e.printStackTrace();  
			mNetWorkType = 0;
		}
		return mNetWorkType;
	}

	/**
	 * Treats 1xRTT, CDMA, EDGE, GPRS, iDEN, unknown and any unlisted radio type as slow. Treats
	 * EVDO 0/A/B, HSDPA, HSPA, HSUPA, HSPA+, UMTS, eHRPD and LTE as fast.
	 */
	private  boolean isFastMobileNetwork(Context context) 
	{  
		TelephonyManager telephonyManager = (TelephonyManager)context  
				.getSystemService(Context.TELEPHONY_SERVICE);  
		boolean is_fast = true;
		switch (telephonyManager.getNetworkType()){
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		{
			is_fast = false;
			break;
		}
		case TelephonyManager.NETWORK_TYPE_CDMA:
		{
			is_fast = false;
			break;
		}
		case TelephonyManager.NETWORK_TYPE_EDGE:
		{
			is_fast = false;
			break;
		}
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			is_fast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			is_fast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			is_fast = false;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			is_fast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			is_fast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			is_fast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			is_fast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			is_fast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			is_fast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			is_fast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			is_fast = false;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			is_fast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:  
			is_fast = false;
			break;  
		default:
			is_fast = false;
		}  
		return is_fast;  
	}  

	public String getMachine(){
		return Build.MODEL + "," + Build.DEVICE + "," + Build.MANUFACTURER;
	}

	public int getDevice(){
		// A fixed device-kind code; nothing here varies it.
		return 3;
	}

	public String getSysVersion(){
		return Build.VERSION.RELEASE;
	}

	public String getAppVersion(){
		// Stays empty when the package lookup fails.
		String versionName = "";
		try {
			PackageManager manager = myActivity.getPackageManager(); 
			PackageInfo info = manager.getPackageInfo(myActivity.getPackageName(), 0); 
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public String getPackageName(){
		String pkName = "";
		try {
			pkName = myActivity.getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pkName;
	}


	/**
	 * A type of 1 gives a short toast and any other value a long one. The work is posted to the UI
	 * thread, and singleToast is only touched there.
	 */
	public void showToast(final String text,final int type){

		myActivity.runOnUiThread(new Runnable() { 
			public void run() {  

				if(singleToast == null){
					singleToast = Toast.makeText(myActivity, text, Toast.LENGTH_SHORT);
				}
				singleToast.setText(text);
				if(type == 1){
					singleToast.setDuration(Toast.LENGTH_SHORT);
				}else{
					singleToast.setDuration(Toast.LENGTH_LONG); 
				}
				singleToast.show();
			}
		});

	}

	public void setSystemProperty(String k , String v){
		java.lang.System.setProperty(k, v);
	}



	public boolean isNull(String str){
		// True for null, empty or whitespace-only strings.
		return (str==null||"".equals(str.trim()));
	}

	private boolean tryOpenWifi(WifiManager mWifi){ 
		// Returns true only when this call switched Wi-Fi on, so the caller knows to switch it off
		// again. The enabled and enabling states are left alone.
		boolean softOpenWifi = false;
		int wifiState = mWifi.getWifiState();
		if(wifiState != WifiManager.WIFI_STATE_ENABLED && wifiState != WifiManager.WIFI_STATE_ENABLING){
			mWifi.setWifiEnabled(true);
			softOpenWifi = true;
		}
		return softOpenWifi;
	}	

	private void tryCloseWifi(WifiManager mWifi){
		mWifi.setWifiEnabled(false);
	}

	private String tryGetMAC(WifiManager mWifi){
		String mac = null;
		try{
			WifiInfo wifiInfo = mWifi.getConnectionInfo();
			if(wifiInfo!=null&&!isNull(wifiInfo.getMacAddress())){
				// Strips colons and lowercases, so AA:BB:CC:00:11:22 becomes aabbcc001122. The
				// result is null when no address is available or on any exception.
				mac = wifiInfo.getMacAddress().replaceAll(":", "").trim().toLowerCase();
			}
		}catch(Exception e){
			mac = null;
			e.printStackTrace();
		}
		return mac;
	} 

	/**
	 * Tries once with Wi-Fi as it is. If that fails, it turns Wi-Fi on if needed and polls up to
	 * tryTimes times, 100 ms apart with no wait before the first. It then switches Wi-Fi off only
	 * if this call turned it on. It returns null or blank when every try fails; a tryTimes of 0
	 * skips polling but still toggles Wi-Fi.
	 */
	public String getMacFromDevice(int tryTimes,Context context){
		WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String mac = tryGetMAC(mWifi);
		if(!isNull(mac)){
			return mac;
		}
		boolean softOpenWifi = tryOpenWifi(mWifi); 
		for(int index =0;index<tryTimes;index++){
			if(index!=0){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mac = tryGetMAC(mWifi);
			if(!isNull(mac)){
				break;
			}
		}
		if(softOpenWifi){
			tryCloseWifi(mWifi);
		}
		return mac;
	}

	public String getAndroidMac(){
		String mac = "";
		try{
			// Calls AhaTools.getMacFromDevice, not this class's method of the same name. Null,
			// blank or any throwable all become an empty string.
			mac = AhaTools.getMacFromDevice(2,myActivity);
			if(isNull(mac)){
				mac = "";
			}
		}catch(Throwable e){
			e.printStackTrace();
			mac = "";
		}
		return mac;
	}
}
