/*
 * Copies the activity's PPT link to the clipboard, closes the start dialog, and then starts the
 * meeting through a new StartMeetingTask built with the activity's pendingId.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

class CopyLinkClickListener implements View.OnClickListener {
    final PersonMyOnlineActivity activity;

    CopyLinkClickListener(PersonMyOnlineActivity activity){
        this.activity = activity;
    }

    //复制链接
    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clip = ClipData.newRawUri("Label", Uri.parse(activity.pptUrl));
        cm.setPrimaryClip(clip);
        activity.startDialog.dismiss();
        // Any earlier start task is cancelled and dropped first, so only one start request is in
        // flight; a fresh instance is needed because an AsyncTask executes once.
        if (activity.startMeetingTask != null) {
            activity.startMeetingTask.cancel(true);
            activity.startMeetingTask = null;
        }
        activity.startMeetingTask = activity.new StartMeetingTask(activity.pendingId);
        activity.startMeetingTask.execute();
    }
}
