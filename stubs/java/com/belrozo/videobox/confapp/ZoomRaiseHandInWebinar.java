// Stand-in for the meeting SDK's webinar raise-hand list (empty without a meeting).
package com.belrozo.videobox.confapp;

public class ZoomRaiseHandInWebinar {
    public boolean getRaisedHandStatus(String jid) {
        return false;
    }

    public boolean lowerHand(String jid) {
        return false;
    }
}
