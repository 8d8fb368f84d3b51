/*
 * Handles a tap on a speaker row in ListenerJoinListActivity. It copies the session's time id and
 * the speaker's id, hospital, department and name onto the activity, then acts on the speaker's
 * btnFlag. Depending on the flag it shows a toast, starts an AttendMessageTask, or requests
 * location, storage, phone-state, camera and microphone permissions under request code 100.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.Manifest;

import com.dravonex.android.cdm.model.online.bean.SpeakerInfo;
import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

import kr.co.namee.permissiongen.PermissionGen;

class JoinListItemListener implements IntPairCallback {
    final ListenerJoinListActivity activity;

    JoinListItemListener(ListenerJoinListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int groupPosition, int childPosition) {
        // groupPosition selects the session in listItems and childPosition selects a speaker
        // within it, so both must be valid positions for those lists.
        activity.meetingId = activity.listItems.get(groupPosition).timeId;
        SpeakerInfo item = activity.listItems.get(groupPosition).speakers.get(childPosition);
        activity.scheduleId = item.speakerId;
        activity.hospital = item.hospital;
        activity.department = item.department;
        activity.doctorName = item.doctorName;
        // The activity fields are set before branching, so whichever path runs next reads this
        // speaker's data. A btnFlag outside 0 to 3 only updates those fields.
        if (item.btnFlag == 1) {
            activity.showToast("人数已满！");
        } else if (item.btnFlag == 0) {
            activity.attendMessageTask = activity.new AttendMessageTask();
            activity.attendMessageTask.execute();
        } else if (item.btnFlag == 2) {
            PermissionGen.with(activity)
                    .addRequestCode(100)
                    .permissions(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO)
                    .request();
        } else if (item.btnFlag == 3) {
            activity.showToast("会议未开始!");
        }
    }
}
