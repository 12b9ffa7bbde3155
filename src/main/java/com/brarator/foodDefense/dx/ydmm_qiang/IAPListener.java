/*
 * Receives Purchase SDK callbacks and turns payment outcomes into JSON strings for the game's
 * SDKCallBackInterface handler, delivered on the GL thread. init must run first: until then
 * sdkHandler is null and payCallBackInGLThread drops every message. onInitFinish reports through a
 * toast. onBillingFinish maps codes 102, 104 and 1001 to payResult 1 with the SDK records
 * attached, and any other code to payResult -1 with the SDK's reason text. The query, unsubscribe,
 * apply and download callbacks do nothing.
 */
package com.brarator.foodDefense.dx.ydmm_qiang;

import android.widget.Toast;

import com.brarator.foodDefense.ResTool;
import com.brarator.foodDefense.SDKCallBackInterface;
import com.brarator.foodDefense.foodDefense;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONObject;

public final class IAPListener implements OnPurchaseListener{

	
	private foodDefense context;
	private SDKCallBackInterface sdkHandler;
	
	public String toString(){
		return "正版 IAPListener";
	}
    
	
    /**
     * 支付响应事件通知函数，在GL线程中回调
     * @param jsonV
     * 支付结果json，包含opCode、payResult等字段
     */
    public void payCallBackInGLThread(final String jsonV){
    	
		// A null handler means init was not called, and the message is dropped without error.
		if (sdkHandler != null) {

			context.runOnGLThread(new Runnable() {
				public void run() {
					sdkHandler.callbackJNI(jsonV);
				}
			});

		}
    }
	
	
	public IAPListener(foodDefense context){
		this.context = context;
	}
	
	
	/**
	 * Returns 0 when the handler was created and was loaded by the same class loader as this
	 * listener, otherwise -1.
	 */
	public int init() {

		int rstOfSuccess = 0;

		sdkHandler = new SDKCallBack();
		
		
		if (sdkHandler != null && sdkHandler instanceof SDKCallBackInterface
				&& sdkHandler.getClass().getClassLoader() == getClass()
						.getClassLoader()) {
			rstOfSuccess = 0;
		} else {
			rstOfSuccess = -1;
		}

		return rstOfSuccess;
	}
	

    /**
     * 初始化计费引擎结果回调函数
     * 
     * @param result
     *            初始化结果，参见Purchase 类的常量值
     */
	@Override
	public void onInitFinish(int result) {
		StringBuilder sb = new StringBuilder();
		// Only code 100 selects the success text; every other code shows the failure text.
		if (result == 100) {
			sb.append(ResTool.getString(ResTool.ResIds.TEXT_INIT_SUC));
		} else {
			sb.append(ResTool.getString(ResTool.ResIds.TEXT_INIT_FAIL));
		}

		// The toast is posted to the UI thread rather than shown from the thread delivering the
		// callback.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, sb.toString(),Toast.LENGTH_SHORT).show();
			}
		});

	}

    /**
     * 计费请求结果回调函数
     * 
     * @param operatorRsp
     *            操作结果，参见Purchase 类的常量值
     * @param strRecords
     *            执行的计费点，详见Purchase 类的常量值
     */
	@Override
	public void onBillingFinish(int operatorRsp, HashMap strRecords) {
		
		// 构建json数据
		JSONObject myJson = new JSONObject();
		
		
		String result = "订购结果：订购成功";
		if (operatorRsp == 102
				|| operatorRsp == 104
				|| operatorRsp == 1001) {
			
			if (strRecords != null) {
				
				// Each record field is appended only when it is non-blank. For example, OrderId
				// "123" adds ",OrderID ： 123".
				String leftday = (String) strRecords.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0) {
					result += ",剩余时间 ： " + leftday;
				}
				
				String orderID = (String) strRecords.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result += ",OrderID ： " + orderID;
				}
				String paycode = (String) strRecords.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				String tradeID = (String) strRecords.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeID:" + tradeID;
				}
				String ordertype = (String) strRecords.get("OrderType");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",ORDERTYPE:" + ordertype;
				}
				
			}

			// 运行成功
			try {				
				myJson.put("opCode",3);
				myJson.put("payResult", 1);
				// The SDK's record map is copied into a nested object under sdkRespData.
				JSONObject respData = new JSONObject(strRecords);
				myJson.put("sdkRespData", respData);
				
				payCallBackInGLThread(myJson.toString());
				
			} catch (Exception e) {
				// If building the success JSON throws, the game still receives a reply, with
				// payResult -1 and no description.
				e.printStackTrace();
				String rst = "订购结果：" + Purchase.getReason(operatorRsp);
				try {
					myJson.put("opCode",3);
					myJson.put("payResult", -1);
		
					payCallBackInGLThread(myJson.toString());
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}

			
		} else {
			// For unrecognised codes, the text comes from Purchase.getReason and travels as
			// payResultDesc.
			result = "订购结果：" + Purchase.getReason(operatorRsp);
			try {
				myJson.put("opCode",3);
				myJson.put("payResult", -1);
				myJson.put("payResultDesc", result);
				payCallBackInGLThread(myJson.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

    /**
     * 查询剩余确认
     * 
     * @param operatorRsp
     *            查询结果，参见Purchase 类的常量值
     * @param strRecords
     *            查询返回的数据，包含订购周期，MSISDN，OrderID 等信息，详见Purchase 类的常量值
     * 
     */
	@Override
	public void onQueryFinish(int operatorRsp, HashMap strRecords) {

		
	}

    /**
     * 退订结果回调函数
     * 
     * @param operatorRsp
     *            退订结果，参见Purchase 类的常量值
     */
	@Override
	public void onUnsubscribeFinish(int operatorRsp) {
		
		
	}
	
	/**
	 * The apply and download phase hooks are empty, so these SDK events send nothing to the game.
	 */
	@Override
	public void onBeforeApply() {

		
	}
	@Override
	public void onAfterApply() {

		
	}
	@Override
	public void onBeforeDownload() {

		
	}
	@Override
	public void onAfterDownload() {

		
	}
	

}
