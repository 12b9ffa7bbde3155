package com.brarator.foodDefense;

/**
 * Payment, more-games, exit and lifecycle hooks that a payment helper must provide.
 */
public interface IAPHelperInterface {

	// appId, appKey作为参数传进来&返回值
    public int init(foodDefense obj_, String appId, String appKey);

    public void goPay(String javaonfo);

    public void goMore();

    public void terminalAPP();

    public void onPause();

    public void onResume();
}
