/*
 * Click handler on TestMainActivity that starts a meeting through bizVideoService. It passes the
 * text of five input fields in this order: user id, user name, token, meeting number and cuid.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;
import android.widget.EditText;

class StartMeetingClickListener implements View.OnClickListener
{
	
	final TestMainActivity activity;
	/**
	 * The field references are kept rather than their text, so the values are read when the click
	 * happens.
	 */
	final EditText userIdEdit, userNameEdit, tokenEdit, meetingNoEdit, cuidEdit;
	
	StartMeetingClickListener(TestMainActivity activity, EditText userIdEdit, EditText userNameEdit, EditText tokenEdit, EditText meetingNoEdit, EditText cuidEdit){
		this.activity=activity;
		this.userIdEdit=userIdEdit;
		this.userNameEdit=userNameEdit;
		this.tokenEdit=tokenEdit;
		this.meetingNoEdit=meetingNoEdit;
		this.cuidEdit=cuidEdit;
	}
	@Override
	public void onClick(View view)
	{
		// Text is read untrimmed. When isAutoSuccess is false the click does nothing.
		if(activity.bizVideoService.isAutoSuccess())
		{
			// The arguments are passed in constructor order, so swapping two fields at the call
			// site changes what the SDK receives. No message is shown when the SDK is not ready.
			activity.bizVideoService.startMeeting(userIdEdit.getText().toString(), userNameEdit.getText().toString(),
					tokenEdit.getText().toString(), meetingNoEdit.getText().toString(), cuidEdit.getText().toString());
		}
	}
	
}
