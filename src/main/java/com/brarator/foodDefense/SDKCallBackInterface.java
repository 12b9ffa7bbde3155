/*
 * Abstract holder of a native string callback plus a constant string.
 */
package com.brarator.foodDefense;

public abstract class SDKCallBackInterface {
	public static final String info = "正版";
	public native void callbackJNI(String info);
}
