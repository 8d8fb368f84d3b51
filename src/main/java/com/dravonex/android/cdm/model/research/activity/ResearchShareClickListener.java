/*
 * On a share tap in ResearchDetailActivity, starts a new DetailLoadTask. It then checks the share
 * fields as they stand and shows the share dialog when shareFlag is "1", or a refusal toast
 * otherwise.
 */
package com.dravonex.android.cdm.model.research.activity;

import android.view.View;

class ResearchShareClickListener implements View.OnClickListener {
	final ResearchDetailActivity activity;

	ResearchShareClickListener(ResearchDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.detailTask = activity.new DetailLoadTask();
		activity.detailTask.execute(new String[0]);
		try {
			// A null shareFlag throws in equals, and the catch only prints the trace.
			if (activity.shareFlag.equals("1")) {
				activity.showShareDialog(activity.shareTitle, activity.shareUrl, activity.shareDes,
						activity.shareThumb);
			} else {
				activity.showToast("不可以分享");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
