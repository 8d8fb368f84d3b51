/*
 * Shows one online video's detail page: its title, doctor, banner, hit and zan counts, a
 * three-part rating and a paged comment list. The user can also zan the video, zan single comments
 * and post comments through a bottom dialog. Each network call runs in an AsyncTask that calls
 * OnlineApi off the UI thread and updates views in onPostExecute. The tasks share the activity's
 * fields: page, comments, zanCount, the three scores and the share fields. onResume starts a
 * first-page LoadTask on every resume, and initViews must run before bindListeners, which uses
 * views that initViews looks up or inflates.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.ListViewUtils;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.online.adapter.CommentAdapter;
import com.dravonex.android.cdm.model.online.bean.VideoDetail;
import com.dravonex.android.cdm.model.online.bean.OnlineComment;
import com.dravonex.android.cdm.model.online.api.OnlineApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VideoDetailActivity extends BaseActivity {

	private PullToRefreshListView commentList;
	private CommentAdapter commentAdapter;
	private ProgressBar loadingBar;
	private LinearLayout footerView, loadingMoreLayout;
	private TextView loadMoreText, noDataText;
	/**
	 * Backing list handed to the adapter; LoadTask may set it to null and rebuild it on a first or
	 * pull-refresh load.
	 */
	private List<OnlineComment> comments;
	private OnlineApi videoService;
	Dialog commentDialog;
	private TextView titleView;
	private TextView hospitalView;
	private TextView doctorNameView;
	private ImageView bannerView;
	private TextView hitsView;
	private ImageView zanIcon;
	private TextView zanCountView;
	private TextView submitView;
	private TextView writeCommentView;
	/**
	 * Next comment page to request, counted from 1; a first load resets it and each non-empty load
	 * advances it.
	 */
	private int page = 1;
	private int pageSize = 10;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	/**
	 * Local copy of the video's zan count, loaded from the server and raised by one after each
	 * successful ZanTask.
	 */
	private int zanCount;
	int videoId;
	String videoUrl;
	String shareThumb;
	LoadTask loadTask;
	ZanTask zanTask;
	CommentTask commentTask;
	PraiseTask praiseTask;
	TextView replyNameView;
	EditText commentInput;
	/**
	 * Index into comments of the comment being replied to, or -1 when the dialog posts a new
	 * top-level comment.
	 */
	int replyPosition = -1;
	private ImageView shareButton;
	
	RatingBar contentRating;
	private RatingBar specialRating, scoreRating;
	/**
	 * Scores held for the three rating bars, where 0 means not rated yet; onKeyDown reads them
	 * when the back key is pressed.
	 */
	int contentScore =0,specialScore =0,overallScore=0;
	int shareFlag;
	String shareTitle;
	String shareUrl;
	ScoreTask scoreTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		// Falls back to 0 when the launching intent carries no "id" extra.
		videoId = getIntent().getIntExtra("id", 0);
		videoService = new OnlineApi();
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		initViews();
		bindListeners();
	}

	private void initViews() {
		View back = this.findViewById(R.id.app_header_left);
		// The header's left view is optional in the layout, so its listener is attached only if
		// the view exists.
		if (back != null) {
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new VideoRateSubmitListener(this));
		}
		this.setHeaderTitle("精彩回顾");
		shareButton = (ImageView) this.findViewById(R.id.app_header_share);
		shareButton.setVisibility(View.VISIBLE);
		titleView = (TextView) this.findViewById(R.id.online_title);
		hospitalView = (TextView) this.findViewById(R.id.doc_hospital);
		doctorNameView = (TextView) this.findViewById(R.id.doc_name);
		bannerView = (ImageView) this.findViewById(R.id.online_banner);
		hitsView = (TextView) this.findViewById(R.id.video_hits);
		zanIcon = (ImageView) this.findViewById(R.id.video_has_zan);
		zanCountView = (TextView) this.findViewById(R.id.video_zan);
		writeCommentView = (TextView) this.findViewById(R.id.write_comment);
		commentList = (PullToRefreshListView) findViewById(R.id.comment_list);
		loadingBar = (ProgressBar) this.findViewById(R.id.progress);
		// The footer is inflated without a parent so LoadTask can add it to or remove it from the
		// list as the page count changes.
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.pulllist_footer, null);
		loadingMoreLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_loading_more);
		loadMoreText = (TextView) footerView.findViewById(R.id.tv_load_more);
		noDataText = (TextView) footerView.findViewById(R.id.tv_nothing);
		comments = new ArrayList<OnlineComment>();
		// The adapter gets the same list instance plus reply and praise callbacks that hold this
		// activity.
		commentAdapter = new CommentAdapter(this, comments,
				new CommentReplyCallback(this),new CommentPraiseCallback(this));
		commentList.bindAdapter(commentAdapter);
		contentRating = (RatingBar)findViewById(R.id.rb_content);
		specialRating = (RatingBar)findViewById(R.id.rb_special);
		scoreRating = (RatingBar)findViewById(R.id.rb_score);
		contentRating.setOnRatingBarChangeListener(new VideoRatingOneListener(this));
		specialRating.setOnRatingBarChangeListener(new VideoRatingTwoListener(this));
		scoreRating.setOnRatingBarChangeListener(new VideoRatingThreeListener(this));
	}

	private void bindListeners() {
		shareButton.setOnClickListener(new VideoShareListener(this));
		footerView.setOnClickListener(new VideoMoreCommentsListener(this));
		bannerView.setOnClickListener(new VideoPlayListener(this));
		zanIcon.setOnClickListener(new VideoZanListener(this));
		writeCommentView.setOnClickListener(new VideoResetListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// On back, submit a started rating; all three items must be rated
			if (keyCode == KeyEvent.KEYCODE_BACK && contentRating.isEnabled() && (contentScore != 0 || specialScore != 0 || overallScore != 0)) {
				// Example: scores 3, 0, 0 pass the outer test because one score is non-zero, but
				// fail this one, so a toast is shown and no request is sent. Scores of 0, 0, 0
				// skip both checks. In every case super.onKeyDown still runs, so the back key
				// keeps its normal effect.
				if (contentScore >=1 && specialScore >=1 && overallScore >=1 ) {
					scoreTask = new ScoreTask()	;
					scoreTask.execute();
				} else {
					showToast("您的评分项不全，评分失败！");
				}
			}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Sends the three scores once, from the back-key path; a success shows nothing, and a failure
	 * shows the server's message or a fixed fallback toast.
	 */
	class ScoreTask extends AsyncTask<Object, Object, ApiResult> {

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult ret = null;
			try {
				// Network type 0 is treated as offline, so no request is made and a
				// network-unavailable result is returned; any exception in the call becomes a
				// server-error result.
				if (DeviceInfoHelper.getNetworkType(context) == 0) {
					ret = ApiResult.networkUnavailable();
				} else {
					ret = videoService.submitScore(videoId, contentScore, specialScore, overallScore);
				}
			} catch (Exception e) {
				ret = ApiResult.serverError();
			}
			return ret;
		}
		@Override
		protected void onPostExecute(ApiResult ret) {
			try {
				if (ret.success) {
				} else if (ret.hasMessage()) {
					showToast(ret.message);
				} else {
					showToast("网络缓慢，请稍后再评！");
				}
			} catch (Exception e) {

			}
		}
	}
	/**
	 * Builds the comment dialog on first use and reuses it afterwards. On reuse it clears the
	 * input and restores the submit label, which CommentTask changes while a post is running.
	 */
	final void showCommentDialog() {
		if (commentDialog != null) {
			commentInput.setText("");
			submitView.setText("发表");
			// When a reply is in progress, the reply label shows the target comment's nick, taken
			// from comments at replyPosition.
			if (replyPosition != -1) {
				commentInput.setHint("");
				replyNameView.setVisibility(View.VISIBLE);
				replyNameView.setText("回复"
						+ comments.get(replyPosition).userNick + ":");
			} else {
				commentInput.setHint("写点什么吗？...");
				replyNameView.setVisibility(View.GONE);
				replyNameView.setText("");
			}
			commentDialog.show();
		} else {
			commentDialog = new Dialog(this);
			commentDialog.setCanceledOnTouchOutside(true);
			// requestWindowFeature has to be called before the dialog's content is set, so it
			// comes before show and setContentView.
			commentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			commentDialog.show();
			Window window = commentDialog.getWindow();
			window.setContentView(R.layout.dialog_comment);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Full-width and content-high, with gravity set to the bottom, so the dialog sits
			// along the screen's bottom edge.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			window.setGravity(Gravity.BOTTOM);
			commentInput = (EditText) window
					.findViewById(R.id.write_comment_submit);
			replyNameView = (TextView) window.findViewById(R.id.replay_name);
			if (replyPosition != -1) {
				commentInput.setHint("");
				replyNameView.setVisibility(View.VISIBLE);
				replyNameView.setText("回复"
						+ comments.get(replyPosition).userNick + ":");
			} else {
				commentInput.setHint("写点什么吗？...");
				replyNameView.setVisibility(View.GONE);
				replyNameView.setText("");
			}
			commentInput.setFocusable(true);
			commentInput.setFocusableInTouchMode(true);
			commentInput.setOnFocusChangeListener(new VideoFocusListener(this));
			commentInput.requestFocus();
			submitView = (TextView) window.findViewById(R.id.submit);
			submitView.setOnClickListener(new VideoCommentSubmitListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including returns from other screens, so the detail and the first
		// comment page are reloaded each time.
		loadTask = new LoadTask("load_first");
		loadTask.execute();
	}

	@Override
	protected void onDestroy() {
		// Cancels the load, zan, comment and praise tasks that have not finished, so their
		// callbacks do not touch views after the activity is destroyed.
		super.onDestroy();
		ShareSDK.stopSDK(this);
		if (loadTask != null
				&& loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (zanTask != null
				&& zanTask.getStatus() != AsyncTask.Status.FINISHED) {
			zanTask.cancel(true);
			zanTask = null;
		}
		if (commentTask != null
				&& commentTask.getStatus() != AsyncTask.Status.FINISHED) {
			commentTask.cancel(true);
			commentTask = null;
		}
		if (praiseTask != null
				&& praiseTask.getStatus() != AsyncTask.Status.FINISHED) {
			praiseTask.cancel(true);
			praiseTask = null;
		}
	}

	/**
	 * Loads the video detail together with one page of comments. loadType picks the progress UI
	 * and whether the list is replaced or appended to: "load_first" shows the full progress bar,
	 * and "load_more" shows the footer's loading row.
	 */
	class LoadTask extends AsyncTask<Object, Object, ApiResult> {

		private String loadType;

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult ret = null;
			try {
				if (DeviceInfoHelper.getNetworkType(context) == 0) {
					ret = ApiResult.networkUnavailable();
				} else {
					ret = videoService.fetchVideoDetail(videoId, page, pageSize);
				}

			} catch (Exception e) {
				ret = ApiResult.serverError();
			}

			return ret;
		}

		LoadTask(String loadType) {
			this.loadType = loadType;
		}

		@Override
		protected void onPreExecute() {
			if ("load_first".equals(loadType)) {
				loadingBar.setVisibility(View.VISIBLE);
				// A first load always starts again from page 1.
				page = 1;
			} else if ("load_more".equals(loadType)) {
				loadMoreText.setVisibility(View.GONE);
				loadingMoreLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPostExecute(ApiResult ret) {
			if ("load_first".equals(loadType)) {
				loadingBar.setVisibility(View.GONE);
			} else if ("load_more".equals(loadType)) {
				loadingMoreLayout.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
				commentList.scrollToBottom();
			}
			try {
				if ("load_first".equals(loadType)
						|| "load_pull_refresh".equals(loadType)) {
					// For a first load or pull-refresh, the old list is dropped so the new page
					// replaces it rather than being appended.
					comments = null;
				}
				List<OnlineComment> data = new ArrayList<OnlineComment>();
				if (ret.success) {
					VideoDetail video = new VideoDetail(ret.dataObject);
					shareFlag = video.shareFlag;
					shareTitle = video.shareTitle;
					shareThumb = video.shareThumb;
					shareUrl = video.shareUrl;
					titleView.setText(video.title);
					hospitalView.setText(video.hospital);
					doctorNameView.setText(video.doctorName);
					imageLoader.displayImage(video.banner, bannerView, imageOptions);
					videoUrl = video.videoUrl;
					hitsView.setText("" + video.hits);
					if (video.hasZan == 1) {
						zanIcon.setImageResource(R.drawable.online_has_zan);
					}
					zanCount = video.zanCount;
					zanCountView.setText("" + zanCount);
					// A "score" object in the response means this user has already rated, so the
					// stored ratings are shown and the bars are disabled. The disabled bars also
					// make onKeyDown skip submitting.
					if (ret.dataObject.optJSONObject("score") != null) {
						contentRating.setRating(video.score1);
						specialRating.setRating(video.score2);
						scoreRating.setRating(video.score3);
						contentRating.setEnabled(false);
						specialRating.setEnabled(false);
						scoreRating.setEnabled(false);		
					} else {
						contentRating.setEnabled(true);
						specialRating.setEnabled(true);
						scoreRating.setEnabled(true);
					}
					JSONArray array = ret.dataObject.optJSONArray("comments");
					for (int i = 0; i < array.length(); i++) {
						data.add(new OnlineComment(array.getJSONObject(i)));
					}
					if (data != null && data.size() > 0) {
						// Example with pageSize 10: a page of 10 comments keeps or adds the footer
						// because more may follow; a page of 4 removes it. Either way page goes up
						// by one.
						if (data.size() < 10) {
							commentList.removeFooterView(footerView);
						} else if (commentList.getFooterViewsCount() == 0) {
							commentList.addFooterView(footerView);
						}
						if (comments == null) {
							comments = new ArrayList<OnlineComment>();
						}
						comments.addAll(data);
						page++;
					} else if (page == 1) {
						noDataText.setVisibility(View.VISIBLE);
						loadMoreText.setVisibility(View.GONE);
						if (commentList.getFooterViewsCount() == 0) {
							commentList.addFooterView(footerView);
						}
					} else {
						commentList.removeFooterView(footerView);
					}
					commentAdapter.setComments(comments);
					commentAdapter.notifyDataSetChanged();
					// Sets the list height from its rows, with 0 passed as the extra argument.
					ListViewUtils.setListViewHeightBasedOnChildren(
							commentList, 0);
				} else if (ret.hasMessage()) {
					showToast(ret.message);
				} 
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Zans the video; on success the icon changes and the count goes up locally by one without
	 * reloading the detail.
	 */
	class ZanTask extends AsyncTask<Object, Object, ApiResult> {

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult ret = null;
			try {
				if (DeviceInfoHelper.getNetworkType(context) == 0) {
					ret = ApiResult.networkUnavailable();
				} else {
					ret = videoService.zanVideo(videoId);
				}
			} catch (Exception e) {
				ret = ApiResult.serverError();
			}
			return ret;
		}

		@Override
		protected void onPostExecute(ApiResult ret) {
			try {
				if (ret.success) {
					zanIcon.setImageResource(R.drawable.online_has_zan);
					zanCount = zanCount + 1;
					zanCountView.setText("" + zanCount);
				} else if (ret.hasMessage()) {
					showToast(ret.message);
				} else {
					showToast("网络缓慢，请稍后再试！");
				}
			} catch (Exception e) {

			}
		}
	}

	class CommentTask extends AsyncTask<Object, Object, ApiResult> {

		/**
		 * Shadows the activity's videoId with the value passed to the constructor.
		 */
		private int videoId;
		private String content;

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult ret = null;
			try {
				if (DeviceInfoHelper.getNetworkType(context) == 0) {
					ret = ApiResult.networkUnavailable();
				} else {
					ret = videoService.submitComment(videoId, content);
				}
			} catch (Exception e) {
				ret = ApiResult.serverError();
			}
			return ret;
		}

		CommentTask(int videoId, String content) {
			this.videoId = videoId;
			this.content = content;
		}

		/**
		 * Sets the submit view non-focusable and changes its label while the post is in flight.
		 */
		@Override
		protected void onPreExecute() {
			submitView.setFocusable(false);
			submitView.setText("评论中...");
		}

		@Override
		protected void onPostExecute(ApiResult ret) {
			try {
				if (ret.success) {
					if (commentDialog != null) {
						commentDialog.dismiss();
					}
					// After a successful post, a fresh first load resets page to 1 and rebuilds
					// the list so the new comment appears.
					loadTask = new LoadTask("load_first");
					loadTask.execute();
				} else if (ret.hasMessage()) {
					showToast(ret.message);
				} else {
					showToast("网络缓慢，请稍后再试！");
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Zans one comment. likeView is the row's count view, which is updated on success.
	 */
	class PraiseTask extends AsyncTask<Object, Object, ApiResult> {

		private int commentId;
		private int likeCount;
		private TextView likeView;

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult ret = null;
			try {
				if (DeviceInfoHelper.getNetworkType(context) == 0) {
					ret = ApiResult.networkUnavailable();
				} else {
					ret = videoService.zanComment(commentId);
				}
			} catch (Exception e) {
				ret = ApiResult.serverError();
			}
			return ret;
		}


		PraiseTask(int commentId, int likeCount, TextView likeView) {
			this.commentId = commentId;
			this.likeCount = likeCount;
			this.likeView = likeView;
		}
		@Override
		protected void onPostExecute(ApiResult ret) {
			try {
				if (ret.success) {
					// Uses the count captured when the task was built, so a row showing 5 displays
					// 6 after success.
					likeCount = likeCount + 1;
					likeView.setText("点赞（" + likeCount + "）");
				} else if (ret.hasMessage()) {
					showToast(ret.message);
				} else {
					showToast("网络缓慢，请稍后再试！");
				}
			} catch (Exception e) {

			}
		}
	}
}
