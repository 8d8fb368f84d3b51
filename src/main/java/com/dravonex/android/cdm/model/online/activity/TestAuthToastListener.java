/*
 * Shows a short toast reporting whether the video service's authentication check succeeded or
 * failed; no state changes.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;
import android.widget.Toast;

class TestAuthToastListener implements View.OnClickListener
{
	
	final TestMainActivity activity;
	
	TestAuthToastListener(TestMainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View view)
	{
		if(activity.bizVideoService.isAutoSuccess())
    	{
    		Toast.makeText(activity, "认证成功", Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
    		Toast.makeText(activity, "认证失败", Toast.LENGTH_SHORT).show();
    	}
		
	}
	
}
