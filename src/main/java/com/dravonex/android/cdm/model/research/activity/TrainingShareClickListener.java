package com.dravonex.android.cdm.model.research.activity;

import android.view.View;

/**
 * 分享
 */
class TrainingShareClickListener implements View.OnClickListener {
    final TrainingActivity activity;

    TrainingShareClickListener(TrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // execute() returns at once, so the share fields are read in share(), which the task calls
        // once this tap's load has set them.
        activity.loadTask = this.activity.new LoadIntroTask();
        this.activity.loadTask.shareTap = this;
        this.activity.loadTask.execute();
    }

    void share() {
        try {
            // Sharing is allowed only when shareFlag is "1". Any other value shows a toast, and
            // any exception is only logged.
            if (this.activity.shareFlag.equals("1")) {
                // 分享
                this.activity.showShareDialog(this.activity.shareTitle, this.activity.shareUrl, this.activity.shareDescription, this.activity.shareThumb);
            } else {
                this.activity.showToast("不可以分享");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
