// Stand-in for the meeting SDK: a meeting participant's roles.
package com.belrozo.videobox.confapp;

public class CmmUser {
    private final boolean host;

    CmmUser(boolean host) {
        this.host = host;
    }

    public boolean isHost() {
        return host;
    }

    public boolean isCoHost() {
        return false;
    }
}
