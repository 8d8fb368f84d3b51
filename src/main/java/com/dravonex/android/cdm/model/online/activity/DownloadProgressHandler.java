/*
 * Handler that turns download messages into the label of LookPPTActivity's rightText button. A
 * what of 0 carries a NetUtil.ProgressInfo and shows a percentage; a what of 1 re-enables the
 * button and restores its download label.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.os.Handler;
import android.os.Message;

import com.dravonex.android.cdm.common.util.NetUtil;

class DownloadProgressHandler extends Handler {
    final LookPPTActivity activity;

    DownloadProgressHandler(LookPPTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.rightText.setEnabled(true);
                activity.rightText.setText("下载");
                break;
            case 0:
                NetUtil.ProgressInfo info = (NetUtil.ProgressInfo) msg.obj;
                // A total of -1 skips the update and leaves the button as it was.
                if (info.total != -1) {
                    // The button stays disabled while progress is shown, so it cannot be tapped
                    // again until a what 1 message arrives.
                    activity.rightText.setEnabled(false);
                    activity.rightText.setText(100 * info.downloaded / info.total + "%");
                }
                break;
        }
    }
}
