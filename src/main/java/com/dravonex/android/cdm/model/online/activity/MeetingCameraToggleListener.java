/*
 * Passes the switch state straight to the video service's close-camera meeting setting on each
 * change; checked sends true and nothing is stored locally.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.widget.CompoundButton;

class MeetingCameraToggleListener implements CompoundButton.OnCheckedChangeListener
{
	
	final TestMainActivity activity;
	
	MeetingCameraToggleListener(TestMainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.bizVideoService.setMeetingSettingCloseCamera(isChecked);
	}
	
}
