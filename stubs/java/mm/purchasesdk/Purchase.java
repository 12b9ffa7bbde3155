/*
 * Stand-in for the carrier billing SDK (mm.purchasesdk), not the SDK: nothing is charged and no order is ever
 * paid. init reports INIT_OK when an app id and key were set, and order always answers NOT_PAID with the
 * pay code.
 */
package mm.purchasesdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class Purchase {

	public static final int INIT_OK = 100;
	public static final int INIT_NO_APP_INFO = 110;
	public static final int NOT_PAID = 120;

	private static Purchase instance;

	private String appId;
	private String appKey;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		boolean hasAppInfo = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
		listener.onInitFinish(hasAppInfo ? INIT_OK : INIT_NO_APP_INFO);
	}

	public void order(Context context, String payCode, int count, String accessCode, boolean needInput,
			OnPurchaseListener listener) {
		HashMap<String, String> records = new HashMap<String, String>();
		records.put("Paycode", payCode);
		listener.onBillingFinish(NOT_PAID, records);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case INIT_NO_APP_INFO:
			return "未设置应用信息";
		case NOT_PAID:
			return "未支付";
		default:
			return "未知结果 " + code;
		}
	}
}
