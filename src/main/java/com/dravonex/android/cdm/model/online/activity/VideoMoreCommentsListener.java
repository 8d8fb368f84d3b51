/*
 * Loads more comments for the detail screen, cancelling the held load task first so only the new
 * load_more task is tracked.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class VideoMoreCommentsListener implements View.OnClickListener
{
	
	final VideoDetailActivity activity;
	
	VideoMoreCommentsListener(VideoDetailActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}
		activity.loadTask = activity.new LoadTask("load_more");
		activity.loadTask.execute();
	}
	
}
