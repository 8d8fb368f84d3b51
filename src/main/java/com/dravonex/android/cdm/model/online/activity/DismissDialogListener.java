/*
 * Click handler that closes the messageDialog of the ListenerJoinListActivity reached through an
 * AttendMessageTask. It does nothing when that dialog is null.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ListenerJoinListActivity.AttendMessageTask task;

    DismissDialogListener(ListenerJoinListActivity.AttendMessageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        if (task.activity.messageDialog != null) {
            task.activity.messageDialog.dismiss();
        }
    }
}
