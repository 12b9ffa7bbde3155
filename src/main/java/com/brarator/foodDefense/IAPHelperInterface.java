/*
 * Contract for a payment helper that is initialised with an activity, app id and key, then
 * receives pay, lifecycle and exit calls.
 */
package com.brarator.foodDefense;

public interface IAPHelperInterface {

	// appId, appKey作为参数传进来&返回值
    public int init(foodDefense activity, String appId, String appKey);

    public void goPay(String payDetailStr);

    public void goMore();

    public void terminalAPP();

    public void onPause();

    public void onResume();
}
