/*
 * Click handler on TestMainActivity that passes the text of two input fields to
 * bizVideoService.authSdk, channel id first and key second.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;
import android.widget.EditText;

class AutoConnectClickListener implements View.OnClickListener
{
	
	final TestMainActivity activity;
	/**
	 * The fields themselves are held rather than their text, so each click reads whatever is
	 * currently typed.
	 */
	final EditText channelIdEdit, keyEdit;
	
	AutoConnectClickListener(TestMainActivity activity, EditText channelIdEdit, EditText keyEdit){
		this.activity=activity;
		this.channelIdEdit=channelIdEdit;
		this.keyEdit=keyEdit;
	}
	@Override
	public void onClick(View view)
	{
		// Authorises with whatever is typed, untrimmed.
		activity.bizVideoService.authSdk(channelIdEdit.getText().toString(), keyEdit.getText().toString());
	}
	
}
