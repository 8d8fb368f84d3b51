/*
 * Resets the list to category 0 and page 1, then starts a first-page load; unlike load-more, no
 * held task is cancelled.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class VideoListAllListener implements View.OnClickListener
{
	
	final VideoListActivity activity;
	
	VideoListAllListener(VideoListActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		activity.category = 0;
		activity.pageIndex = 1;
		activity.loadTask = activity.new LoadVideoListTask("load_first", "", "");
		activity.loadTask.execute();
		
	}
	
}
