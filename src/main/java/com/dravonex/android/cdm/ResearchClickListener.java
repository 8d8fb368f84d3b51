/*
 * Click handler for a home-screen button. It starts ResearchMainActivity, using the MainActivity
 * reference to reach its context and startActivity.
 */
package com.dravonex.android.cdm;

import android.content.Intent;
import android.view.View;

import com.dravonex.android.cdm.model.research.activity.ResearchMainActivity;

class ResearchClickListener implements View.OnClickListener {
    final MainActivity activity;

    ResearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ResearchMainActivity.class);
        activity.startActivity(intent);
    }
}
