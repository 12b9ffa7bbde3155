/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (org.cocos2dx.lib), not the engine: onCreate inits
 * Cocos2dxHelper with this activity and shows the view that onCreateView returns. With no renderer, work for the
 * GL thread runs on the main thread; nothing of the project's asks the engine for its dialogs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this, this);
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	public void showDialog(String pTitle, String pMessage) {
	}

	@Override
	public void showEditTextDialog(String pTitle, String pMessage, int pInputMode, int pInputFlag, int pReturnType,
			int pMaxLength) {
	}

	@Override
	public void runOnGLThread(Runnable pRunnable) {
		runOnUiThread(pRunnable);
	}
}
