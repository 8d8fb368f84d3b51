/*
 * Callback for VideoDetailActivity. It turns a TextViewCallback result (a comment id, its like
 * count and the view showing it) into a new PraiseTask on the activity.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.widget.TextView;

import com.dravonex.android.cdm.model.online.callback.TextViewCallback;

class CommentPraiseCallback implements TextViewCallback
{
	
	final VideoDetailActivity activity;
	
	CommentPraiseCallback(VideoDetailActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onResult(int commentId, int likeCount, TextView view)
	{
		// Each call starts a new PraiseTask with the comment id, like count and view. Earlier tasks
		// are not cancelled.
		activity.praiseTask = activity.new PraiseTask(commentId, likeCount, view);
		// praiseTask always points at the latest task, so only that one stays reachable through
		// the activity.
		activity.praiseTask.execute();
	}
	
}
