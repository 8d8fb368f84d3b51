// Stand-in for the meeting SDK: a chat attendee built from a webinar attendee.
package com.belrozo.videobox.view;

import com.belrozo.videobox.confapp.qa.ZoomQABuddy;

public class ConfChatAttendeeItem {
    public String jid;
    public String name;

    public ConfChatAttendeeItem(ZoomQABuddy buddy) {
        jid = buddy.getJID();
        name = buddy.getName();
    }
}
