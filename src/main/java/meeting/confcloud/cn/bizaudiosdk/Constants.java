package meeting.confcloud.cn.bizaudiosdk;

public interface Constants {

    /**
     * Status value that authSdk treats as a successful authentication reply.
     */
    public static final int JSON_RESULT_SUCCESS = 100;//获取认证信息成功返回
  /**
   * Domain passed to the SDK's initialize call.
   */
  public static final String WEB_DOMAIN      = "conference.example";

    public static final String DROPBOX_APP_KEY = null;
    public static final String DROPBOX_APP_SECRET = null;
    //the client id for onedrive
    public static final String ONEDRIVE_CLIENT_ID = null;
    //the client id for google drive
    public static final String GOOGLE_DRIVE_CLIENT_ID = null;

}
