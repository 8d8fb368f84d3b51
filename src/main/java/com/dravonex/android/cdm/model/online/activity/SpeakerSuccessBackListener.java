package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.view.View;

class SpeakerSuccessBackListener implements View.OnClickListener
{
	
	final SpeakerSignupSuccessActivity.CancelSignupTask dialog;
	
	SpeakerSuccessBackListener(SpeakerSignupSuccessActivity.CancelSignupTask dialog)
	{
		this.dialog=dialog;
	}
	@Override
	public void onClick(View view)
	{
		// Returns to the enter list with the same category id. The owner is then finished, so Back
		// does not come here.
		Intent intent = new Intent(dialog.owner,
				SpeakerEnterListActivity.class);
		intent.putExtra("catid", dialog.owner.catId);
		dialog.owner.startActivity(intent);
		dialog.owner.finish();
	}
	
}
