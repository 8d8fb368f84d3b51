package com.dravonex.android.cdm.model.online.activity;

import android.view.View;
import android.widget.EditText;

class TestJoinMeetingListener implements View.OnClickListener
{
	
	final TestMainActivity activity;
	final EditText nameEdit, meetingNoEdit, passwordEdit, uidEdit, cuidEdit;
	
	TestJoinMeetingListener(TestMainActivity activity, EditText nameEdit, EditText meetingNoEdit, EditText passwordEdit, EditText uidEdit, EditText cuidEdit){
		this.activity=activity;
		this.nameEdit=nameEdit;
		this.meetingNoEdit=meetingNoEdit;
		this.passwordEdit=passwordEdit;
		this.uidEdit=uidEdit;
		this.cuidEdit=cuidEdit;
	}
	@Override
	public void onClick(View view)
	{
		// Text is read untrimmed. Only the password field is trimmed, and only for the blank test.
		String name = nameEdit.getText().toString();
    	String meetingNo = meetingNoEdit.getText().toString();
    	String password = passwordEdit.getText().toString();
    	String uid = uidEdit.getText().toString();
    	String cuid = cuidEdit.getText().toString();
    	
    	// When isAutoSuccess is false the click does nothing and shows no message.
    	if(activity.bizVideoService.isAutoSuccess())
    	{
    		// A blank password field selects the four-argument overload. A non-blank one is passed
    		// untrimmed.
    		if(password.trim().length() != 0)
	    	{
				activity.bizVideoService.joinMeeting(name, meetingNo, password, uid,
						cuid);
				
	    	}
    		else
    		{
    			activity.bizVideoService.joinMeeting(name, meetingNo, uid,
    					cuid);
    		}
    	}
		
	}
	
}
