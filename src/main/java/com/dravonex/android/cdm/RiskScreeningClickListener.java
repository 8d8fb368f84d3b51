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
        // context2 is set in MainActivity.onCreate before this listener is attached, so it is
        // non-null at click time.
        Intent intent = new Intent(activity.context2, RiskScreeningWebActivity.class);
        activity.startActivity(intent);
    }
}
