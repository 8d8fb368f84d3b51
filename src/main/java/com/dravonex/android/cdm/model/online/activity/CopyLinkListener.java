/*
 * Copies the speaker's presentation URL to the clipboard as a raw URI, closes the start dialog and
 * launches a fresh meeting-start task.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

class CopyLinkListener implements View.OnClickListener
{
	
	final SpeakerSignupSuccessActivity activity;
	CopyLinkListener(SpeakerSignupSuccessActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		
		ClipboardManager clip = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData data = ClipData.newRawUri("Label",Uri.parse(activity.speakerBean.pptShowUrl));
		clip.setPrimaryClip(data);
		activity.startDialog.dismiss();
		// A start task still held is asked to cancel and is dropped before the new one replaces
		// it.
		if (activity.startTask!=null) {
			activity.startTask.cancel(true);
			activity.startTask=null;
		}
		activity.startTask = activity.new StartMeetingTask();
		activity.startTask.execute();
	}
	
}
