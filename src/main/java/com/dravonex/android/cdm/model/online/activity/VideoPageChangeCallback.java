package com.dravonex.android.cdm.model.online.activity;

import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

class VideoPageChangeCallback implements IntPairCallback
{
	
	final VideoDetailActivity activity;
	
	VideoPageChangeCallback(VideoDetailActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onResult(int pageIndex, int pageSize)
	{
		// The second argument becomes the reply position. The first argument is ignored.
		activity.replyPosition = pageSize;
		activity.showCommentDialog();
	}
	
}
