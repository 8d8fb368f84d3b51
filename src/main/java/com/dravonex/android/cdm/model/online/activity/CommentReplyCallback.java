/*
 * IntPairCallback for VideoDetailActivity that records which comment is being replied to in
 * replyPosition, then opens the comment dialog.
 */
package com.dravonex.android.cdm.model.online.activity;

import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

class CommentReplyCallback implements IntPairCallback
{
	
	final VideoDetailActivity activity;
	
	CommentReplyCallback(VideoDetailActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onResult(int unused, int position)
	{
		// The second argument becomes the reply position. The first argument is ignored.
		activity.replyPosition = position;
		// replyPosition is set before the dialog opens, so the position is already in place when
		// it does.
		activity.showCommentDialog();
	}
	
}
