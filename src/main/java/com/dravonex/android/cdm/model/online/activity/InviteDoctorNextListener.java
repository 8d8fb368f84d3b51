package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.view.View;

class InviteDoctorNextListener implements View.OnClickListener
{
	
	final InviteDoctorActivity activity;
	
	InviteDoctorNextListener(InviteDoctorActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		// A hospitalId of 1 counts as no hospital chosen. Otherwise the time and hospital ids go
		// to the doctor list, and this screen finishes: the doctor list reopens it after a
		// successful send, so only one of the two stays on the stack.
		if (activity.hospitalId == 1) {
			activity.showToast("请先选择医院");
		} else {
			Intent intent = new Intent(activity,
					DoctorListActivity.class);
			intent.putExtra("timeid", activity.timeId);
			intent.putExtra("hospitalId",
					activity.hospitalId);
			activity.startActivity(intent);
			activity.finish();
		}
		
	}
	
}
