/*
 * Receives purchase SDK events and turns them into messages for the game. The init result becomes
 * a toast, and billing results become an opCode 3 JSON payload handed to the SDK callback on the
 * GL thread. init must run first, because messages are dropped silently while sdkHandler is null.
 */
package com.brarator.foodDefense.dx.ydmm;

import android.widget.Toast;

import com.brarator.foodDefense.ResTool;
import com.brarator.foodDefense.SDKCallBackInterface;
import com.brarator.foodDefense.foodDefense;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONObject;

public final class IAPListenerYDMM implements OnPurchaseListener {

	private foodDefense context;
	
	@Override
	public String toString(){
		return "正版 IAPListener";
	}
	
	private SDKCallBackInterface sdkHandler;
	
	/**
	 * Posts to the GL thread so callbackJNI runs there, passing the string unchanged.
	 */
	public void payCallBackInGLThread(final String jsonV){
		if(sdkHandler!=null){
			context.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					sdkHandler.callbackJNI(jsonV);
				}
			});
		}
	}

	public IAPListenerYDMM(foodDefense context){
		this.context = context;
	}

	/**
	 * Returns -1 if the callback class was loaded by a different class loader than this listener,
	 * else 0.
	 */
	public int init(){
		sdkHandler = new SDKCallBackForYDMM();
		if(sdkHandler==null) return -1;
		if(sdkHandler.getClass().getClassLoader()!=this.getClass().getClassLoader()) return -1;
		
		return 0;
	}
	



	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onInitFinish(int code) {
		final StringBuilder result = new StringBuilder();
		// 100 is the only code taken as init success.
		if(code == 100){
			result.append(ResTool.getString(ResTool.ResIds.TEXT_INIT_SUC));
		}else{
			result.append(ResTool.getString(ResTool.ResIds.TEXT_INIT_FAIL));
		}
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		JSONObject myJson = new JSONObject();
		String result = "订购结果：订购成功";
		// For example, code 104 with a map holding only OrderId X sends opCode 3, payResult 1 and
		// sdkRespData containing OrderId X.
		if (code == 102|| code==104  || code ==1001) {
			if (arg1 != null) 
			{
				String ldayS = (String) arg1.get("LeftDay");
				if (ldayS != null && ldayS.trim().length() != 0) 
				{
					result = result + ",剩余时间 ： " + ldayS;
				}
				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) 
				{
					result = result + ",OrderID ： " + orderID;
				}
				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) 
				{
					result = result + ",Paycode:" + paycode;
				}
				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) 
				{
					result = result + ",tradeID:" + tradeID;
				}
				String ordertype = (String) arg1.get("OrderType");
				if (tradeID != null && tradeID.trim().length() != 0) 
				{
					result = result + ",ORDERTYPE:" + ordertype;
				}
			}
			try {
				myJson.put("opCode", 3);
				myJson.put("payResult", 1); 
				JSONObject respData = new JSONObject(arg1);
				
				myJson.put("sdkRespData", respData); 
				payCallBackInGLThread(myJson.toString());
			} catch (Exception e) {
				e.printStackTrace(); 
				 // This fallback payload carries no payResultDesc, unlike the failure branch
				 // below.
				 result = "订购结果：" + Purchase.getReason(code);
					try {
						myJson.put("opCode", 3); 
						myJson.put("payResult", -1);
						payCallBackInGLThread(myJson.toString());
					} catch (Exception ee) {
						ee.printStackTrace();
					}
			}
			
		}else
		{
			result = "订购结果：" + Purchase.getReason(code);
			try {
				myJson.put("opCode", 3); 
				myJson.put("payResult", -1);
				myJson.put("payResultDesc", result);
				payCallBackInGLThread(myJson.toString());
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			
		}
		
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {

	}

	@Override
	public void onUnsubscribeFinish(int code) {

	}
	
}
