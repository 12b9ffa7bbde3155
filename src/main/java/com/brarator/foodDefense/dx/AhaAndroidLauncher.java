/*
 * Sets up the device helper and the in-app purchase helper for the game activity, reading the
 * purchase app id and key from a JSON string. The public fields are filled only by init, so init
 * must run before they are read.
 */
package com.brarator.foodDefense.dx;

import com.brarator.foodDefense.IAPHelperInterface;
import com.brarator.foodDefense.dx.ydmm_qiang.IAPHelper;
import com.brarator.foodDefense.foodDefense;

import org.json.JSONObject;

public final class AhaAndroidLauncher {

	
	public AhaTools_DEX ahaTools_DEX;
	public ClassLoader classLoader;
	public IAPHelperInterface iapHelper;
	
	public foodDefense mainActivity;
	
	public static String TAG = "foodDefense";
	
	@Override
	public String toString(){
		return "正版 AhaAndroidLauncher";
	}
	
	/**
	 * Returns false early if either helper's class was loaded by a different class loader than
	 * this class, and returns false if the purchase helper's init gives a nonzero code. A JSON
	 * string without appId or appKey throws instead of returning false.
	 */
	public boolean init(foodDefense mainActivity,String jsonString) throws Exception{
		boolean ret = true;
		
		JSONObject  jsonroot  = new JSONObject(jsonString);
		
		classLoader = this.getClass().getClassLoader();
		
		this.mainActivity = mainActivity;
		
		ahaTools_DEX = new AhaTools_DEX();
		ahaTools_DEX.init(mainActivity);
		if(ahaTools_DEX.getClass().getClassLoader()!=classLoader) return false;
		
		iapHelper = new IAPHelper();
		
		if(iapHelper.getClass().getClassLoader()!=classLoader) return false;
		
		int iapR = iapHelper.init(mainActivity, jsonroot.getString("appId"), jsonroot.getString("appKey"));
		if(iapR!=0){
			ret = false;
		}
		
		return ret;
	}
	
	public ClassLoader getClassLoader(){
		return this.getClass().getClassLoader();
	}
}
