// Stand-in for the meeting SDK's meeting service: no meeting cloud here, a start or join is only logged and accepted.
package us.zoom.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {
    final List<MeetingServiceListener> listeners = new ArrayList<MeetingServiceListener>();

    public void addListener(MeetingServiceListener listener) {
        // Listeners are kept but never called here, whereas the SDK tells them of meeting events.
        listeners.add(listener);
    }

    public int startMeeting(Context context, String userId, String token, int userType, String meetingNo,
                            String displayName, StartMeetingOptions options) {
        Log.i("ZoomSDK", "start meeting " + meetingNo + " as " + displayName);
        // Success for any arguments, and no meeting screen opens; the SDK can return error codes.
        return ZoomError.ZOOM_ERROR_SUCCESS;
    }

    public int joinMeeting(Context context, String meetingNo, String displayName, String password,
                           JoinMeetingOptions options) {
        Log.i("ZoomSDK", "join meeting " + meetingNo + " as " + displayName);
        return ZoomError.ZOOM_ERROR_SUCCESS;
    }

    public int joinMeeting(Context context, String meetingNo, String displayName, JoinMeetingOptions options) {
        return joinMeeting(context, meetingNo, displayName, null, options);
    }
}
