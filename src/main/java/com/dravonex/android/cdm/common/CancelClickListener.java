/*
 * Handles the update dialog's decline button. It dismisses the dialog and does nothing else, so no
 * download starts.
 */
package com.dravonex.android.cdm.common;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final CheckNewVersionService.CheckVersionTask task;

    CancelClickListener(CheckNewVersionService.CheckVersionTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
