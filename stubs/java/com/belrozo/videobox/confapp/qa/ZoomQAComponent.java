// Stand-in for the meeting SDK's webinar Q&A attendee list (empty until attendees join a begun webinar).
package com.belrozo.videobox.confapp.qa;

import java.util.LinkedHashMap;
import java.util.Map;

public class ZoomQAComponent {
    private final Map<Long, ZoomQABuddy> buddies = new LinkedHashMap<Long, ZoomQABuddy>();

    /** An attendee joins under a node id. */
    public void join(long nodeId, String name, String jid) {
        ZoomQABuddy buddy = new ZoomQABuddy();
        buddy.name = name;
        buddy.jid = jid;
        buddies.put(nodeId, buddy);
    }

    public ZoomQABuddy getBuddyByNodeID(long nodeId) {
        return buddies.get(nodeId);
    }

    public boolean remove(String jid) {
        for (Map.Entry<Long, ZoomQABuddy> e : buddies.entrySet()) {
            if (e.getValue().jid.equals(jid)) {
                buddies.remove(e.getKey());
                return true;
            }
        }
        return false;
    }
}
