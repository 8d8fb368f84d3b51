// Stand-in for the meeting SDK's in-meeting chat: there is no meeting chat here.
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.view.ConfChatAttendeeItem;

import us.zoom.androidlib.app.ZMActivity;

public class ConfChatFragment {
    static void showAsActivity(ZMActivity activity, int requestCode, ConfChatAttendeeItem item) {
    }
}
