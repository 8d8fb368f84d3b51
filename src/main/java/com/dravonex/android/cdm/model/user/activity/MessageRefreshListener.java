/*
 * Handles a pull-to-refresh: it cancels whatever list task loadTask holds, load-more included, and
 * starts a "load_pull_refresh" ListTask in its place.
 */
package com.dravonex.android.cdm.model.user.activity;

import com.dravonex.android.cdm.common.view.PullToRefreshListView;

class MessageRefreshListener implements PullToRefreshListView.OnRefreshListener {
	
	final MessageNoticeActivity activity;
	
	MessageRefreshListener(MessageNoticeActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onRefresh() {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}
		activity.loadTask = activity.new ListTask("load_pull_refresh");
		activity.loadTask.execute();
	}

}
