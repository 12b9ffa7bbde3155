/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (org.cocos2dx.lib), not the engine: it holds the context
 * that init gives and ends the process; the engine keeps no state of its own here, so commit and end have
 * nothing to flush or stop.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {

	public static Context sContext;

	public static interface Cocos2dxHelperListener {
		public void showDialog(String pTitle, String pMessage);

		public void showEditTextDialog(String pTitle, String pMessage, int pInputMode, int pInputFlag,
				int pReturnType, int pMaxLength);

		public void runOnGLThread(Runnable pRunnable);
	}

	public static void init(Context pContext, Cocos2dxHelperListener pCocos2dxHelperListener) {
		sContext = pContext;
	}

	public static void commit() {
	}

	public static void end() {
	}

	public static void terminateProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
