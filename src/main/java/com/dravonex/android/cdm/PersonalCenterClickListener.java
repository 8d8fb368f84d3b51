/*
 * Click handler for the header's personal-center icon. It starts PersenalCenterActivity, using the
 * MainActivity reference to reach its context and startActivity.
 */
package com.dravonex.android.cdm;

import android.content.Intent;
import android.view.View;

import com.dravonex.android.cdm.model.user.activity.PersenalCenterActivity;

class PersonalCenterClickListener implements View.OnClickListener {
    final MainActivity activity;

    PersonalCenterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, PersenalCenterActivity.class);
        activity.startActivity(intent);
    }
}
