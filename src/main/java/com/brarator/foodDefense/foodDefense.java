/*
 * Main game activity. It hands itself to the helper classes, schedules the repeating VITService
 * alarm, keeps the screen on and relays pause and resume to native code. isInBackground is false
 * from onCreate or onResume until onStop, and VITService reads it to decide whether to notify.
 * onPause and onResume write the hour and -1 to the shared vit.pause.time entry that the service
 * compares against.
 */
package com.brarator.foodDefense;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class foodDefense extends Cocos2dxActivity {
	public static boolean isInBackground = true;
	public static String TAG = "foodDefense";
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isInBackground = false;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		
		ResTool.init(this);
		AhaTools.init(this);
		super.onCreate(savedInstanceState);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent it = new Intent(this, VITService.class); 
		PendingIntent pi = PendingIntent.getService(this, 0, it, 0); 
		// Example: created at 10:00, the service first runs at 10:05 and then every 300000 ms. The
		// same request code and intent give an equal PendingIntent, so recreating the activity
		// replaces the alarm rather than adding one.
		long firstTime = System.currentTimeMillis() + 5 * 60 * 1000;
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, 5 * 60 * 1000, pi);
		
	}

	static {
		// VITService reads foodDefense.isInBackground before calling FoodJni, which initialises
		// this class and so loads the libraries even when no activity has been created.
		System.loadLibrary("fmodex");
		System.loadLibrary("fooddefense");
	}

	@Override
	public void onResume() {
		isInBackground = false;
		super.onResume();
		FoodJni.onResume();
		clearVITNotify();
		SharedPreferences sp = getSharedPreferences(VITService.SharedPreferencesName, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("vit.pause.time", -1);
		editor.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		FoodJni.onPause();
		// Saving the hour of leaving stops the service from notifying in that hour; for example,
		// pausing at 18:30 suppresses the 18 o'clock notice.
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		SharedPreferences sp = getSharedPreferences(VITService.SharedPreferencesName, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("vit.pause.time", h);// 保存下退出的时间
		editor.commit();
	}

	@Override
	public void onStop() {
		isInBackground = true;
		super.onStop();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		Cocos2dxHelper.end();
		// Clearing the context lets VITService re-initialise the helper with itself once the
		// activity is gone.
		Cocos2dxHelper.sContext = null;
	}

	public void clearVITNotify() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(1);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this); 
        // foodDefense should create stencil buffer
        // setEGLConfigChooser(Red, Green, Blue, Alpha, Depth, Stencil)
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        
        return glSurfaceView;
	}
	
	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    	// Back kills the process at once, so onPause does not run for this exit and vit.pause.time
    	// keeps its resume value of -1.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// TODO 弹出确定对话框
    		android.os.Process.killProcess(android.os.Process.myPid());
    	}
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Creates the dialog if none exists and shows it only when it is not already showing, so
	 * repeated calls display it once.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {

			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
