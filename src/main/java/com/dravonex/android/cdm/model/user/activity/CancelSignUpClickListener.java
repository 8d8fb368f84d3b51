/*
 * Handles the Cancel button of the sign-up confirm dialog: it dismisses the stored dialog if there
 * is one, then opens OfflineMeetingActivity and finishes the detail activity.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.Intent;
import android.view.View;

class CancelSignUpClickListener implements View.OnClickListener {
	
	final MeetingSignUpClickListener listener;
	
	CancelSignUpClickListener(MeetingSignUpClickListener aListener) {
		listener = aListener;
	}

	@Override
	public void onClick(View v) {
		if (listener.activity.dialog != null)
			listener.activity.dialog.dismiss();
		Intent intent = new Intent(listener.activity,
				OfflineMeetingActivity.class);
		listener.activity.startActivity(intent);
		// Finishing removes the detail screen from the back stack.
		listener.activity.finish();
	}

}
