/*
 * Maps the integer ids in ResIds to localised string resources through the activity stored by
 * init, which must run first; unknown ids give an empty string.
 */
package com.brarator.foodDefense;

import android.app.Activity;

public class ResTool {

	public static Activity myActivity;
	
	static public void init(Activity activity){
		myActivity = activity;
	}
	
	public static String getString(int key) {
		String ret;
		switch(key) {
		case ResIds.TEXT_INIT_SUC:
			ret = myActivity.getResources().getString(R.string.aha_init_suc);
			break;
		case ResIds.TEXT_INIT_FAIL:
			ret =  myActivity.getResources().getString(R.string.aha_init_fail);
			break;
		default:
			ret = "";
		}
		return ret;
	}
	public class ResIds {
		public final static int TEXT_INIT_SUC	=	0;
		public final static int TEXT_INIT_FAIL	=	1;
	}
}
