// Stand-in for the meeting SDK's webinar Q&A attendee list (empty without a meeting).
package com.belrozo.videobox.confapp.qa;

public class ZoomQAComponent {
    public ZoomQABuddy getBuddyByNodeID(long nodeId) {
        return null;
    }
}
