/*
 * Builds the home screen: five menu buttons, each wired to its own listener class that starts
 * another screen, plus a banner slider filled from the server. LoadTask checks connectivity and
 * calls ResearchApi.getInfoIndex in the background. On success, applyConfig copies the share
 * fields into package-private fields and adds one slide per group; on failure, the server message
 * is shown as a toast. BannerClickListener later reads those share fields. onCreate also starts
 * push registration when a network is present and requests the phone-state permission, whose
 * success callback starts the version-check service.
 */
package com.dravonex.android.cdm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.android.pushservice.PushManager;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.dravonex.android.cdm.common.CheckNewVersionService;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.research.api.ResearchApi;
import com.dravonex.android.cdm.model.research.bean.InfoGroup;
import com.dravonex.android.cdm.model.user.service.UserService;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	/**
	 * Collects every group loaded so far; applyConfig appends to this list rather than replacing
	 * it.
	 */
	private java.util.List<InfoGroup> banners;

    private LinearLayout riskScreeningButton;
    private LinearLayout researchButton;
    private LinearLayout onlineButton;
    private LinearLayout educationButton;
    private ImageView personalCenterButton;

    private String roleId;

    private ResearchApi researchRepository;
    private UserService userRepository;

    private SliderLayout slider;

    private UserService userModel;

    /**
     * Held so that onDestroy can cancel a load that is still running.
     */
    private LoadTask loadTask;

    /**
     * Share settings for the banner screen. They are package-private so BannerClickListener can
     * read them, and they are null until a load succeeds.
     */
    String firstThumbUrl;
    String shareFlag;
    String shareTitle;
    String shareDes;
    String shareThumb;
    String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        researchRepository = new ResearchApi();

        userModel = new UserService(context);
        userRepository = new UserService(this);
        initViews();
        setListeners();

        // 加载
        loadTask = new LoadTask("load_first");
        // execute() is called with no arguments, so doInBackground receives an empty params array.
        loadTask.execute();

        // Empty string when no role id is stored.
        roleId = AppPreferences.userPrefs.getString("role_id","");

        startService();

        // Request code 100 ties this request to startCheckNewVersionService, which PermissionGen
        // calls when the permission is granted.
        PermissionGen.with(this).addRequestCode(100).permissions("android.permission.READ_PHONE_STATE").request();
    }

    private void startService() {
        //只有在有网络的时候才启动百度推送
        if (DeviceInfoHelper.getNetworkType(MainActivity.this) != 0) {
            PushManager.startWork(getApplicationContext(),
                    0, getString(R.string.bd_push_api_key));
        }
    }

    /**
     * Runs only after READ_PHONE_STATE is granted for request 100. The service itself then decides
     * whether a check is due.
     */
    @PermissionSuccess(requestCode = 100)
    public void startCheckNewVersionService()  {
        //    检查更新
        startService(new Intent(this, CheckNewVersionService.class));
    }

    private void initViews() {
        setHeaderTitle("阿司匹林专项基金");
        riskScreeningButton = (LinearLayout) this.findViewById(R.id.risk_screening);
        researchButton = (LinearLayout) this.findViewById(R.id.reseach);
        onlineButton = (LinearLayout) this.findViewById(R.id.onlin);
        educationButton = (LinearLayout) this.findViewById(R.id.education);
        personalCenterButton = (ImageView) this.findViewById(R.id.app_header_per_center);
        personalCenterButton.setVisibility(View.VISIBLE);

        slider = (SliderLayout) findViewById(R.id.slider);
    }

    private void setListeners() {
        riskScreeningButton.setOnClickListener(new RiskScreeningClickListener(this));
        researchButton.setOnClickListener(new ResearchClickListener(this));
        onlineButton.setOnClickListener(new OnlineClickListener(this));
        educationButton.setOnClickListener(new EducationClickListener(this));
        personalCenterButton.setOnClickListener(new PersonalCenterClickListener(this));
    }

    /**
     * Runs on the UI thread from onPostExecute, and any exception it throws is caught by onLoaded
     * and shown as a toast. optString yields "" for a missing key, so once a response arrives the
     * share fields become empty strings rather than null.
     */
    private void applyConfig(ApiResult result) {
        firstThumbUrl = result.detail.optString("first_thumb_url");
        shareFlag = result.detail.optString("share_flag");
        shareTitle = result.detail.optString("share_title");
        shareDes = result.detail.optString("share_des");
        shareThumb = result.detail.optString("share_thumb");
        shareUrl = result.detail.optString("share_url");
        //列表
        JSONArray dataList = result.dataList;
        java.util.List<InfoGroup> list = new ArrayList<InfoGroup>();
        for (int i = 0; i < dataList.length(); i++) {
            JSONObject group = dataList.optJSONObject(i);
            list.add(new InfoGroup(group));
        }
        // An empty index adds no slides and leaves the slider as it was.
        if (list != null && list.size() > 0) {
            if (banners == null) {
                banners = new ArrayList<InfoGroup>();
            }
            banners.addAll(list);
            // Iterates over banners, which holds groups from earlier loads as well as the ones
            // just added.
            for (int i = 0; i < banners.size(); i++) {
                TextSliderView textSliderView = new TextSliderView(this);
                // Each slide carries its group id in a bundle, which BannerClickListener reads to
                // choose the target screen.
                Bundle bundle = new Bundle();
                bundle.putString("group_id", banners.get(i).groupId);
                textSliderView.bundle(bundle);
                textSliderView.description(banners.get(i).groupTitle)
                        .image(banners.get(i).groupThumb)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(new BannerClickListener(MainActivity.this));
                slider.addSlider(textSliderView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After cancel, AsyncTask runs onCancelled instead of onPostExecute, so applyConfig does
        // not touch the views of a destroyed activity.
        if(loadTask != null){
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    class LoadTask extends AsyncTask<String, Void, ApiResult> {

        private String loadKey;

        LoadTask(String key) {
            loadKey = key;
        }

        @Override
        protected ApiResult doInBackground(String... params) {
            return loadInBackground(params);
        }

        /**
         * Always returns a result instead of throwing: no network maps to networkUnavailable and
         * any exception from the request maps to serverError.
         */
        protected ApiResult loadInBackground(String... params) {
            ApiResult result;
            try {
                int status = DeviceInfoHelper.getNetworkType(context);
                if (status == 0) {
                    // 无网
                    result = ApiResult.networkUnavailable();
                } else {
                    result = researchRepository.getInfoIndex();
                }
            } catch (Exception e) {
                result = ApiResult.serverError();
            }

            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            onLoaded(result);
        }

        /**
         * A failure with an empty message shows nothing.
         */
        protected void onLoaded(ApiResult result) {
            try {
                if (result.success) {
                    applyConfig(result);
                } else {
                    if(!TextUtils.isEmpty(result.message))
                        showToast(result.message);
                }
            } catch (Exception ex) {
                showToast(ex.getMessage());
            }
        }
    }
}
