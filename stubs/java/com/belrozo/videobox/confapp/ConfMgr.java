// Stand-in for the meeting SDK's conference manager: no meeting unless a webinar is begun here (the real SDK begins it on join).
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

public class ConfMgr {
    private static final ConfMgr instance = new ConfMgr();
    private CmmUser myself;
    private ZoomQAComponent qaComponent;

    public static ConfMgr getInstance() {
        return instance;
    }

    /** Begins a webinar this device takes part in, as host or not, with an empty attendee list. */
    public ZoomQAComponent beginWebinar(boolean host) {
        myself = new CmmUser(host);
        qaComponent = new ZoomQAComponent();
        return qaComponent;
    }

    public CmmUser getMyself() {
        return myself;
    }

    public ZoomQAComponent getQAComponent() {
        return qaComponent;
    }

    public ZoomRaiseHandInWebinar getRaiseHandAPIObj() {
        return null;
    }

    /** Removes the attendee from the webinar; false when there is none with that jid. */
    public boolean expelAttendee(String jid) {
        return qaComponent != null && qaComponent.remove(jid);
    }
}
