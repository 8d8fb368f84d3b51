/*
 * Handles the sign-up button: it shows a confirm dialog saying leastGold points will be spent and
 * the sign-up cannot be withdrawn, and stores the dialog in activity.dialog so the confirm and
 * cancel listeners can dismiss it.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;

import com.dravonex.android.cdm.common.util.DialogUtils;

class MeetingSignUpClickListener implements View.OnClickListener {
	
	final OfflineMeetingDetailActivity activity;
	
	MeetingSignUpClickListener(OfflineMeetingDetailActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog = DialogUtils.showConfirmDialog(activity, "", "即将消耗" + activity.leastGold
				+ "积分，报名后不能取消，是否参加会议？", "确认参加", "取消", new ConfirmSignUpClickListener(this), new CancelSignUpClickListener(this));
	}

}
