/*
 * Reports the outcome of a ShareSDK platform share started from PersenalCenterActivity's ShareTask
 * as a toast. Success, error and cancel each map to one fixed message, and all three go through
 * showOnUiThread. The task reference is kept only to reach its activity.
 */
package com.dravonex.android.cdm.model.user.activity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

class WechatShareListener implements PlatformActionListener {
	
	final PersenalCenterActivity.ShareTask task;
	
	WechatShareListener(PersenalCenterActivity.ShareTask aTask) {
		task = aTask;
	}

	// ShareSDK may call back off the UI thread, so the toasts are posted to it.
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		showOnUiThread("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		showOnUiThread("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		showOnUiThread("取消分享");
	}

	private void showOnUiThread(final String msg) {
		task.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				task.activity.showToast(msg);
			}
		});
	}

}
