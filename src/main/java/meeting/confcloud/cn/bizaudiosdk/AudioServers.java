/*
 * Wraps the meeting SDK for a host app. It authenticates a channel against a web server,
 * initializes the SDK with the key and secret that server returns, and then starts or joins
 * meetings. authSdk must succeed first: startMeeting and both joinMeeting overloads return early
 * while the SDK is uninitialized, and they log the channelId and authId that a successful auth
 * stores in static fields. The instance itself is the SDK's initialize listener, and a successful
 * init registers it as meeting listener so meeting-end events reach the single
 * BizMeetingFinishedListener. The camera and audio flags from the setters are copied into each
 * start or join options object.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Method;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class AudioServers implements Constants, MeetingServiceListener, ZoomSDKInitializeListener {
    /**
     * Single shared instance, created by the first getInstance call and keeping that call's
     * context from then on.
     */
    private static AudioServers audioServers;
    /**
     * Both are set only after a successful auth; until then the operation log records authId 0 and
     * an empty channel id.
     */
    static int authId = 0;
    static String channelId = "";
    private static final int STYPE = 99;
    String TAG = "AudioServers";
    Context context;
    WebServerOperation webServerOperation;
    private SDKInitializeListener mSDKInitializeListener;
    private BizMeetingFinishedListener mBizMeetingServiceListener;
    private boolean meetingSettingCloseCamera = false; //关闭摄像头
    private boolean meetingSettingConnectAudio = false;//连接音频

    private AudioServers(Context context) {
        this.context = context;
        webServerOperation = new WebServerOperation();
    }

    /**
     * Later calls return the first instance and ignore the context they pass.
     */
    public synchronized static AudioServers getInstance(Context context) {
        if (audioServers == null) {
            audioServers = new AudioServers(context);
        }
        return audioServers;
    }

    public void authSdk(final String channelId, final String token) {
        try {
            PropertiesTools.getPropertiesIns(context, "config.properties");
            final String sdkVersion = PropertiesTools.getStringValue("sdk_version");
            // The security key is the MD5 hex of channelId, a pipe and token; for example, channel
            // "c1" and token "t" hash the string "c1|t".
            final String sdkSecurityKey = MD5Tool.getMD5Digest(channelId + "|" + token);
            ZoomSDK zoomSDK = ZoomSDK.getInstance();
            // Does nothing when the SDK is already initialized, so a second auth with other
            // credentials has no effect.
            if (!zoomSDK.isInitialized()) {
                PropertiesTools.getPropertiesIns(context, "config.properties");
                String umeng_switch = PropertiesTools.getStringValue("umeng_switch");
                if (umeng_switch.equals("true")) {
                    try {
                        com.umeng.analytics.MobclickAgent.onResume(context);
                        com.umeng.analytics.MobclickAgent.onPause(context);
                        // 通过反射调用 onResume 和 onPause
                        Class mClass = Class.forName("com.umeng.analytics.MobclickAgent");
                        Method onResume = mClass.getMethod("onResume", Context.class);
                        onResume.invoke(null, context);

                        Method onPause = mClass.getMethod("onPause", Context.class);
                        onPause.invoke(null, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The one-element array lets the background step store the response where
                // onPostExecute, on the main thread, can read it.
                final GsonBeanAuthResult[] results = new GsonBeanAuthResult[1];
                new AsyncTask<String, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(String... params) {
                        results[0] = webServerOperation.auth(channelId, sdkSecurityKey, sdkVersion, context);
                        Log.d(TAG, "web info:" + results[0]);
                        return 1;
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        // Success means a non-null response whose status equals
                        // JSON_RESULT_SUCCESS. Anything else, including a failed request, sets the
                        // flag to false.
                        if (results[0] != null && results[0].getStatus() == Constants.JSON_RESULT_SUCCESS) {
                            GsonBeanAuthResult.DataBean dataBean = results[0].getData();
                            authId = dataBean.getAuthId();
                            AudioServers.channelId = channelId; //保存channelId
                            ZoomSDK zoomSDK = ZoomSDK.getInstance();
                            // Passing this as the listener makes the SDK report back through
                            // onZoomSDKInitializeResult.
                            zoomSDK.initialize(context, dataBean.getKey(), dataBean.getSecret(),
                                    Constants.WEB_DOMAIN, AudioServers.this);
                            Log.d(TAG, "initializeInfo:" + dataBean.getKey());
                            BizVideoService.isAutoSuccessed = true;
                        } else {  //获取sdk信息失败
                            BizVideoService.isAutoSuccessed = false;
                            if (results[0] != null && results[0].getMessage() != null) {
                                Log.d(TAG, results[0].getMessage());
                            }
                        }
                        super.onPostExecute(integer);
                    }
                }.execute();


            }
        } catch (Exception e) {
            // Any exception, including one raised while reading the properties, is printed and
            // swallowed, so callers get no failure signal from this method.
            e.printStackTrace();
        }
    }

    public void startMeeting(final String userId, final String userName, String token, final String meetingNo,
                             final String participant_id) {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (!zoomSDK.isInitialized()) { //如果SDK初始化失败或未初始化，返回
            Log.d(TAG, "SDK has not been initialized successfully");
            return;
        }
        // meetingNo must be non-null, and after trimming it must be non-empty and all digits. For
        // example, " 123 " passes, while "12a" and "   " are only logged.
        if (!meetingNo.trim().equals("")) {
            if (!StringUtils.isNumeric(meetingNo.trim())) { //如果键入的会议号不是数字
                Log.e(TAG, "meetingNo error");
                return;
            }
            // The operation log is sent on a background thread, and the meeting starts without
            // waiting for it.
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    webServerOperation.recordOperationLog("start", channelId, meetingNo, userName, userId, "" + authId, "", participant_id);
                    return null;
                }
            }.execute();


            MeetingService meetingService = zoomSDK.getMeetingService();
            StartMeetingOptions options = new StartMeetingOptions();
            options.participant_id = participant_id;
            options.no_audio = meetingSettingConnectAudio;
            options.no_video = meetingSettingCloseCamera;
            // The returned code is only logged; it is not passed back to the caller.
            int ret = meetingService.startMeeting(context, userId, token, STYPE, meetingNo, userName, options);
            Log.i(TAG, "onClickBtnStartMeeting, ret=" + ret);


        } else {
            Log.e(TAG, "meetingNo error");
        }
    }


    /**
     * Runs the same checks and logging as startMeeting, but joins with a token and records uId
     * instead of userId in the log.
     */
    public void joinMeeting(final String userName, final String meetingNo, String token, final String uId, final String participant_id) {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (!zoomSDK.isInitialized()) { //如果SDK初始化失败或未初始化，返回
            Log.d(TAG, "SDK has not been initialized successfully");
            return;
        }

        if (!meetingNo.trim().equals("")) {
            if (!StringUtils.isNumeric(meetingNo.trim())) { //如果键入的会议号不是数字
                Log.e(TAG, "meetingNo error");
                return;
            }
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    webServerOperation.recordOperationLog("join", channelId, meetingNo, userName, "", "" + authId, uId, participant_id);
                    return null;
                }
            }.execute();

            MeetingService meetingService = zoomSDK.getMeetingService();
            JoinMeetingOptions options = new JoinMeetingOptions();
            options.participant_id = participant_id;
            options.no_audio = meetingSettingConnectAudio;
            options.no_video = meetingSettingCloseCamera;
            options.participant_id = participant_id;
            int ret = meetingService.joinMeeting(context, meetingNo, userName, token, options);
            Log.i(TAG, "onClickBtnJoinMeeting, ret=" + ret);

        } else {
            Log.e(TAG, "meetingNo error");
        }
    }

    /**
     * Variant without a token: the SDK join call is made without one, and everything else matches
     * the token overload.
     */
    public void joinMeeting(final String userName, final String meetingNo, final String uId, final String participant_id) {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (!zoomSDK.isInitialized()) { //如果SDK初始化失败或未初始化，返回
            Log.d(TAG, "SDK has not been initialized successfully");
            return;
        }

        if (!meetingNo.trim().equals("")) {
            if (!StringUtils.isNumeric(meetingNo.trim())) { //如果键入的会议号不是数字
                Log.e(TAG, "meetingNo error");
                return;
            }
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    webServerOperation.recordOperationLog("join", channelId, meetingNo, userName, "", "" + authId, uId, participant_id);
                    return null;
                }
            }.execute();


            MeetingService meetingService = zoomSDK.getMeetingService();
            JoinMeetingOptions options = new JoinMeetingOptions();
            options.participant_id = participant_id;
            options.no_audio = meetingSettingConnectAudio;
            options.no_video = meetingSettingCloseCamera;
            options.participant_id = participant_id;
            int ret = meetingService.joinMeeting(context, meetingNo, userName, options);
            Log.i(TAG, "onClickBtnJoinMeeting, ret=" + ret);

        } else {
            Log.e(TAG, "meetingNo error");
        }
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.i(TAG, "onSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
        // The registered listener hears every result, success or failure, before the handling
        // below.
        if (mSDKInitializeListener != null) {
            mSDKInitializeListener.onSDKInitializeResult(errorCode, internalErrorCode);
        }
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            // The failure is shown to the user as a long toast, using the context stored at
            // creation.
            Toast.makeText(context, "Failed to initialize SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
            // 如果SDK没有初始化SDK失败，getInstance类型的skd无法使用，
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("init error code", "" + errorCode);
            bundle.putString("init internal error code", "" + internalErrorCode);
            msg.setData(bundle);
        } else {
            Log.d(TAG, "Initialize SDK successfully.");
            // Meeting events, and so the finished callback, arrive only after this registration.
            registerMeetingServiceListener();
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("init result", "success");
            msg.setData(bundle);
        }
    }

    private void registerMeetingServiceListener() { //注册会议服务监听
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        MeetingService meetingService = zoomSDK.getMeetingService();
        if (meetingService != null) {
            meetingService.addListener(this);
        }
    }

    /**
     * 检查SDK是否初始化
     *
     * @return 是否初始化
     */
    public boolean isInitialized() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        return zoomSDK.isInitialized();
    }

    /**
     * 增加会议结束监听方法
     *
     * @param bizVideoService 实现BizMeetingFinishedListener接口的调用类
     */
    public void addMeetingFinishedListener(BizMeetingFinishedListener bizVideoService) {
        // Holds a single listener; a later call replaces the earlier one.
        this.mBizMeetingServiceListener = bizVideoService;

    }


    /**
     * 会议服务的监听改变方法，实现监听改变后的各种状态，可按需求修改
     *
     * @param meetingEvent 监听事件
     * @param errorCode         参数一
     * @param internalErrorCode 参数二
     */
    @Override
    public void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode) {
        // 事件 0：会议结束
        if (meetingEvent == 0) {
            // With no registered listener, the end of a meeting goes unreported.
            if (mBizMeetingServiceListener != null) {
                mBizMeetingServiceListener.onFinished();
            }
        }
    }


    /**
     * 摄像头开关开关设置
     */
    public void setMeetingSettingCloseCamera(boolean meetingSettingCloseCamera) {
        // Stored here and copied into no_video of the next start or join.
        this.meetingSettingCloseCamera = meetingSettingCloseCamera;
    }

    public void setMeetingSettingConnectAudio(boolean meetingSettingConnectAudio) {
        // Copied unchanged into no_audio of the next start or join; BizVideoService negates its
        // argument before calling this.
        this.meetingSettingConnectAudio = meetingSettingConnectAudio;
    }


    /**
     * 获取sdk版本号
     */
    protected String getVersion() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        return zoomSDK.getVersion(context);
    }

    public void addSDKInitializeListener(SDKInitializeListener versionShowService) {
        // Holds a single listener; a later call replaces the earlier one.
        this.mSDKInitializeListener = versionShowService;
    }
}
