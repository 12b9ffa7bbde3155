/*
 * Native methods that pass app info and lifecycle events to native code and return a VIT wait in
 * seconds.
 */
package com.brarator.foodDefense;

public class FoodJni {
	
	static native public void setStrValueToAppInfo(String key, String value);
	static native public void setIntValueToAppInfo(String key, int value);
	static native public void onPause();
	static native public void onResume();
	static native public int getFullVITNeedTimeInSecond();
}
