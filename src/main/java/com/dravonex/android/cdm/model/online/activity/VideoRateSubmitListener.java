/*
 * Submits the three ratings if possible, then always sets result 99 and finishes the screen,
 * whether or not a score was sent.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class VideoRateSubmitListener implements View.OnClickListener
{
	
	final VideoDetailActivity activity;
	
	VideoRateSubmitListener(VideoDetailActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		// Skipped if the bar is disabled or all scores are 0; with scores such as 3, 0, 4, the
		// toast reports incomplete scoring.
		if(activity.contentRating.isEnabled()
				&& (activity.contentScore!=0||activity.specialScore!=0||activity.overallScore!=0))
		{
			if(activity.contentScore<1||activity.specialScore<1||activity.overallScore<1)
			{
				
					activity.showToast("您的评分项不全，评分失败！");
					
				
			}
			else{
				
				activity.scoreTask = activity.new ScoreTask();
				activity.scoreTask.execute();
			}
		}

		activity.setResult(99);
		activity.finish();
		
	}
	
}
