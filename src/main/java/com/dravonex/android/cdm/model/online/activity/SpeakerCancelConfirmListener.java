/*
 * Confirm button handler on SpeakerSignupSuccessActivity. It closes cancelDialog, then starts a
 * new CancelSignupTask and keeps it in the activity's cancelTask field.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class SpeakerCancelConfirmListener implements View.OnClickListener
{
	
	final SpeakerSignupSuccessActivity activity;
	SpeakerCancelConfirmListener(SpeakerSignupSuccessActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		// The confirm dialog is closed before the cancel task starts. A new task object is made on
		// each click.
		if (activity.cancelDialog != null)
		{
			activity.cancelDialog.dismiss();
		}
		activity.cancelTask = activity.new CancelSignupTask();
		// A previous cancelTask is replaced without being cancelled.
		activity.cancelTask.execute();
	}
	
}
