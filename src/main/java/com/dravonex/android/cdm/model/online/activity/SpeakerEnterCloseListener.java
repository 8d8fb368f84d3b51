/*
 * Closes the confirm dialog of the enroll-check task's owning activity; the click does nothing if
 * that dialog is null.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class SpeakerEnterCloseListener implements View.OnClickListener
{
	
	final SpeakerEnterListActivity.CheckEnrollTask task;
	
	SpeakerEnterCloseListener(SpeakerEnterListActivity.CheckEnrollTask task){
		this.task=task;
	}
	@Override
	public void onClick(View view)
	{
		if (task.owner.confirmDialog != null) 
		{
			task.owner.confirmDialog.dismiss();
		}
	}
	
}
