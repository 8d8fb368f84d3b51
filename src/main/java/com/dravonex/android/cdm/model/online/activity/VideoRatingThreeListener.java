/*
 * Stores the third bar's rating as overallScore, truncating fractions so 4.5 stars becomes 4; the
 * submit handler reads it.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.widget.RatingBar;

class VideoRatingThreeListener implements RatingBar.OnRatingBarChangeListener
{
	
	final VideoDetailActivity activity;
	
	VideoRatingThreeListener(VideoDetailActivity activity
	   )
	{
		this.activity=activity;
	}
	@Override
	public void onRatingChanged(RatingBar ratingbar, float rating, boolean change)
	{
		activity.overallScore = (int) rating;		
	}
	
}
