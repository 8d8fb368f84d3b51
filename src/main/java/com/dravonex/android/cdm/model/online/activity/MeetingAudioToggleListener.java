/*
 * Passes the switch state straight to the video service's connect-audio meeting setting on each
 * change; nothing is stored locally.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.widget.CompoundButton;

class MeetingAudioToggleListener implements CompoundButton.OnCheckedChangeListener
{
	
	final TestMainActivity activity;
	
	MeetingAudioToggleListener(TestMainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.bizVideoService.setMeetingSettingConnectAudio(isChecked);
	}
	
}
