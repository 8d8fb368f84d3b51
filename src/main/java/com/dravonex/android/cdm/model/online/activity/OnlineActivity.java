/*
 * Loads the online-meeting home screen with one banner and sends the four bottom menu items to
 * other screens. BannerTask starts in onCreate and fills the image, the title and description, and
 * the lecture counts. The jzbm item opens SelectedActivity directly for role "2". For any other
 * role it runs StatusTask, which branches on the "flag" in the auth response. Flag 0 chains into
 * CertificationCheckTask, which opens CertificationActivity for a certified user and finishes this
 * screen. onDestroy cancels the tasks.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.online.bean.OnlineBanner;
import com.dravonex.android.cdm.model.online.api.OnlineApi;
import com.dravonex.android.cdm.model.user.activity.CertificationActivity;
import com.dravonex.android.cdm.model.user.service.UserService;

import org.json.JSONObject;

public class OnlineActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText, descText; // 滑动的轮播条文字标题
	private TextView aboutNumberText, preNumberText; // 讲座场次统计文字

	private LinearLayout bmchLayout, jzbmLayout, jchgLayout, ckkjLayout; // 底部菜单项
	private ImageView bannerImage; // 图片

	private OnlineApi onlineDataManager; // 数据请求
	private BannerTask bannerTask; // 请求轮播数据异步任务
	private CertificationCheckTask certificationTask; // 用户认证接口请求异步任务
	private StatusTask statusTask; // 各个用户状态接口异步任务

	private UserService userService;
	
	
	/**
	 * Read once in onCreate with "" as the default, so a missing role takes the StatusTask path in
	 * onClick.
	 */
	private String roleId; //当前用户角色id
	private int status; //用户当前审核状态

	private Intent intent; //页面跳转意图
	
	private String hospitalName, userDepartment; //医院名称，科室
	private Long userPosition; //用户职称
	private Boolean certified; //用户是否认证
	
	/**
	 * 异步加载图片配置ImageLoader
	 */
	DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online);

		onlineDataManager = new OnlineApi();
		userService = new UserService(this);
		// Banner images are stretched to fill the view exactly and cached both in memory and on
		// disk.
		imageOptions = new DisplayImageOptions.Builder()
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();

		initViews();
		// Loaded before the banner task starts and before any menu click, since onClick compares
		// it without a null check.
		roleId = AppPreferences.userPrefs.getString("role_id", "");

		bannerTask = new BannerTask();
		bannerTask.execute();
	}

	/**
	 * 初始化界面，初始化组件，监听事件
	 */
	private void initViews() {
		setHeaderTitle("在线会议");
		setupHeaderLeft();
		titleText = (TextView) findViewById(R.id.banner_title);
		descText = (TextView) findViewById(R.id.banner_des);
		aboutNumberText = (TextView) findViewById(R.id.banner_about_number);
		preNumberText = (TextView) findViewById(R.id.banner_pre_number);
		bmchLayout = (LinearLayout) findViewById(R.id.menu_bmch);
		jzbmLayout = (LinearLayout) findViewById(R.id.menu_jzbm);
		jchgLayout = (LinearLayout) findViewById(R.id.menu_jchg);
		ckkjLayout = (LinearLayout) findViewById(R.id.menu_ckkj);
		bannerImage = (ImageView) findViewById(R.id.banner_img);

		bmchLayout.setOnClickListener(this);
		jzbmLayout.setOnClickListener(this);
		jchgLayout.setOnClickListener(this);
		ckkjLayout.setOnClickListener(this);
	}

	/**
	 * 底部菜单项的点击事件监听
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.menu_bmch:
				intent = new Intent(this, SelectedActivity.class);
				// The "select" extra tells SelectedActivity which mode to open: 1 here, and 2 for
				// the jzbm path.
				intent.putExtra("select", 1);
				startActivity(intent);
				break;
			case R.id.menu_jzbm:
				// The role is compared as a string, so only exactly "2" skips the status check.
				if (!(roleId.equals("2"))) {
					//判断用户当前状态
					if(statusTask != null) statusTask.cancel(true);
					statusTask = new StatusTask();
					statusTask.execute();
				} else {
					//角色id为2时直接进入
					intent = new Intent(this, SelectedActivity.class);
					intent.putExtra("select", 2);
					startActivity(intent);
				}
				break;
			case R.id.menu_jchg:
				startActivity(new Intent(this, VideoListActivity.class));
				break;
			case R.id.menu_ckkj:
				startActivity(new Intent(this, LookAllPPTActivity.class));
				break;
		}
	}

	/**
	 * 异步获取轮播图信息任务
	 */
	class BannerTask extends AsyncTask<Object, Integer, ApiResult> {

		@Override
		protected ApiResult doInBackground(Object... params) {
			return fetchBanner(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			showBanner(result);
		}

		protected ApiResult fetchBanner(Object... params) {
			ApiResult result;
			try {
				// A network type of 0 gives networkUnavailable without calling the API; any
				// exception becomes serverError.
				if (DeviceInfoHelper.getNetworkType(context) == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					result = onlineDataManager.fetchBanner();
				}
			} catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		protected void showBanner(ApiResult result) {
			try {
				if (result.success) {
					// The banner is built from the response's dataObject, not from detail or
					// dataList.
					OnlineBanner banner = new OnlineBanner(result.dataObject);
						// 设置显示图片
						imageLoader.displayImage(banner.thumbUrl,
								bannerImage, imageOptions);

						// Title and description are shown only when showFlag is 0. Any other value
						// hides both views.
						if (banner.showFlag == 0) {
							// 显示标题和描述
							titleText.setText(banner.title);
							descText.setText(banner.description);
						} else {
							// 仅显示图片
							titleText.setVisibility(View.GONE);
							descText.setVisibility(View.GONE);
						}
						// For example, openCount 12 and attendCount 300 give
						// "※累计举办讲座12场；共300人参与会议；".
						aboutNumberText.setText("※累计举办讲座"
								+ banner.openCount + "场；共" 
								+ banner.attendCount + "人参与会议；");
						
						preNumberText.setText("※即将开始讲座" + banner.preCount + "场。");						
				} else {
					if (result.hasMessage()) {
						showToast(result.message);
					} else {
						showToast("网络缓慢，请稍后再试！");
					}
				}
			} catch (Exception e) {
				// Any failure while rendering the banner falls back to the generic server-error
				// text.
				showToast(ApiResult.serverError().message);
			}
		}
	}

	/**
	 * 异步任务用来判断各个用户当前模式的状态，作出正确或不同的跳转
	 */
	class StatusTask extends AsyncTask<Object, Integer, String> {

		/**
		 * Set only after the network check succeeds. If getNetworkTypeCode throws, this stays
		 * false and the user sees the no-network toast, not the exception.
		 */
		private boolean connected = false;
		private Exception error;

		@Override
		protected String doInBackground(Object... params) {
			return fetchStatus(params);
		}

		@Override
		protected void onPostExecute(String contents) {
			handleStatus(contents);
		}

		protected String fetchStatus(Object... params) {
			String contents = null;
			try {
				int networkTypeCode = DeviceInfoHelper.getNetworkTypeCode(context);
				if (networkTypeCode == 0) {
					connected = false;
				} else {
					connected = true;
					contents = userService.getAspirinAuth();
				}
			} catch (Exception ex) {
				error = ex;
			}
			// The result is null when offline or on failure. handleStatus tells these cases apart
			// by the connected and error fields.
			return contents;
		}

		/**
		 * The checks run in order: no connection, then exception, then content. An empty response
		 * shows nothing at all.
		 */
		protected void handleStatus(String contents) {
			if (connected == false) {
				showToast("没有网络连接......");
			} else if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(contents)) {
				try {
					JSONObject object = new JSONObject(contents);
					// getBoolean throws if "success" is missing, and the catch below turns that
					// into a server-error toast.
					if (object.getBoolean("success")) {
						JSONObject detail = object.getJSONObject("detail");
						// A missing flag counts as 0, which sends the user to the certification
						// check. Values other than 0 to 3 do nothing.
						status = detail.optInt("flag", 0); //根据状态执行正确的跳转操作
						if(status == 0) {
							// 状态为0时，先检查用户认证信息
							if (certificationTask != null) {
								certificationTask.cancel(true);
							}
							certificationTask = new CertificationCheckTask();
							certificationTask.execute();
						}
						if(status == 1) {
							//审核中。。
							showToast("正在进行审核...");
						}
						if(status == 2) {
							// 通过审核，跳转已选界面
							intent = new Intent(context, SelectedActivity.class);
							intent.putExtra("select", 2);
							startActivity(intent);
						}
						if(status == 3) {
							// 没通过审核，则提示
							showToast("审核不通过!");
						}
						
					} else {
						// getString throws when "msg" is absent. That exception is caught below
						// and shown as a server error.
						String msg = object.getString("msg");
						if (!TextUtils.isEmpty(msg))
							showToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The trace is printed, and the user sees only the generic server-error text.
					showToast(ApiResult.serverError().message);
				}
			}
		}
	}
	
	/**
	 * 异步任务用来判断用户是否已认证
	 */
	class CertificationCheckTask extends AsyncTask<Object, Integer, String> {

		/**
		 * Same offline and error handling as StatusTask: a failure before this is set reports no
		 * network.
		 */
		private boolean connected = false;
		private Exception error;

		@Override
		protected String doInBackground(Object... params) {
			return fetchCertification(params);
		}

		@Override
		protected void onPostExecute(String contents) {
			handleCertification(contents);
		}

		protected String fetchCertification(Object... params) {
			String contents = null;
			try {
				int networkTypeCode = DeviceInfoHelper.getNetworkTypeCode(context);
				if (networkTypeCode == 0) {
					connected = false;
				} else {
					connected = true;
					contents = userService.getNewCardInfo();
				}
			} catch (Exception ex) {
				error = ex;
			}
			return contents;
		}

		protected void handleCertification(String contents) {
			if (connected == false) {
				showToast("没有网络连接......");
			} else if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(contents)) {
				try {
					JSONObject object = new JSONObject(contents);
					if (object.getBoolean("success")) {
						JSONObject detail = object.getJSONObject("detail");
						// Only a flag of exactly 1 counts as certified. Any other value, or a
						// missing flag, leaves the user on this screen with no message.
						certified = detail.optInt("flag", 0) == 1;
						if (certified) {
							hospitalName = detail.optString("user_company");
							userDepartment = detail.optString("user_department");
							userPosition = detail.optLong("user_position");
							Intent intent = new Intent(context, CertificationActivity.class);
							intent.putExtra("hospitolName", hospitalName);
							intent.putExtra("userDepartment", userDepartment);
							intent.putExtra("userPosition", userPosition);
							startActivity(intent);
							//跳转到认证用户界面
							OnlineActivity.this.finish();
						}
					} else {
						String msg = object.getString("msg");
						if (!TextUtils.isEmpty(msg))
							showToast(msg);
					}
				} catch (Exception e) {
					// Unlike StatusTask, a parse failure or missing "msg" here is only printed,
					// and no toast is shown.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 销毁所有异步任务
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner task is cancelled only while unfinished. The two status tasks are cancelled
		// whenever they exist, even if already done.
		if (bannerTask != null && bannerTask.getStatus() != AsyncTask.Status.FINISHED) {
			bannerTask.cancel(true);
			bannerTask = null;
		}
		if (certificationTask != null) {
			certificationTask.cancel(true);
			certificationTask = null;
		}
		if (statusTask != null) {
			statusTask.cancel(true);
			statusTask = null;
		}
	}

	/**
	 * 异步加载图片
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	
}
