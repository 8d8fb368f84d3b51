/*
 * Click handler that opens the password-change screen, creating the intent with the owning
 * activity's mContext and launching it with that activity's startActivity.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.Intent;
import android.view.View;

class OpenChangePwdListener implements View.OnClickListener {
    final PersenalDataActivity activity;

    OpenChangePwdListener(PersenalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.mContext, ChangePwdActivity.class);
        this.activity.startActivity(intent);
    }
}
