package com.dravonex.android.cdm.model.online.activity;

import android.widget.TextView;

import com.dravonex.android.cdm.model.online.callback.TextViewCallback;

class VideoScoreClickCallback implements TextViewCallback
{
	
	final VideoDetailActivity activity;
	
	VideoScoreClickCallback(VideoDetailActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onResult(int type, int position, TextView view)
	{
		// Each call starts a new PraiseTask with the type, position and view. Earlier tasks are
		// not cancelled.
		activity.praiseTask = activity.new PraiseTask(type, position, view);
		activity.praiseTask.execute();
	}
	
}
