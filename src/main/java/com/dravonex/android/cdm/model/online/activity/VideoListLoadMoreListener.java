/*
 * Loads the next page of videos, first cancelling any list task still held so the new load_more
 * task replaces it.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class VideoListLoadMoreListener implements View.OnClickListener
{
	
	final VideoListActivity activity;
	
	VideoListLoadMoreListener(VideoListActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{

		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}
		activity.loadTask = activity.new LoadVideoListTask("load_more", "", "");
		activity.loadTask.execute();
		
	}
	
}
