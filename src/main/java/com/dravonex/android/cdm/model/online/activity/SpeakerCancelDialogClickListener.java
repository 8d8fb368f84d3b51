/*
 * Closes the activity's liveDialog on click; the null check makes the click do nothing when no
 * dialog is stored.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class SpeakerCancelDialogClickListener implements View.OnClickListener {
    final SpeakerEnterListActivity activity;

    SpeakerCancelDialogClickListener(SpeakerEnterListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.liveDialog != null) {
            activity.liveDialog.dismiss();
        }
    }
}
