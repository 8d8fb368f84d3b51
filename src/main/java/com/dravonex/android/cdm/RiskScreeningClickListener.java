/*
 * Click handler for a home-screen button. It starts RiskScreeningWebActivity, using the
 * MainActivity reference to reach its context and startActivity.
 */
package com.dravonex.android.cdm;

import android.content.Intent;
import android.view.View;

import com.dravonex.android.cdm.model.screening.activity.RiskScreeningWebActivity;

class RiskScreeningClickListener implements View.OnClickListener {
    final MainActivity activity;

    RiskScreeningClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, RiskScreeningWebActivity.class);
        activity.startActivity(intent);
    }
}
