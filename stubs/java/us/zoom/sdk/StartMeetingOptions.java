// Stand-in for the meeting SDK: options of a meeting start.
package us.zoom.sdk;

public class StartMeetingOptions {
    public String participant_id;
    public boolean no_audio;
    public boolean no_video;
}
