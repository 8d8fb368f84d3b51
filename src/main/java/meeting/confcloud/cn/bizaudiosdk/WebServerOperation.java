/*
 * Posts form requests to two addresses taken from PropertiesTools. auth loads config.properties
 * and turns the reply into a GsonBeanAuthResult, while recordOperationLog posts its eight fields
 * and ignores the reply. recordOperationLog does not load the settings itself, so it reads
 * whatever an earlier getPropertiesIns call, such as the one in auth, left in PropertiesTools'
 * shared state.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.content.Context;
import android.util.Log;

import com.dravonex.android.cdm.common.util.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls to the auth and operation-log services, whose addresses are the auto_workservice and
 * operation_log settings in config.properties. Both run on a background thread and never throw.
 */
public class WebServerOperation {
    private static final String TAG = "WebServerOperation";

    /**
     * 认证，任何失败都返回 null
     */
    public GsonBeanAuthResult auth(String channelId, String sdkSecurityKey, String sdkVersion, Context context) {
        try {
            // The returned Properties is ignored. The call is needed because it replaces the
            // shared settings that are read just below.
            PropertiesTools.getPropertiesIns(context, "config.properties");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("channelId", channelId);
            params.put("sdkSecurityKey", sdkSecurityKey);
            params.put("sdkVersion", sdkVersion);
            String response = NetUtil.postForm(PropertiesTools.getStringValue("auto_workservice"), params);
            // A reply that is not a JSON object makes parsing throw. That ends in the catch, and
            // the method returns null.
            return new GsonBeanAuthResult(new JSONObject(response));
        } catch (Exception e) {
            Log.d(TAG, "auth failed", e);
            return null;
        }
    }

    /**
     * 记录开会、入会日志，结果不用
     */
    public void recordOperationLog(String type, String channelId, String meetingNo, String userName, String userId,
                                   String authId, String uId, String participantId) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("type", type);
            params.put("channelId", channelId);
            params.put("meetingNo", meetingNo);
            params.put("userName", userName);
            params.put("userId", userId);
            params.put("authId", authId);
            params.put("uId", uId);
            params.put("participantId", participantId);
            NetUtil.postForm(PropertiesTools.getStringValue("operation_log"), params);
        } catch (Exception e) {
            Log.d(TAG, "operation log failed", e);
        }
    }
}
