/*
 * Handles the Confirm button of the sign-up dialog: it dismisses the dialog and starts a fresh
 * AttendTask on the detail activity.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.os.AsyncTask;
import android.view.View;

class ConfirmSignUpClickListener implements View.OnClickListener {
	
	final MeetingSignUpClickListener listener;
	
	ConfirmSignUpClickListener(MeetingSignUpClickListener aListener) {
		listener = aListener;
	}

	@Override
	public void onClick(View v) {
		if (listener.activity.dialog != null)
			listener.activity.dialog.dismiss();
		// An earlier attend task that has not finished is cancelled first, so attendTask then
		// refers only to the new request.
		if (listener.activity.attendTask!=null
				&&listener.activity.attendTask.getStatus()!=AsyncTask.Status.FINISHED) {
			listener.activity.attendTask.cancel(true);
			listener.activity.attendTask = null;
		}
		listener.activity.attendTask = listener.activity.new AttendTask();
		listener.activity.attendTask.execute();
	}

}
