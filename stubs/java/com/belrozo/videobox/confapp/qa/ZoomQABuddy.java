// Stand-in for the meeting SDK: a webinar attendee.
package com.belrozo.videobox.confapp.qa;

public class ZoomQABuddy {
    String name;
    String jid;

    public String getName() {
        return name;
    }

    public String getJID() {
        return jid;
    }
}
