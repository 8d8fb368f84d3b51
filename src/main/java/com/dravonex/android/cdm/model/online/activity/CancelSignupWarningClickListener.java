/*
 * Closes the sign-up confirmation dialog held by the parent listener's activity when the cancel
 * button is clicked, so no sign-up task is started.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class CancelSignupWarningClickListener implements View.OnClickListener{
    final MeetingSignupWarningListener parentListener;

    CancelSignupWarningClickListener(MeetingSignupWarningListener parentListener){
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(View v) {
        // The null check lets the click do nothing if no dialog is stored.
        if (null != parentListener.activity.attendDialog) parentListener.activity.attendDialog.dismiss();
    }
}
