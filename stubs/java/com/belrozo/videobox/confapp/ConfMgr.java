// Stand-in for the meeting SDK's conference manager: there is never a meeting in progress here.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

public class ConfMgr {
    private static final ConfMgr instance = new ConfMgr();

    public static ConfMgr getInstance() {
        return instance;
    }

    public CmmUser getMyself() {
        return null;
    }

    public ZoomQAComponent getQAComponent() {
        return null;
    }

    public ZoomRaiseHandInWebinar getRaiseHandAPIObj() {
        return null;
    }

    public boolean expelAttendee(String jid) {
        return false;
    }
}
