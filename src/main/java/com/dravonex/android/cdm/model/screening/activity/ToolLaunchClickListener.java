package com.dravonex.android.cdm.model.screening.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the first screening step, using the launching activity's context as the intent context.
 */
class ToolLaunchClickListener implements View.OnClickListener {
    
    final RiskScreeningActivity activity;
    
    ToolLaunchClickListener(RiskScreeningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.context, RiskScreeningToolActivity.class);
        activity.startActivity(intent);
    }
    
}
