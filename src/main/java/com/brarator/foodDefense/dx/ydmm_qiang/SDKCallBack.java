/*
 * Concrete handler that IAPListener.init instantiates; it adds only a toString label.
 */
package com.brarator.foodDefense.dx.ydmm_qiang;

import com.brarator.foodDefense.SDKCallBackInterface;

public final class SDKCallBack extends SDKCallBackInterface {
	public	SDKCallBack(){
		
	}
	
	public String toString(){
		return "正版 SDKCallBackForYDMM";
	}
}
