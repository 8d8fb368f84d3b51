/*
 * Sends a comment for the current video unless the trimmed input is empty, in which case a toast
 * asks for text.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.text.TextUtils;
import android.view.View;

class VideoCommentSubmitListener implements View.OnClickListener
{
	
	final VideoDetailActivity activity;
	
	VideoCommentSubmitListener(VideoDetailActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		String inputStr = activity.commentInput.getText().toString()
				.trim();
		if (TextUtils.isEmpty(inputStr)) 
		{
			activity.showToast("请输入评论内容！");
		} else 
		{
			// The posted text is the trimmed reply-name label joined directly to the trimmed input
			// with no separator; an empty label sends the input alone.
			activity.commentTask = activity.new CommentTask(
					activity.videoId, activity.replyNameView
							.getText().toString().trim()
							+ activity.commentInput.getText()
									.toString().trim());
			activity.commentTask.execute();
		}		
	}
	
}
