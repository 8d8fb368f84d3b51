/*
 * Returns to the meeting list. It uses the activity held by the given AttendTask to start
 * OfflineMeetingActivity, then finishes that detail activity.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.Intent;
import android.view.View;

class BackToMeetingListClickListener implements View.OnClickListener {
	
	final OfflineMeetingDetailActivity.AttendTask task;
	
	BackToMeetingListClickListener(OfflineMeetingDetailActivity.AttendTask aTask) {
		task = aTask;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(task.activity,
				OfflineMeetingActivity.class);
		task.activity.startActivity(intent);
		task.activity.finish();

	}

}
