/*
 * Handles a load-more click: it cancels any earlier list task and starts a ListTask in "load_more"
 * mode, kept in the shared loadTask field.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.view.View;

class MessageLoadMoreClickListener implements View.OnClickListener {
	
	final MessageNoticeActivity activity;
	
	MessageLoadMoreClickListener(MessageNoticeActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}
		activity.loadTask = activity.new ListTask("load_more");
		activity.loadTask.execute();
	}

}
