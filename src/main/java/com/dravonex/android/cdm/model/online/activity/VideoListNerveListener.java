/*
 * Tab click handler on VideoListActivity. It switches the shared category to 2 and reloads from
 * the first page with a new LoadVideoListTask.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class VideoListNerveListener implements View.OnClickListener
{
	
	final VideoListActivity activity;
	
	VideoListNerveListener(VideoListActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{

		// Category 2 resets paging to page 1 before the first-page load.
		activity.category = 2;
		activity.pageIndex = 1;
		activity.loadTask = activity.new LoadVideoListTask("load_first", "", "");
		// The earlier loadTask is replaced without being cancelled.
		activity.loadTask.execute();
		
	}
	
}
