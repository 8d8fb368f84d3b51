package com.dravonex.android.cdm.model.online.activity;

import android.view.View;
import android.widget.EditText;

class TestJoinMeetingListener implements View.OnClickListener
{
	
	final TestMainActivity activity;
	final EditText nameEdit, mobileEdit, optionalEdit, passwordEdit, actualNameEdit;
	
	TestJoinMeetingListener(TestMainActivity activity, EditText nameEdit, EditText mobileEdit, EditText optionalEdit, EditText passwordEdit, EditText actualNameEdit){
		this.activity=activity;
		this.nameEdit=nameEdit;
		this.mobileEdit=mobileEdit;
		this.optionalEdit=optionalEdit;
		this.passwordEdit=passwordEdit;
		this.actualNameEdit=actualNameEdit;
	}
	@Override
	public void onClick(View view)
	{
		// Text is read untrimmed. Only the optional field is trimmed, and only for the blank test.
		String name = nameEdit.getText().toString();
    	String mobile = mobileEdit.getText().toString();
    	String optional = optionalEdit.getText().toString();
    	String password = passwordEdit.getText().toString();
    	String actualName = actualNameEdit.getText().toString();
    	
    	// When isAutoSuccess is false the click does nothing and shows no message.
    	if(activity.bizVideoService.isAutoSuccess())
    	{
    		// A blank optional field selects the four-argument overload. A non-blank one is passed
    		// untrimmed.
    		if(optional.trim().length() != 0)
	    	{
				activity.bizVideoService.joinMeeting(name, mobile, optional, password,
						actualName);
				
	    	}
    		else
    		{
    			activity.bizVideoService.joinMeeting(name, mobile, password,
    					actualName);
    		}
    	}
		
	}
	
}
