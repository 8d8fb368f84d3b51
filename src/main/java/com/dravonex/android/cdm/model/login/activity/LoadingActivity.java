/*
 * Shows the loading layout with a translucent status bar, then immediately sends message 1 to a
 * LoadingHandler built with this activity. That handler decides what happens next.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;

public class LoadingActivity extends BaseActivity {
	private Handler handler = new LoadingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the other screens, only the translucent flag is set here; no status bar tint is
		// applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		setContentView(R.layout.loading);
		context = this;
		handler.sendEmptyMessage(1);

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
