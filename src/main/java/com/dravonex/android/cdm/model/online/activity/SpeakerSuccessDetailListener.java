/*
 * Opens the signup-success screen for one item. The item goes as a serializable extra and the
 * owner's category id goes alongside it.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravonex.android.cdm.model.online.bean.MyOnlineItem;

class SpeakerSuccessDetailListener implements View.OnClickListener
{
	
	/**
	 * Screens are started from the task's owner.
	 */
	final SpeakerEnterListActivity.EnrollTask task;
	/**
	 * Sent unchanged as the speakerSuccBean extra on every click.
	 */
	final MyOnlineItem bean;
	
	SpeakerSuccessDetailListener(SpeakerEnterListActivity.EnrollTask task,MyOnlineItem bean)
	{
		this.task=task;
		this.bean=bean;
	}
	@Override
	public void onClick(View view)
	{
		Intent speakerSuccessIntent = new Intent(this.task.owner,
				SpeakerSignupSuccessActivity.class);
		Bundle speakerSuccessBundle = new Bundle();
		speakerSuccessBundle.putSerializable("speakerSuccBean",
				this.bean);
		speakerSuccessIntent.putExtras(speakerSuccessBundle);
		speakerSuccessIntent.putExtra("catid",
				task.owner.catId);
		// The owner is not finished here, unlike the back handler, so it stays beneath the success
		// screen.
		task.owner
				.startActivity(speakerSuccessIntent);
	}
	
}
