/*
 * Callback a caller registers to be told that a meeting has ended.
 */
package meeting.confcloud.cn.bizaudiosdk;

public interface BizMeetingFinishedListener {
    public void onFinished();
}
