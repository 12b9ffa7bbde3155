/*
 * Implements the purchase interface over the mm.purchasesdk Purchase API. init builds the listener
 * and schedules SDK setup on the UI thread, and goPay parses a pay request and places an order.
 * Results and failures go back to the game as JSON through the listener. init must run before
 * goPay, which reads lst and purchase.
 */
package com.brarator.foodDefense.dx.ydmm;

import com.brarator.foodDefense.AhaTools;
import com.brarator.foodDefense.IAPHelperInterface;
import com.brarator.foodDefense.foodDefense;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;

public class IAPHelperYDMM implements IAPHelperInterface {

	public foodDefense mactivity; 

	public Purchase purchase;

	public IAPListenerYDMM lst;
	
	@Override
	public String toString(){
		return "正版 IAPHelper";
	}
	
	
	@Override
	public int init(foodDefense activity, final String appId, final String appKey){
		this.mactivity = activity;
		lst = new IAPListenerYDMM(mactivity);
		// Returns -1 if the listener's class came from another class loader or if its init fails.
		// Otherwise it returns 0 before the UI-thread SDK setup has run, so a setup exception is
		// only printed.
		if(lst.getClass().getClassLoader()!=this.getClass().getClassLoader()) return -1;
		if(lst.init()!=0) return -1;
		mactivity.runOnUiThread(new Runnable() {
			public void run() {
		
				purchase = Purchase.getInstance();
				purchase.setAppInfo(appId, appKey);
				try {
					purchase.init(mactivity, lst);  
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		return 0;
	}
	
	/**
	 * payjson must hold payCode and accessCode strings. Bad JSON is reported at once; a missing
	 * field or an exception from the order is reported from the UI thread. Both cases send opCode
	 * 3 with payResult -1 through the listener.
	 */
	public void goPay(final String payjson){
		final IAPListenerYDMM mListener = lst;
		try{
			final JSONObject jobj = new JSONObject(payjson);
			mactivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						String mpaycode = jobj.getString("payCode");
						String maccessCode = jobj.getString("accessCode");
							purchase.order(mactivity, mpaycode, 1, maccessCode, false, mListener); 
					} catch (Exception e) {
						e.printStackTrace();
						JSONObject result = new JSONObject();
						try {
							result.put("opCode", 3); 
							result.put("payResult", -1);
							result.put("payResultDesc", "支付参数不正确");
						} catch (Exception ee) {
							ee.printStackTrace();
						}
						mListener.payCallBackInGLThread(result.toString());
					}


				}
			});
		}catch(Exception e){
			e.printStackTrace();
			JSONObject result = new JSONObject();
			try {
				result.put("opCode", 3); 
				result.put("payResult", -1);
				result.put("payResultDesc", "支付参数不正确");
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			mListener.payCallBackInGLThread(result.toString());
		}
		
	}

	@Override
	public void goMore() {
	}

	@Override
	public void terminalAPP() {
		mactivity.runOnUiThread(new Runnable() {
			public void run() {
				AhaTools.terminalAPPJNI();
			}
		});
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
}
