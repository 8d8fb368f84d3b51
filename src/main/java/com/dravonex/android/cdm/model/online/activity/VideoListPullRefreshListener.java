/*
 * Handles the pull gesture on the custom refresh list. It cancels any held list task and starts a
 * pull-refresh load with two empty string arguments.
 */
package com.dravonex.android.cdm.model.online.activity;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

class VideoListPullRefreshListener implements PullToRefreshListView.OnRefreshListener
{
	
	final VideoListActivity activity;
	
	VideoListPullRefreshListener(VideoListActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onRefresh()
	{

		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}
		activity.loadTask = activity.new LoadVideoListTask(
				"load_pull_refresh", "", "");
		activity.loadTask.execute();
		
	}
	
}
