package com.dravonex.android.cdm.model.online.activity;

import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

class InviteDoctorCountCallback implements IntPairCallback
{
	
	final InviteDoctorActivity activity;
	
	InviteDoctorCountCallback(InviteDoctorActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onResult(int timeId, int doctorCount)
	{
		// Only the doctor count reaches the invite task. The time id argument is ignored.
		activity.inviteTask = activity.new InviteDoctorTask(doctorCount);
		activity.inviteTask.execute();
	}
	
}
