/*
 * Click handler for a home-screen button. It starts OnlineActivity, using the MainActivity
 * reference to reach its context and startActivity.
 */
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
        Intent intent = new Intent(activity.context, OnlineActivity.class);
        activity.startActivity(intent);
    }
}
