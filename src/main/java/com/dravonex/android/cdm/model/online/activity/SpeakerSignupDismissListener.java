/*
 * Closes the start dialog and starts nothing, unlike the copy-link handler, which also launches
 * the meeting-start task.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class SpeakerSignupDismissListener implements View.OnClickListener
{
	
	final SpeakerSignupSuccessActivity activity;
	SpeakerSignupDismissListener(SpeakerSignupSuccessActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		if (activity.startDialog != null)
		{
			activity.startDialog.dismiss();
		}
		
	}
	
}
