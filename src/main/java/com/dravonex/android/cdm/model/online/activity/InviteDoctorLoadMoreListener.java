/*
 * Fetches the next page of invitees, first cancelling any invitee-list task still held so the new
 * load_more task replaces it.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class InviteDoctorLoadMoreListener implements View.OnClickListener
{
	
	final InviteDoctorActivity activity;
	InviteDoctorLoadMoreListener(InviteDoctorActivity activity
	  )
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		if (activity.listTask != null) {
			activity.listTask.cancel(true);
		}
		activity.listTask = activity.new LoadInviteesTask("load_more");
		activity.listTask.execute();
	}
	
}
