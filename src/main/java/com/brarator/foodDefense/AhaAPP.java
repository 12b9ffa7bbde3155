package com.brarator.foodDefense;

import android.app.Application;

/**
 * The app's Application. AhaTools.LogD logs only while isDebug is set.
 */
public class AhaAPP extends Application {
	public static boolean isDebug = BuildConfig.DEBUG;
}
