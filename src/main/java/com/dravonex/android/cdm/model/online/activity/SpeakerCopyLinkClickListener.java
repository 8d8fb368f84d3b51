/*
 * Copies the activity's PPT link to the clipboard as a URI clip, closes liveDialog, and then
 * starts the meeting through a new StartMeetingTask.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

class SpeakerCopyLinkClickListener implements View.OnClickListener {
    final SpeakerEnterListActivity activity;

    SpeakerCopyLinkClickListener(SpeakerEnterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //复制
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clip = ClipData.newRawUri("Label", Uri.parse(activity.pptUrl));
        cm.setPrimaryClip(clip);
        activity.liveDialog.dismiss();
        // An earlier start task is cancelled and dropped first, so only one is in flight; a fresh
        // instance is needed because an AsyncTask executes once.
        if (activity.startMeetingTask != null) {
            activity.startMeetingTask.cancel(true);
            activity.startMeetingTask = null;
        }
        activity.startMeetingTask = activity.new StartMeetingTask();
        activity.startMeetingTask.execute();

    }
}
