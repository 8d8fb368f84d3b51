package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class SpeakerEnterCloseListener implements View.OnClickListener
{
	
	final SpeakerEnterListActivity.CheckEnrollTask activity;
	
	SpeakerEnterCloseListener(SpeakerEnterListActivity.CheckEnrollTask activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		// The dialog belongs to the task's owner, not to the task itself. A null dialog is
		// skipped.
		if (activity.owner.confirmDialog != null) 
		{
			activity.owner.confirmDialog.dismiss();
		}
	}
	
}
