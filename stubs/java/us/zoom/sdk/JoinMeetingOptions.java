// Stand-in for the meeting SDK: options of a meeting join.
package us.zoom.sdk;

public class JoinMeetingOptions {
    public String participant_id;
    public boolean no_audio;
    public boolean no_video;
}
