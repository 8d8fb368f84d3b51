/*
 * Click handler that dismisses the activity's startDialog. The null check makes a click harmless
 * when no dialog exists.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final PersonMyOnlineActivity activity;

    CloseDialogListener(PersonMyOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.startDialog != null) {
            activity.startDialog.dismiss();
        }
    }
}
