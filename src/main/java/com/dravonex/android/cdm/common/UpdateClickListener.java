package com.dravonex.android.cdm.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final CheckNewVersionService.CheckVersionTask task;

    UpdateClickListener(CheckNewVersionService.CheckVersionTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // url is non-empty here: the dialog is shown only when checkInBackground found update 1
        // with a URL.
        Uri uri = Uri.parse(task.versionInfo.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        //解决：Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag. Is this really what you want
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        task.service.context.startActivity(intent);
        dialog.dismiss();
    }
}
