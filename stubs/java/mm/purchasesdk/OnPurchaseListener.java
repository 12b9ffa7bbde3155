/*
 * Stand-in for the carrier billing SDK's listener (mm.purchasesdk), not the SDK: the callbacks that the
 * project's listeners override.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	public void onBeforeApply();

	public void onAfterApply();

	public void onBeforeDownload();

	public void onAfterDownload();

	public void onInitFinish(int code);

	public void onBillingFinish(int code, HashMap records);

	public void onQueryFinish(int code, HashMap records);

	public void onUnsubscribeFinish(int code);
}
