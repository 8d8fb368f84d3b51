/*
 * Public facade that forwards every call to the shared AudioServers instance; its only change is
 * negating the audio flag.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.app.Activity;

public class BizVideoService {

    /**
     * Set by AudioServers after each auth attempt: true on a successful response, false otherwise.
     */
    public static  boolean   isAutoSuccessed = false;
    private static AudioServers audioServers = null;
    private static BizVideoService videoService = null;
    private BizVideoService() {
    }

    /**
     * The first activity passed creates AudioServers and later activities are ignored; every call
     * returns the same facade.
     */
    public synchronized static BizVideoService getInstance(Activity activity) {
        if (audioServers == null) {
            audioServers = AudioServers.getInstance(activity);
        }
        if (videoService == null) {
            videoService = new BizVideoService();
        }
        return videoService;
    }

    /**
     * Must run before starting or joining, since both are skipped until the SDK is initialized.
     */
    public void authSdk(String channelId, String token) {
        audioServers.authSdk(channelId, token);
    }

    public void startMeeting(String userId, String userName, String token, String meetingNo, String participantId) {
        audioServers.startMeeting(userId, userName, token, meetingNo, participantId);
    }

    public void joinMeeting(String userName, String meetingNo, String token,String uId,
                            String participantId) {
        audioServers.joinMeeting(userName, meetingNo, token,uId, participantId);
    }

    public void joinMeeting(String userName, String meetingNo, String uId,
                            String participantId) {
        audioServers.joinMeeting(userName, meetingNo, uId, participantId);
    }

    public boolean isAutoSuccess(){
       // Reflects only whether the SDK is initialized; it does not read the isAutoSuccessed flag.
       return audioServers.isInitialized()&&audioServers.isInitialized();
    }
    public void addMeetingFinishedListener(BizMeetingFinishedListener bizVideoService) {
        audioServers.addMeetingFinishedListener(bizVideoService);
    }

    /**
     *  设置摄像头开关
     * @param meetingSettingCloseCamera
     */
    public void setMeetingSettingCloseCamera(boolean meetingSettingCloseCamera){
        audioServers.setMeetingSettingCloseCamera(meetingSettingCloseCamera);
    }

    /**
     *  设置音频开关
     * @param meetingSettingCloseAudio
     */
    public void  setMeetingSettingConnectAudio (boolean meetingSettingCloseAudio){
        // The argument is negated, so passing true stores false, which becomes no_audio false on
        // the next start or join.
        audioServers.setMeetingSettingConnectAudio(!meetingSettingCloseAudio);
    }
    /**
     *  获取sdk版本号
     */
    public String getVersion(){
      return  audioServers.getVersion();
    }


    public void addSDKInitializeListener(SDKInitializeListener versionShowService) {
        audioServers.addSDKInitializeListener(versionShowService);
    }

}
