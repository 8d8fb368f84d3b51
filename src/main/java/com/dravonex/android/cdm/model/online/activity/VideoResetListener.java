/*
 * Sets replyPosition to -1 first and only then opens the comment dialog, so the dialog opens with
 * that value set.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class VideoResetListener implements View.OnClickListener
{
	
	final VideoDetailActivity activity;
	
	VideoResetListener(VideoDetailActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		activity.replyPosition = -1;
		activity.showCommentDialog();
		
	}
	
}
