/*
 * Connects the game activity to a purchase SDK. init builds an IAPListener and checks that it
 * shares this class's loader and initialises. Then, on the UI thread, it gets the Purchase
 * singleton, sets the app id and key, and starts it with that listener. goPay parses a JSON string
 * holding payCode and accessCode and places a one-unit order on the UI thread. Any parse or lookup
 * failure goes back through the listener as JSON with opCode 3 and payResult -1. goPay relies on
 * init having set mactivity, lst and purchase.
 */
package com.brarator.foodDefense.dx.ydmm_qiang;

import com.brarator.foodDefense.AhaTools;
import com.brarator.foodDefense.IAPHelperInterface;
import com.brarator.foodDefense.foodDefense;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;

public class IAPHelper implements IAPHelperInterface{
	
 	public	foodDefense	mactivity;
 	public	Purchase	purchase;
 	public	IAPListener lst;
 	
 	
 	public String toString(){
 		return "正版 IAPHelper";
 	}
	

	/**
	 * Returns 0 or -1. A 0 only means the listener was ready; SDK startup runs later on the UI
	 * thread and reports through onInitFinish. On -1, purchase is never assigned.
	 */
	public int init(foodDefense theActivity, String appId, String appKey) {
		
		AhaTools.LogD(foodDefense.TAG, "移动强联网初始化");
		
		int rst = 0;

		mactivity = theActivity;

		lst = new IAPListener(mactivity);
		
		if (lst.getClass().getClassLoader() != getClass()
				.getClassLoader()) {
			rst = -1;
		} else {
			if (lst.init() == 0) {

				mactivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						purchase = Purchase.getInstance();

						// 设置应用id和appkey
						purchase.setAppInfo(appId, appKey);

						try {
							purchase.init(mactivity, lst);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
			} else {
				rst = -1;
			}
		}
		

		return rst;
	}
	
	
	@Override
	public void goPay(String payDetailStr) {

		final IAPListener mListener = lst;

		try{
			
			// Parsing happens on the calling thread, so malformed input reaches the outer catch
			// and never posts an order.
			final JSONObject jobj = new JSONObject(payDetailStr);
			
			mactivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					try{
						
						// getString throws when a key is absent, which routes to the inner failure
						// reply.
						String mpaycode = jobj.getString("payCode");
						String maccessCode = jobj.getString("accessCode");
						
						// 传入订购代码，支付确认界面是否需要显示玩家账号(玩家账号系统免登陆)，以及传入交易监听器
						purchase.order(mactivity, mpaycode, 1, maccessCode, false, mListener);
						
					}catch(Exception e){
						
						e.printStackTrace();
						
						//构建json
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
					
				}});
			
		}catch(Exception e){

			e.printStackTrace();
			
			//构建json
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


		
		// Shutdown is handed to native code, posted to the UI thread.
		mactivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AhaTools.terminalAPPJNI();
			}
		});
		
	}
	
	
	@Override
	public void onResume() {


	}

	@Override
	public void onPause() {

	}


}
