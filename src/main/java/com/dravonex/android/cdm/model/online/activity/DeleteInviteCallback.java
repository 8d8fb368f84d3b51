/*
 * IntPairCallback for InviteDoctorActivity that starts a new DeleteInviteTask for the invite id it
 * receives, and keeps that task in the activity's deleteTask field.
 */
package com.dravonex.android.cdm.model.online.activity;

import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

class DeleteInviteCallback implements IntPairCallback
{
	
	final InviteDoctorActivity activity;
	
	DeleteInviteCallback(InviteDoctorActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onResult(int unused, int inviteId)
	{
		// Only the invite id reaches the delete task. The first argument is ignored.
		activity.deleteTask = activity.new DeleteInviteTask(inviteId);
		// An earlier delete task is not cancelled when deleteTask is replaced.
		activity.deleteTask.execute();
	}
	
}
