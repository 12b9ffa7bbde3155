/*
 * Subclass of SDKCallBackInterface that adds only a toString label; callbackJNI comes from the
 * base class.
 */
package com.brarator.foodDefense.dx.ydmm;

import com.brarator.foodDefense.SDKCallBackInterface;

public final class SDKCallBackForYDMM extends SDKCallBackInterface {
	
	@Override
	public String toString(){
		return "正版 SDKCallBackForYDMM";
	}
	
}
