/*
 * Personal-centre screen that loads the signed-in user's name and thumbnail, shows a certification
 * badge, and offers a grid menu of navigation, share and version-check actions. The role id read
 * from AppPreferences picks one of two menus and click listeners, and also decides whether the
 * certification status is fetched at start. Each network call runs in its own AsyncTask inner
 * class: doInBackground checks connectivity and calls UserService, then onPostExecute parses the
 * JSON reply on the UI thread and updates views or starts another activity. Every task except
 * ShareTask is held in a field so a newer request, or onDestroy, can cancel it.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.ObjectUtils;
import com.dravonex.android.cdm.model.online.activity.PersonMyOnlineActivity;
import com.dravonex.android.cdm.model.research.activity.ResearchActivity;
import com.dravonex.android.cdm.model.screening.bean.ScreeningResult;
import com.dravonex.android.cdm.model.user.bean.UserInfo;
import com.dravonex.android.cdm.model.user.service.UserService;
import com.dravonex.android.cdm.model.user.task.VersionCheckTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONObject;

/**
 * Activity state is shared across its inner tasks: certificationFlag is written by both
 * CertificationCheckTask and CertificationStatusTask, and whichever finishes last decides the
 * badge image.
 */
public class PersenalCenterActivity extends BaseActivity {

    /**
     * Built in onCreate before any task starts, since every task's background step calls it.
     */
    private UserService userService;

    /**
     * Its image is set from the certification flag (0 or 1 gives one drawable, anything else the
     * other), and only CertificationStatusTask makes it visible.
     */
    private ImageView certificationBadge;
    private ImageView userThumb;
    private TextView userNameText;
    private ImageView logoutButton;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    //接口访问异步任务包
    private UserProfileTask profileTask;
    /**
     * Each task reference is kept so a repeated tap, or onDestroy, can cancel the running instance
     * before it posts its result.
     */
    private CertificationInfoTask certificationInfoTask;
    private ShareTask shareTask;
    private CertificationCheckTask certificationCheckTask;
    private CertificationStatusTask certificationStatusTask;
    private VersionCheckTask versionTask;

    private UserInfo userInfo;

    private String hospitalName;
    private String userDepartment;
    private Long userPosition;

    /**
     * Boxed Boolean, null until CertificationInfoTask gets a successful reply; it is true only
     * when the reply's flag is exactly 1.
     */
    private Boolean isCertified;

    private ScreeningResult shareInfo;

    private GridView menuGrid;
    /**
     * Backing list for the grid; each entry maps "image" to a drawable id and "text" to a label,
     * the keys SimpleAdapter binds in initViews.
     */
    private List<Map<String, Object>> menuItems;
    private SimpleAdapter adapter;

    /**
     * Paired by index with memberMenuTexts, so both arrays must keep the same length (8) and
     * order, or loadMemberMenu will misalign labels or go out of bounds.
     */
    private int[] memberMenuIcons = {
            R.drawable.center_1,
            R.drawable.center_2,
            R.drawable.center_3,
            R.drawable.center_4,
            R.drawable.center_6,
            R.drawable.center_7,
            R.drawable.center_8,
            R.drawable.center_10
    };
    private String[] memberMenuTexts = {
            "医师认证",
            "消息通知",
            "我的会议",
            "线下会议",
            "科研培训",
            "联系客服",
            "分享APP",
            "检查更新"
    };

    /**
     * Same entries as the member arrays minus the first, so every doctor-menu position is one
     * lower than the matching member position (e.g. sharing is 6 in the member menu and 5 here).
     */
    private int[] doctorMenuIcons = {
            R.drawable.center_2,
            R.drawable.center_3,
            R.drawable.center_4,
            R.drawable.center_6,
            R.drawable.center_7,
            R.drawable.center_8,
            R.drawable.center_10
    };
    private String[] doctorMenuTexts = {
            "消息通知",
            "我的会议",
            "线下会议",
            "科研培训",
            "联系客服",
            "分享APP",
            "检查更新"
    };
    /**
     * Read from preferences with an empty-string default, so a missing value is treated like any
     * role other than "2".
     */
    String roleId;
    /**
     * Certification state from the last reply to getAspirinAuth: 0, 1, 2 and 3 each produce
     * different messages in CertificationCheckTask, and optInt defaults it to 0 when absent.
     */
    int certificationFlag;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persenal_center);
        // Kept as a field so inner listeners and tasks can build Intents and query network state
        // without qualifying the outer instance.
        context = this;

        // Paired with ShareSDK.stopSDK in onDestroy; ShareTask relies on the SDK being initialised
        // before it builds a Wechat platform.
        ShareSDK.initSDK(this);

        // Must be read before initViews, which uses it to choose the menu and listener.
        roleId = AppPreferences.userPrefs.getString("role_id", "");
        userService = new UserService(context);

        initViews();

        // The profile fetch runs for every role; its result fills the name text and thumbnail.
        profileTask = new UserProfileTask("load_first");
        profileTask.execute();

        // For role "2" the status fetch is skipped, so this screen never makes the badge visible
        // for that role.
        if (!roleId.equals("2")) {
            certificationStatusTask = new CertificationStatusTask();
            certificationStatusTask.execute();
        }

        // Runs after initViews because the listeners attach to views that initViews looks up.
        bindClickListeners();
    }

    //头像，姓名，认证
    public void initViews() {
        setHeaderTitle("个人中心");
        setupHeaderLeft();
        certificationBadge = (ImageView) findViewById(R.id.whether_not_certification);
        userThumb = (ImageView) findViewById(R.id.user_thumb_iv);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        logoutButton = (ImageView) findViewById(R.id.app_header_logout);
        // The logout button is made visible here, so its layout default can stay hidden for other
        // screens that share the header.
        logoutButton.setVisibility(View.VISIBLE);

        imageLoader = ImageLoader.getInstance();

        menuGrid = (GridView) findViewById(R.id.percenter_gridview);
        menuItems = new ArrayList<Map<String, Object>>();

        menuGrid.setAdapter(adapter);
        // The role id picks both the item set and the matching listener, so the two always agree
        // on how positions map to actions.
        if (roleId.equals("2")) {
            loadDoctorMenu();
            menuGrid.setOnItemClickListener(new DoctorItemClickListener());
        } else {
            loadMemberMenu();
            menuGrid.setOnItemClickListener(new MemberItemClickListener());
        }
        String[] from = {"image", "text"};
        int[] to = {R.id.image, R.id.text};
        // Built only after menuItems has been filled, so the grid shows the full menu on first
        // layout; "image" and "text" are bound to the R.id.image and R.id.text views in
        // R.layout.items.
        adapter = new SimpleAdapter(this, menuItems, R.layout.items, from, to);
        menuGrid.setAdapter(adapter);
    }

    /**
     * Both listeners receive this activity; their behaviour is defined in their own classes.
     */
    public void bindClickListeners() {
        userThumb.setOnClickListener(new OpenPersonalDataClickListener(this));
        logoutButton.setOnClickListener(new OpenLoginListener(this));
    }

    /**
     * Handles the eight-entry member menu; positions follow memberMenuTexts order, with
     * certification at 0 and the version check at 7.
     */
    class MemberItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent pendingIntent; //表示一个挂起的跳转意图
            switch (position) {
                case 0:
                    //医师认证
                    if (!roleId.equals("2")) {
                        // Cancelling the earlier check means only the newest request reaches
                        // onPostExecute, because a cancelled AsyncTask calls onCancelled instead.
                        if (certificationCheckTask != null) {
                            certificationCheckTask.cancel(true);
                        }

                        // Mode 1 marks a request from the certification item: for a non-zero flag
                        // the reply only shows a status toast.
                        certificationCheckTask = new CertificationCheckTask(1);
                        certificationCheckTask.execute();
                    }
                    break;
                case 1:
                    //跳到消息通知界面
                    pendingIntent = new Intent(context, MessageNoticeActivity.class);
                    startActivity(pendingIntent);
                    break;
                case 2:
                    //跳到我的参会
                    pendingIntent = new Intent(context, PersonMyOnlineActivity.class);
                    startActivity(pendingIntent);
                    break;
                case 3:
                    //跳到线下会议
                    pendingIntent = new Intent(context, OfflineMeetingActivity.class);
                    startActivity(pendingIntent);
                    break;
                case 4:
                    //跳到科研培训
                    if (!roleId.equals("2")) {
                        if (certificationCheckTask != null) {
                            certificationCheckTask.cancel(true);
                        }

                        // Mode 2 marks a request from the research item: with a non-zero flag the
                        // reply opens ResearchActivity, while flag 0 starts the certification-info
                        // flow instead.
                        certificationCheckTask = new CertificationCheckTask(2);
                        certificationCheckTask.execute();
                    } else {
                        pendingIntent = new Intent(context, ResearchActivity.class);
                        startActivity(pendingIntent);
                    }
                    break;
                case 5:
                    //跳到联系客服
                    pendingIntent = new Intent(context, ContactCusServiceActivity.class);
                    startActivity(pendingIntent);
                    break;
                case 6:
                    //分享APP
                    shareTask = new ShareTask();
                    shareTask.execute();
                    break;
                // Request code 100 must match the @PermissionSuccess annotation on
                // beforeCheckNewVersion, which is where the version check actually starts once
                // READ_PHONE_STATE is granted.
                case 7:
                    //动态申请读取手机状态权限
                    PermissionGen.with(PersenalCenterActivity.this)
                            .addRequestCode(100)
                            .permissions(
                                    android.Manifest.permission.READ_PHONE_STATE)
                            .request();
                    break;
            }
        }
    }

    /**
     * Handles the seven-entry menu installed for role "2"; its cases match the member listener's
     * cases 1 to 7, shifted down by one.
     */
    class DoctorItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent pendingIntent; //表示一个挂起的跳转意图
            switch (position) {
                // Position 0 here is message notices, because the doctor menu has no certification
                // entry.
                case 0:
                    //跳到消息通知界面
                    pendingIntent = new Intent(context, MessageNoticeActivity.class);
                    startActivity(pendingIntent);
                    break;
                case 1:
                    //跳到我的参会
                    pendingIntent = new Intent(context, PersonMyOnlineActivity.class);
                    startActivity(pendingIntent);
                    break;
                case 2:
                    //跳到线下会议
                    pendingIntent = new Intent(context, OfflineMeetingActivity.class);
                    startActivity(pendingIntent);
                    break;
                case 3:
                    //跳到科研培训
                    if (!roleId.equals("2")) {
                        if (certificationCheckTask != null) {
                            certificationCheckTask.cancel(true);
                        }

                        certificationCheckTask = new CertificationCheckTask(2);
                        certificationCheckTask.execute();
                    } else {
                        pendingIntent = new Intent(context, ResearchActivity.class);
                        startActivity(pendingIntent);
                    }
                    break;
                case 4:
                    //跳到联系客服
                    pendingIntent = new Intent(context, ContactCusServiceActivity.class);
                    startActivity(pendingIntent);
                    break;
                case 5:
                    //分享APP
                    shareTask = new ShareTask();
                    shareTask.execute();
                    break;
                case 6:
                    //动态申请读取手机状态权限
                    PermissionGen.with(PersenalCenterActivity.this)
                            .addRequestCode(100)
                            .permissions(
                                    android.Manifest.permission.READ_PHONE_STATE)
                            .request();
                    break;
            }
        }
    }

    /**
     * Called by PermissionGen only after the code-100 request is granted, so the version check
     * never runs from the menu without READ_PHONE_STATE.
     */
    @PermissionSuccess(requestCode = 100)
    public void beforeCheckNewVersion() {
        // Cancels any still-running check so that only one VersionCheckTask can report its result.
        if (versionTask != null) {
            versionTask.cancel(true);
        }
        versionTask = new VersionCheckTask(context, true, 0);
        versionTask.execute();
    }

    //添加消息，科研培训，分享APP,检查更新。。。
    public List<Map<String, Object>> loadMemberMenu() {
        // Appends to the shared menuItems list instead of replacing it, so calling it more than
        // once would duplicate entries; initViews calls it once, and it returns that same list.
        for (int i = 0; i < memberMenuIcons.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", memberMenuIcons[i]);
            item.put("text", memberMenuTexts[i]);
            menuItems.add(item);
        }
        return menuItems;
    }

    /**
     * Same as loadMemberMenu but over the seven doctor entries.
     */
    public List<Map<String, Object>> loadDoctorMenu() {
        for (int i = 0; i < doctorMenuIcons.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", doctorMenuIcons[i]);
            item.put("text", doctorMenuTexts[i]);
            menuItems.add(item);
        }
        return menuItems;
    }

    @Override
    protected void onDestroy() {
        // Tasks are cancelled so that none of their onPostExecute handlers touch views or start
        // activities after this screen is gone.
        super.onDestroy();

        // Releases what ShareSDK.initSDK set up in onCreate.
        ShareSDK.stopSDK(this);

        // Each reference is also nulled so the finished activity no longer holds the task objects.
        if (versionTask != null) {
            versionTask.cancel(true);
            versionTask = null;
        }

        if (profileTask != null) {
            profileTask.cancel(true);
            profileTask = null;
        }

        if (certificationInfoTask != null) {
            certificationInfoTask.cancel(true);
            certificationInfoTask = null;
        }

        if (certificationCheckTask != null) {
            certificationCheckTask.cancel(true);
            certificationCheckTask = null;
        }

        if (certificationStatusTask != null) {
            certificationStatusTask.cancel(true);
            certificationStatusTask = null;
        }
    }


    /***** --- 接口访问异步任务包 --- *****/
    class UserProfileTask extends AsyncTask<Object, Object, String> {
        /**
         * Set in the background step and read in onPostExecute; AsyncTask makes background writes
         * visible to the UI-thread callback.
         */
        private Exception error;
        /**
         * Starts false, so a task whose background step never ran is reported as having no
         * network.
         */
        private boolean networkAvailable = false;
        private String tag;

        UserProfileTask(String tag) {
            this.tag = tag;
        }

        /**
         * Returns the raw JSON string, or null when there is no network or the call throws; in the
         * throwing case the exception is saved for handleResponse instead of being rethrown.
         */
        protected String requestInBackground(Object... params) {
            String response = null;

            try {
                //判断网络情况
                int networkStatus = DeviceInfoHelper.getNetworkTypeCode(context);
                // A network type code of 0 is treated as no connection, and the service call is
                // skipped.
                if (networkStatus == 0) {
                    networkAvailable = false;
                } else {
                    networkAvailable = true;
                    response = userService.getUserInfo();

                }
            } catch (Exception e) {
                error = e;
            }

            return response;
        }

        /**
         * Checks run in a fixed order (no network, stored exception, empty reply), so a no-network
         * toast always hides any other outcome.
         */
        protected void handleResponse(String response) {
            //没有网络时提示
            if (!networkAvailable) {
                showToast("没有网络连接......");
                return;
            }

            // The toast shows the message of the exception caught in the background step.
            if (error != null) {
                showToast(error.getMessage());
                return;
            }

            // An empty or null reply is ignored without any message.
            if (!TextUtils.isEmpty(response)) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // getBoolean and getJSONObject throw JSONException when a key is missing or
                    // has the wrong type; the catch below only prints the stack trace, so a
                    // malformed reply leaves the screen unchanged.
                    if (jsonObject.getBoolean("success")) {
                        final JSONObject json = jsonObject.getJSONObject("detail");

                        // Kept in a field so the parsed profile outlives this task.
                        userInfo = new UserInfo(json);

                        userNameText.setText(userInfo.name);
                        // The thumbnail is requested only for a non-empty URL, so the layout's
                        // default image stays otherwise.
                        if (!ObjectUtils.isEmpty(userInfo.thumb)) {
                            imageLoader.displayImage(
                                    userInfo.thumb,
                                    userThumb,
                                    imageOptions
                            );
                        }
                    } else {
                        // getString throws when "msg" is absent, which lands in the catch below,
                        // so a failure reply without a message is silent.
                        String msg = jsonObject.getString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }

                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs on a background thread; all the work is in requestInBackground.
         */
        @Override
        protected String doInBackground(Object... params) {
            return requestInBackground(params);
        }

        /**
         * Runs on the UI thread, which is why handleResponse can update views and show toasts
         * directly.
         */
        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }
    }

    /**
     * Fetches the certification flag on demand from a menu tap and decides what to do next from it
     * and from the mode it was created with.
     */
    class CertificationCheckTask extends AsyncTask<Object, Object, String> {
        private Exception error;
        private boolean networkAvailable = false;
        /**
         * 1 means the request came from the certification item; any other value (2 from the
         * research item) means open ResearchActivity when the flag is non-zero.
         */
        private int mode;

        CertificationCheckTask(int mode) {
            this.mode = mode;
        }

        protected String requestInBackground(Object... params) {
            String response = null;

            try {
                //判断网络情况
                int networkStatus = DeviceInfoHelper.getNetworkTypeCode(context);
                if (networkStatus == 0) {
                    networkAvailable = false;
                } else {
                    networkAvailable = true;
                    response = userService.getAspirinAuth();
                }
            } catch (Exception e) {
                error = e;
            }

            return response;
        }

        protected void handleResponse(String response) {
            //没有网络时提示
            if (!networkAvailable) {
                showToast("没有网络连接......");
                return;
            }

            if (error != null) {
                showToast(error.getMessage());
                return;
            }

            if (!TextUtils.isEmpty(response)) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        final JSONObject json = jsonObject.getJSONObject("detail");

                        // A missing flag reads as 0 and is handled like an uncertified user.
                        certificationFlag = json.optInt("flag", 0);

                        if (certificationFlag == 0 || certificationFlag == 1) {
                            certificationBadge.setImageDrawable(getResources().getDrawable(R.drawable.renzheng));
                        } else {
                            certificationBadge.setImageDrawable(getResources().getDrawable(R.drawable.jiebie));
                        }

                        // Flag 0 takes precedence over the mode: with mode 1 or 2 alike it starts
                        // CertificationInfoTask, cancelling any earlier one first.
                        if (certificationFlag == 0) {
                            //去认证
                            if (certificationInfoTask != null) {
                                certificationInfoTask.cancel(true);
                            }

                            certificationInfoTask = new CertificationInfoTask();
                            certificationInfoTask.execute();
                            return;
                        } else if (mode == 1) {
                            if (certificationFlag == 1) {
                                showToast("正在进行审核...");
                            }

                            if (certificationFlag == 2) {
                                showToast("认证成功!");
                            }

                            if (certificationFlag == 3) {
                                showToast("审核不通过!");
                            }
                            return;
                        } else {
                            Intent intent = new Intent(context, ResearchActivity.class);
                            startActivity(intent);
                            return;
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }

                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            return requestInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }
    }

    /**
     * Started only when CertificationCheckTask sees flag 0; it fetches the stored card details
     * used to open CertificationActivity.
     */
    class CertificationInfoTask extends AsyncTask<Object, Object, String> {
        private Exception error;
        private boolean networkAvailable = false;

        protected String requestInBackground(Object... params) {
            String response = null;

            try {
                //判断网络情况
                int networkStatus = DeviceInfoHelper.getNetworkTypeCode(context);
                if (networkStatus == 0) {
                    networkAvailable = false;
                } else {
                    networkAvailable = true;
                    // The same connectivity check as the other tasks guards this call.
                    response = userService.getNewCardInfo();
                }
            } catch (Exception e) {
                error = e;
            }

            return response;
        }

        protected void handleResponse(String response) {
            //没有网络时提示
            if (!networkAvailable) {
                showToast("没有网络连接......");
                return;
            }

            if (error != null) {
                showToast(error.getMessage());
                return;
            }

            if (!TextUtils.isEmpty(response)) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        final JSONObject json = jsonObject.getJSONObject("detail");

                        // Only a flag of exactly 1 opens the certification screen; any other flag
                        // value, or a missing flag, leaves this screen as it is with no message.
                        isCertified = json.optInt("flag", 0) == 1;
                        if (isCertified) {
                            hospitalName = json.optString("user_company");
                            userDepartment = json.optString("user_department");
                            // optString gives "" and optLong gives 0 for missing fields, so
                            // CertificationActivity always receives all three extras.
                            userPosition = json.optLong("user_position");

                            Intent intent = new Intent(context, CertificationActivity.class);
                            // The extra key is written exactly as CertificationActivity must read
                            // it; changing the spelling on one side breaks the hand-off.
                            intent.putExtra("hospitolName", hospitalName);
                            intent.putExtra("userDepartment", userDepartment);
                            intent.putExtra("userPosition", userPosition);
                            startActivity(intent);
                            // This screen closes after starting CertificationActivity, so
                            // returning from there does not land back here.
                            finish();
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }

                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            return requestInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }
    }

    /**
     * Calls the same service method as CertificationCheckTask but only shows and updates the
     * badge, with no navigation or toasts beyond errors; onCreate starts it only when the role is
     * not "2".
     */
    class CertificationStatusTask extends AsyncTask<Object, Object, String> {
        private Exception error;
        private boolean networkAvailable = false;

        protected String requestInBackground(Object... params) {
            String response = null;

            try {
                //判断网络情况
                int networkStatus = DeviceInfoHelper.getNetworkTypeCode(context);
                if (networkStatus == 0) {
                    networkAvailable = false;
                } else {
                    networkAvailable = true;
                    response = userService.getAspirinAuth();
                }
            } catch (Exception e) {
                error = e;
            }

            return response;
        }

        protected void handleResponse(String response) {
            //没有网络时提示
            if (!networkAvailable) {
                showToast("没有网络连接......");
                return;
            }

            if (error != null) {
                showToast(error.getMessage());
                return;
            }

            if (!TextUtils.isEmpty(response)) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        final JSONObject json = jsonObject.getJSONObject("detail");

                        // The badge is shown only after a successful reply, so on failure or with
                        // no network it keeps its layout visibility.
                        certificationBadge.setVisibility(View.VISIBLE);
                        certificationFlag = json.optInt("flag", 0);
                        if (certificationFlag == 0 || certificationFlag == 1) {
                            certificationBadge.setImageDrawable(getResources().getDrawable(R.drawable.renzheng));
                        } else {
                            certificationBadge.setImageDrawable(getResources().getDrawable(R.drawable.jiebie));
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }

                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            return requestInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }
    }

    /**
     * Fetches the share content from the server and hands it to the Wechat platform as a web-page
     * share; unlike the other tasks it is not cancelled in onDestroy.
     */
    class ShareTask extends AsyncTask<Object, Object, String> {
        final PersenalCenterActivity activity = PersenalCenterActivity.this;
        private Exception error;
        private boolean networkAvailable = false;

        protected String requestInBackground(Object... params) {
            String response = null;

            try {
                //判断网络情况
                int networkStatus = DeviceInfoHelper.getNetworkTypeCode(context);
                if (networkStatus == 0) {
                    networkAvailable = false;
                } else {
                    networkAvailable = true;
                    response = userService.getShareInfo();
                }
            } catch (Exception e) {
                error = e;
            }

            return response;
        }

        protected void handleResponse(String response) {
            //没有网络时提示
            if (!networkAvailable) {
                showToast("没有网络连接......");
                return;
            }

            if (error != null) {
                showToast(error.getMessage());
                return;
            }

            if (!TextUtils.isEmpty(response)) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        // The share payload sits under "datalist" rather than "detail", and is
                        // parsed by ScreeningResult's JSON constructor.
                        final JSONObject json = jsonObject.getJSONObject("datalist");

                        shareInfo = new ScreeningResult(json);
                        Wechat.ShareParams sp = new Wechat.ShareParams();

                        sp.setTitle(shareInfo.shareTitle);
                        // The title is used for both the title and the body text of the share.
                        sp.setText(shareInfo.shareTitle);
                        sp.setImageUrl(shareInfo.shareThumb);
                        sp.setUrl(shareInfo.shareUrl);
                        // SHARE_WEBPAGE makes the share a link card built from the URL, image and
                        // title set above.
                        sp.setShareType(Platform.SHARE_WEBPAGE);

                        Wechat wechat = new Wechat(PersenalCenterActivity.this);
                        // The listener receives this task; the share's outcome is reported through
                        // it, not through this method.
                        wechat.setPlatformActionListener(new WechatShareListener(this));
                        wechat.share(sp);

                    } else {
                        String msg = jsonObject.getString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }

                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            return requestInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }
    }

}
