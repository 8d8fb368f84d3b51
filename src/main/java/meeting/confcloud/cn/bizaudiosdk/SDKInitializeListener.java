/*
 * Single-method callback that receives an initialize result code and a reason, both plain ints.
 */
package meeting.confcloud.cn.bizaudiosdk;

/**
 * Callback for the SDK initialize result; AudioServers keeps at most one.
 */
public interface SDKInitializeListener {
    public void onSDKInitializeResult(int resultCode, int reason);
}
