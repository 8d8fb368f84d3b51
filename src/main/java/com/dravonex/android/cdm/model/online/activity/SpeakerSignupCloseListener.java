package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class SpeakerSignupCloseListener implements View.OnClickListener
{
	
	final SpeakerSignupSuccessActivity activity;
	SpeakerSignupCloseListener(SpeakerSignupSuccessActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		// Only closes the cancel dialog. Unlike the confirm listener, no task is started.
		if (activity.cancelDialog != null)
		{
			activity.cancelDialog.dismiss();
		}
	}
	
}
