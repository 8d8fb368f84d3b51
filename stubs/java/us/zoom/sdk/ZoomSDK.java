// Stand-in for the meeting SDK's entry class: initialising contacts nothing and reports back on the main thread.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZoomSDK {
    private static final ZoomSDK instance = new ZoomSDK();
    private MeetingService meetingService;

    public static ZoomSDK getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return meetingService != null;
    }

    public void initialize(Context context, String appKey, String appSecret, String webDomain,
                           final ZoomSDKInitializeListener listener) {
        // The key, secret and domain are ignored, so any values succeed; the SDK checks them and
        // can report failure.
        meetingService = new MeetingService();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_SUCCESS, 0);
            }
        });
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public String getVersion(Context context) {
        // A fixed string, not the SDK's version.
        return "stand-in";
    }
}
