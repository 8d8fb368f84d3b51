// Stand-in for the meeting SDK: told of meeting events (0 = the meeting ended).
package us.zoom.sdk;

public interface MeetingServiceListener {
    void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode);
}
