/*
 * Returns from the signup-success screen to the speaker enter list, passing the category id along,
 * and finishes the success screen so it does not stay on the back stack.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.view.View;

class SpeakerSuccessBackListener implements View.OnClickListener
{
	
	final SpeakerSignupSuccessActivity.CancelSignupTask task;
	
	SpeakerSuccessBackListener(SpeakerSignupSuccessActivity.CancelSignupTask task)
	{
		this.task=task;
	}
	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(task.owner,
				SpeakerEnterListActivity.class);
		intent.putExtra("catid", task.owner.catId);
		task.owner.startActivity(intent);
		task.owner.finish();
	}
	
}
