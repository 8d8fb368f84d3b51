package com.dravonex.android.cdm;

import android.content.Intent;
import android.view.View;

import com.dravonex.android.cdm.model.online.activity.OnlineActivity;

class OnlineClickListener implements View.OnClickListener {
    final MainActivity activity;

    OnlineClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starts OnlineActivity from context2, which onCreate assigns before listeners exist.
        Intent intent = new Intent(activity.context2, OnlineActivity.class);
        activity.startActivity(intent);
    }
}
