/*
 * Click handler on VideoDetailActivity that starts a new ZanTask and stores it in the activity's
 * zanTask field.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class VideoZanListener implements View.OnClickListener
{
	
	final VideoDetailActivity activity;
	
	VideoZanListener(VideoDetailActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		// Each click builds and runs a new ZanTask. An earlier one is not cancelled.
		activity.zanTask = activity.new ZanTask();
		// zanTask always refers to the most recent click's task.
		activity.zanTask.execute();
		
	}
	
}
