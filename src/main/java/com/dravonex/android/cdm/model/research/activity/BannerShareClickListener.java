/*
 * Handles a share tap on BannerMainActivity. When shareFlag is "1", the stored title, URL,
 * description and thumbnail go to showShareDialog; otherwise a refusal toast is shown.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.view.View;

class BannerShareClickListener implements View.OnClickListener {
	final BannerMainActivity activity;

	BannerShareClickListener(BannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			// A null shareFlag throws here, and the catch only prints the trace, so nothing
			// appears on screen.
			if (activity.shareFlag.equals("1")) {
				activity.showShareDialog(activity.shareTitle, activity.shareUrl, activity.shareDesc, activity.shareThumb);
			} else {
				activity.showToast("不可以分享");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
