/*
 * Shows the detail of one education video whose id comes from the "id" intent extra. onCreate
 * builds the image options and views, then starts VideoDetailTask. That task checks connectivity,
 * fetches the record through EducationService.showEducation off the main thread, and fills the
 * views in onPostExecute. The record's video_flag chooses between an expert profile with plain
 * text and a WebView that renders the content as HTML. SupportTask sends a like for the same
 * videoId and raises the supportCount that the detail response seeded. onDestroy cancels the
 * detail request if it has not finished.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.education.service.EducationService;

import org.json.JSONObject;

/**
 * 精彩回顾详情
 */
public class EduVideoDetailActivity extends BaseActivity {

	// 图片工具定义
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreate with memory and disk caching, and used for both the video thumbnail and
	 * the expert avatar.
	 */
	DisplayImageOptions displayOptions;

	// 传值
	int videoId;
	SupportTask supportTask;

	// Service
	private EducationService educationService;
	private VideoDetailTask detailTask;
	/**
	 * Filled from "pic_html" with optString, so it is "" when the key is absent.
	 */
	String picHtml;
	/**
	 * Filled with a null fallback, so a missing "video_url" leaves null rather than an empty
	 * string.
	 */
	String videoUrl;

	// 控件定义
	private TextView headerRightText;

	// 控件定义
	private ImageView videoThumb;
	private TextView title;
	private TextView supportsText;
	private TextView hitsText;
	private TextView createdAtText;
	private ImageView supportButton;
	private LinearLayout videoUserLayout;
	private ImageView userThumb;
	private TextView userNameText;
	private TextView userPositionText;
	private TextView userDepartmentText;
	private TextView userCompanyText;
	private TextView contentText;
	private WebView contentWebView;
	/**
	 * Seeded from "supports" by applyDetail and incremented by applySupportResult; e.g. 12 becomes
	 * 13 after one successful like.
	 */
	private int supportCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_video_detail);
		// Defaults to 0 when the extra is absent, and that 0 is sent to the server unchanged.
		videoId = getIntent().getIntExtra("id", 0);

		// Service
		educationService = new EducationService();

		// 图片显示设置
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

		// 初始化界面
		initViews();

		// 获取详细信息
		detailTask = new VideoDetailTask();
		// Must run after initViews, because onPostExecute writes into the views found there.
		detailTask.execute();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 头部
		setupHeaderLeft();
		setHeaderTitle("精彩内容");
		headerRightText = (TextView) findViewById(R.id.header_right_text);

		// 详细信息
		videoThumb = (ImageView) findViewById(R.id.video_thumb);
		title = (TextView) findViewById(R.id.title);
		supportButton = (ImageView) findViewById(R.id.support_flag);
		supportsText = (TextView) findViewById(R.id.supports);
		hitsText = (TextView) findViewById(R.id.hits);
		createdAtText = (TextView) findViewById(R.id.created_at);

		// 发表人信息
		videoUserLayout = (LinearLayout) findViewById(R.id.video_user);
		userThumb = (ImageView) findViewById(R.id.thumb);
		userNameText = (TextView) findViewById(R.id.user_name);
		userPositionText = (TextView) findViewById(R.id.user_position);
		userDepartmentText = (TextView) findViewById(R.id.user_department);
		userCompanyText = (TextView) findViewById(R.id.user_company);
		contentText = (TextView) findViewById(R.id.content);
		contentWebView = (WebView) findViewById(R.id.wv_content);

		// Each listener is built with this activity; what a click does lives in those listener
		// classes.
		headerRightText.setOnClickListener(new EduVideoPosterClickListener(this));
		videoThumb.setOnClickListener(new EduVideoPlayClickListener(this));
		supportButton.setOnClickListener(new EduVideoSupportClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so applyDetail never
		// touches views of a destroyed activity.
		if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
			detailTask.cancel(true);
			detailTask = null;
		}
	}

	// 获取详细信息请求
	class VideoDetailTask extends AsyncTask<Object, Object, ApiResult> {

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult result;
			try {
				// A network type of 0 returns networkUnavailable without a request. Any thrown
				// exception becomes serverError instead of escaping the background thread.
				int netType = DeviceInfoHelper.getNetworkType(context);
				if (netType == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					result = educationService.showEducation(videoId);
				}
			} catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			applyDetail(result);
		}

		/**
		 * Skips the views on failure and toasts only when a message exists. Any exception while
		 * filling the views is swallowed, leaving the views partly filled.
		 */
		protected void applyDetail(ApiResult result) {
			try {
				if (result.success) {
					JSONObject data = result.dataObject;

					// 显示信息
					imageLoader.displayImage(data.optString("video_thumb"), videoThumb, displayOptions);
					title.setText(data.optString("title"));
					// Only flag 1 swaps the icon; otherwise the layout's default drawable stays. A
					// missing key reads as 0 through optInt.
					if (data.optInt("support_flag") == 1)
						supportButton.setImageResource(R.drawable.online_has_zan);
					supportCount = data.optInt("supports");
					// The int is concatenated into a String because setText(int) would treat the
					// number as a resource id.
					supportsText.setText("" + supportCount);
					hitsText.setText("浏览量：" + data.optInt("hits"));
					createdAtText.setText(data.optString("created_at"));
					videoUrl = data.optString("video_url", null);

					// 区分视频内容和文字内容
					if (data.optInt("video_flag") == 0) {
						videoUserLayout.setVisibility(View.VISIBLE);
						contentWebView.setVisibility(View.GONE);
						imageLoader.displayImage(data.optString("thumb"), userThumb, displayOptions);
						userNameText.setText("专家：" + data.optString("user_name"));
						userPositionText.setText("职位：" + data.optString("user_position"));
						userDepartmentText.setText("科室：" + data.optString("user_department"));
						userCompanyText.setText("医院：" + data.optString("user_company"));
						contentText.setText(data.optString("content"));
					} else {
						videoUserLayout.setVisibility(View.GONE);
						contentWebView.setVisibility(View.VISIBLE);
						// as it is, with no URL encoding: a "#" or "%" would cut or garble it
						contentWebView.loadDataWithBaseURL(null, data.optString("content"), "text/html", "UTF-8", null);
					}

					// 是否有海报
					if (data.optInt("type") == 1) {
						headerRightText.setText("浏览海报");
						headerRightText.setVisibility(View.VISIBLE);
					} else {
						headerRightText.setVisibility(View.GONE);
					}

					picHtml = data.optString("pic_html");
				} else {
					if (result.hasMessage())
						showToast(result.message);
				}
			} catch (Exception e) {

			}
		}
	}

	// 支持请求
	class SupportTask extends AsyncTask<Object, Object, ApiResult> {

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult result;
			try {
				int netType = DeviceInfoHelper.getNetworkType(context);
				if (netType == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					result = educationService.supportEducation(videoId);
				}
			} catch (Exception e) {
				result = ApiResult.serverError();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			applySupportResult(result);
		}

		@Override
		protected void onPreExecute() {
			// Disabled while the like request runs, so repeated taps cannot start overlapping
			// requests.
			supportButton.setEnabled(false);
		}

		protected void applySupportResult(ApiResult result) {
			// Re-enabled before the result is checked, so the button is usable again after
			// failures too.
			supportButton.setEnabled(true);
			try {
				if (result.success) {
					supportButton.setImageResource(R.drawable.online_has_zan);
					// The count is bumped locally instead of reloading the detail, keeping the
					// display in step with the accepted like.
					supportCount += 1;
					supportsText.setText("" + supportCount);
				} else {
					// error
					if (result.hasMessage()) {
						showToast(result.message);
					}
				}
			} catch (Exception e) {
				// error
			}
		}

	}

}
