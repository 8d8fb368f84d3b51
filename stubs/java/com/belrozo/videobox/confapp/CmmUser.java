// Stand-in for the meeting SDK: a meeting participant's roles (none without a meeting).
package com.belrozo.videobox.confapp;

public class CmmUser {
    public boolean isHost() {
        return false;
    }

    public boolean isCoHost() {
        return false;
    }
}
