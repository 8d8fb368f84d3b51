/*
 * Updates the poster preview's save button from messages: what 0 carries download progress and
 * locks the button, and what 1 restores it.
 */
package com.dravonex.android.cdm.model.education.activity;

import com.dravonex.android.cdm.common.util.NetUtil;

class PreviewPosterHandler extends android.os.Handler {

    final PreviewPosterActivity activity;
    PreviewPosterHandler(PreviewPosterActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 0: {
                NetUtil.ProgressInfo progressInfo = (NetUtil.ProgressInfo) msg.obj;
                // A total of -1 means the size is unknown, and in that case the button is left as
                // it is.
                if (progressInfo.total != -1) { // 有文件大小信息
                    activity.saveButton.setEnabled(false);
                    activity.saveButton.setText("下载中");
                }
            } break;
            case 1: {
                activity.saveButton.setEnabled(true);
                activity.saveButton.setText("保存");
            } break;
        }
    }

}
