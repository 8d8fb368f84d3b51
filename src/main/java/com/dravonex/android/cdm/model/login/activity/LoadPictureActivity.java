/*
 * Splash screen that shows the loading layout under a tinted status bar, then opens
 * LoadingActivity after one second and finishes itself. The delay is a Handler post made from
 * onCreate, so the runnable's startActivity and finish run on the main thread.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;

public class LoadPictureActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintResource(R.color.base_background); // 通知栏所需颜色
			tintManager.setStatusBarTintEnabled(true);
		}

		setContentView(R.layout.loading);
		// 1 * 1000 gives 1000 ms. The Handler is created in onCreate, so it posts to the main
		// looper.
		new Handler().postDelayed(new LaunchLoadingRunnable(), 1 * 1000);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	class LaunchLoadingRunnable implements Runnable {
		@Override
		public void run() {
			startActivity(new Intent(getApplication(), LoadingActivity.class));
			// Finishing removes the splash from the back stack, so back from LoadingActivity does
			// not return here.
			finish();
		}
	}
	
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

}
