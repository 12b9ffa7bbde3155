/*
 * Tests for the AhaAndroidLauncher plug-in as the native side uses it, run on a foodDefense that
 * FoodDefenseTest.launch() starts fresh before each test. init takes a JSON string with appId and
 * appKey, starts billing and shows the result as a toast. Payments go through iapHelper.goPay. The
 * billing answer reaches the native side as JSON in the last "callbackJNI " log line, which
 * payResult reads back after idling the main looper. ahaTools_DEX is checked to answer like
 * AhaTools, except that it ends the process later.
 */
package com.brarator.foodDefense.dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.brarator.foodDefense.FoodDefenseTest;
import com.brarator.foodDefense.R;
import com.brarator.foodDefense.dx.ydmm_qiang.IAPHelper;
import com.brarator.foodDefense.foodDefense;

import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The plug-in as the game's native side uses it, on the running foodDefense. */
@RunWith(RobolectricTestRunner.class)
public class AhaAndroidLauncherTest {

	private foodDefense activity;
	private final AhaAndroidLauncher launcher = new AhaAndroidLauncher();

	@Before
	public void launchTheGame() {
		activity = FoodDefenseTest.launch().get();
	}

	private boolean init(String appKey) throws Exception {
		// The JSON is built by hand, so an empty appKey gives "appKey":"". Billing init then
		// reports that it has no app info, and the fail toast is shown.
		boolean started = launcher.init(activity, "{\"appId\":\"300008\",\"appKey\":\"" + appKey + "\"}");
		// The toast with the init result is posted to the main looper, so the looper is idled
		// before the test reads the toast.
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	/** What callbackJNI last passed to the native side. */
	private JSONObject payResult(String payJson) throws Exception {
		launcher.iapHelper.goPay(payJson);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = FoodDefenseTest.nativeLog();
		// Only the last native call counts. After goPay it has to be the callbackJNI line, whose
		// JSON payload follows the prefix.
		String last = calls.get(calls.size() - 1);
		assertTrue(last, last.startsWith("callbackJNI "));
		return new JSONObject(last.substring("callbackJNI ".length()));
	}

	@Test
	public void initStartsBillingAndToastsItsResult() throws Exception {
		assertTrue(init("K1"));
		assertEquals(activity.getString(R.string.aha_init_suc), ShadowToast.getTextOfLatestToast());

		init("");
		assertEquals(activity.getString(R.string.aha_init_fail), ShadowToast.getTextOfLatestToast());

		// A missing appId throws JSONException from init itself, before billing is started.
		assertThrows(JSONException.class, () -> launcher.init(activity, "{\"appKey\":\"K1\"}"));
	}

	@Test
	public void payReportsTheBillingResultToTheNativeSide() throws Exception {
		init("K1");

		JSONObject unpaid = payResult("{\"payCode\":\"30000800001\",\"accessCode\":\"A1\"}");
		// Purchase.order answers NOT_PAID by default. This is reported as opCode 3 and payResult
		// -1, and the description joins a fixed prefix with Purchase.getReason.
		assertEquals(3, unpaid.getInt("opCode"));
		assertEquals(-1, unpaid.getInt("payResult"));
		assertEquals("订购结果：" + Purchase.getReason(Purchase.NOT_PAID), unpaid.getString("payResultDesc"));

		// Both cut-off JSON and a missing accessCode are refused with the same description before
		// billing is asked.
		for (String wrong : new String[] { "{\"payCode\":", "{\"payCode\":\"30000800001\"}" }) {
			JSONObject refused = payResult(wrong);
			assertEquals(-1, refused.getInt("payResult"));
			assertEquals("支付参数不正确", refused.getString("payResultDesc"));
		}

		((IAPHelper) launcher.iapHelper).purchase = new Purchase() {
			@Override
			public void order(Context context, String payCode, int count, String accessCode, boolean needInput,
					OnPurchaseListener listener) {
				HashMap<String, String> records = new HashMap<String, String>();
				records.put("Paycode", payCode);
				records.put("OrderId", "T100");
				listener.onBillingFinish(102, records);
			}
		};
		JSONObject paid = payResult("{\"payCode\":\"30000800001\",\"accessCode\":\"A1\"}");
		assertEquals(1, paid.getInt("payResult"));
		// The billing records are passed on unchanged under sdkRespData.
		assertEquals("30000800001", paid.getJSONObject("sdkRespData").getString("Paycode"));
		assertEquals("T100", paid.getJSONObject("sdkRespData").getString("OrderId"));
	}

	@Test
	public void helperTerminalAPPFinishesTheGame() throws Exception {
		init("K1");

		launcher.iapHelper.terminalAPP();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
	}

	@Test
	public void ahaToolsDEXFinishesFirstAndEndsTheProcessLater() throws Exception {
		init("K1");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("00:1A:2B:3C:4D:5E");
		shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(info);
		assertEquals("001a2b3c4d5e", launcher.ahaTools_DEX.getAndroidMac());
		FoodDefenseTest.setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(3, launcher.ahaTools_DEX.checkNetTypeByInfoc());

		launcher.ahaTools_DEX.terminalAPPJNI();
		// terminalAPPJNI finishes the activity at once but does not kill the process yet.
		assertTrue(activity.isFinishing());
		Thread.sleep(1000);
		// After one second the process is still alive. The loop below then waits up to five more
		// seconds for the delayed kill.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		long end = System.currentTimeMillis() + 5000;
		while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
