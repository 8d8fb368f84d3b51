/*
 * Extends ListView with pull-down-to-refresh through a header whose negative top padding hides it,
 * and with load-more when the user swipes upward at the end of the list. onTouchEvent drives a
 * state machine (idle, pull, release, refreshing) from finger movement, and updateHeaderView
 * redraws the header for each state. dispatchTouchEvent and onScroll record the swipe distance and
 * visible range that shouldLoadMore checks. Callers must call onRefreshComplete after onRefresh
 * and setLoadingMore(false) after onLoadMore. Otherwise the header stays open, or no further
 * load-more fires.
 */
package com.dravonex.android.cdm.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.util.DateUtil;

import java.util.Date;

/**
 * 扩展自ListView，增加在顶部下拉刷新功能、底部自动加载功能。
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static boolean debugEnabled = true;

	/** 下拉刷新监听器，用户完成刷新操作 */
	private OnRefreshListener refreshListener;
	/** 底部加载更多监听器 */
	private OnLoadMoreListener loadMoreListener;

	/** 下拉箭头 */
	private ImageView arrowImageView;
	/** 刷新中的旋转控件样式 */
	private ProgressBar progressBar;
	/** 刷新提示文本 */
	private TextView tipsTextView;
	/** 上次刷新时间 */
	private TextView lastUpdatedTextView;
	/** 头部控件组 */
	private LinearLayout headerView;

	/** 下拉刷新的状态 */
	private int state;
	/** 第一个可见元素在ListView中的位置 */
	private int firstVisibleItem;
	/** 最后一个可见元素在ListView中的位置 */
	private int lastVisiblePosition;
	/** 可见元素的数量 */
	private int visibleItemCount;

	/** 记录当前位置 */
	private boolean positionRecorded;
	/** 向上小箭头是否反转180度 */
	private boolean arrowFlipped;
	/** 标记，该控件是否支持刷新功能，设置刷新监听器后为true */
	private boolean refreshEnabled;
	/** 标记，是否支持下拉 */
	private boolean canPullDown;

	/** 布局,用于导入layout */
	private LayoutInflater inflater;

	/** 触屏y坐标 */
	private int startY;
	/** headerview顶部高度 */
	private int headerHeight;
	/** 向上旋转动画 */
	private RotateAnimation rotateUpAnimation;
	/** 向下旋转动画 */
	private RotateAnimation rotateDownAnimation;


	/** 状态值 */
	public static final int STATE_SHOW_HEAD = 3;
	/**
	 * STATE_SHOW_HEAD is the idle state with the header hidden. PULL_TO_REFRESH holds while the
	 * damped drag is below the header height, RELEASE_TO_REFRESH holds beyond it, and REFRESH
	 * follows a release past the threshold.
	 */
	public static final int STATE_PULL_TO_REFRESH = 1;
	public static final int STATE_MOUSE_UP = 4;
	public static final int STATE_RELEASE_TO_REFRESH = 0;
	public static final int STATE_REFRESH = 2;

	/*************** 底部加载相关  ***************/
	private boolean loadingMore = false;	// 是否正在加载
	/**
	 * Raw screen Y of the last down and move events. Down minus move is how far the finger
	 * travelled upward, and it is compared with touchSlop.
	 */
	private int touchDownY, touchMoveY;		// 触屏时y坐标
	private int touchSlop;	// 视为滑动的最小距离

	/** 刷新模式："refresh" 或 "sync" */
	private String updateMode = "refresh";
	
	public PullToRefreshListView(Context context) {
		super(context);
		init(context);  
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.pulllist_head, null);
		arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

		// The header is measured before layout so its height is known. A negative top padding of
		// that height then pushes it fully out of view, and pulling reduces that padding.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();  //通知这个需要重绘
		// Added as a non-selectable header at adapter position 0, so data rows start at position 1
		// and getAdapter counts include the header.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// Both rotations pivot on the arrow's centre and fill after, so the arrow keeps its turned
		// angle. Turning up takes 250 ms and turning back takes 200 ms.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);
		
		state = STATE_SHOW_HEAD;
		refreshEnabled = false;
		canPullDown = true;   // 标记变化，防止整屏下滑问题，在顶部时，不能再继续下滑

		// 底部加载相关
		final ViewConfiguration configuration = ViewConfiguration.get(context);  
        // The platform's minimum distance for a move to count as a scroll, scaled for the screen
        // density.
        touchSlop = configuration.getScaledTouchSlop();  		
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// Example: with first visible 5 and 4 rows visible, the last visible position is 8.
		this.lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
		this.visibleItemCount = visibleItemCount;
		// Position 0 is the header, so 1 means the first data row is at the top. After a pull was
		// pushed back above its start (canPullDown false), the list is snapped to position 0.
		if (this.firstVisibleItem == 1) {  //如果firstVisibleItem == 1  相当于positon == 0
			if (!canPullDown) {
				setSelection(0);
			}
		}
		// 判断是否启动loadMore机制
		if (shouldLoadMore()) {
			performLoadMore();
		}
	}

	/** 重新定位到当前第一个可见元素 */
	public void scrollToBottom(){
		// lastVisiblePosition - visibleItemCount + 1 equals firstVisibleItem, so this re-selects
		// the current first visible row, not the last one.
		setSelection(lastVisiblePosition - visibleItemCount + 1);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/** 获取Touch事件  */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs for every event before onTouchEvent and the child views, so the swipe distance is
		// tracked even when a row handles the touch.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The move point starts here too, so a tap without a move is never taken for a swipe.
				touchDownY = touchMoveY = (int) ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				touchMoveY = (int) ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Finger up is where an upward swipe at the list end starts a load.
				if (shouldLoadMore()) {
					performLoadMore();
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 松开事件和track事件的逻辑处理 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// None of this runs until setOnRefreshListener sets refreshEnabled, and the base ListView
		// still handles every event.
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull only counts if it starts with the header row at the top. startY becomes
				// the baseline for the drag distance.
				if (firstVisibleItem == 0) {
					if (positionRecorded == false) {
						positionRecorded = true;
						canPullDown = true;
						startY = (int) event.getY(); // 手指按下时记录当前位置
						Log.v("PullToRefreshListView", "在down时候记录当前位置‘");
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// A release during a refresh is ignored. A short pull collapses the header, and a
				// pull past the threshold starts the refresh and calls the listener.
				if (state != STATE_REFRESH && state != STATE_MOUSE_UP) {
					if (state == STATE_SHOW_HEAD) {
						// 什么都不做
					}
					if (state == STATE_PULL_TO_REFRESH) {
						state = STATE_SHOW_HEAD;
						updateHeaderView();
						Log.v("PullToRefreshListView", "由下拉刷新状态，到done状态");
					}
					if (state == STATE_RELEASE_TO_REFRESH) {
						state = STATE_REFRESH;
						updateHeaderView();
						triggerRefresh();
						Log.v("PullToRefreshListView", "由松开刷新状态，到done状态");
					}
				}
				// Reset for each gesture so the next down or move records a fresh baseline.
				positionRecorded = false;
				arrowFlipped = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int currentMoveY = (int) event.getY();
				// If the finger went down mid-list, the baseline is taken from the first move seen
				// with the header at the top.
				if (!positionRecorded) {
					if (firstVisibleItem == 0) {
						Log.v("PullToRefreshListView", "在move时候记录下位置");
						positionRecorded = true;
						startY = currentMoveY;
					}
				}
				// The checks below run in sequence, so one move can change state twice, and the
				// padding update at the end uses the final state.
				if (state != STATE_REFRESH && positionRecorded && state != STATE_MOUSE_UP) {
					if (state == STATE_RELEASE_TO_REFRESH) {
						// Keeps the header pinned at the top while the user drags.
						setSelection(0);
						if (((currentMoveY - startY) / 3 < headerHeight) && (currentMoveY - startY) > 0) {
							state = STATE_PULL_TO_REFRESH;
							updateHeaderView();
							Log.v("PullToRefreshListView", "由松开刷新状态转变到下拉刷新状态");
						} else if (currentMoveY - startY <= 0) {
							state = STATE_SHOW_HEAD;
							updateHeaderView();
							Log.v("PullToRefreshListView", "由松开刷新状态转变到done状态");
						}
					}
					if (state == STATE_PULL_TO_REFRESH) {
						setSelection(0);
						// The drag is divided by 3 to add resistance. With headerHeight 120, a
						// drag of 359 px gives 119 by integer division and stays in pull, while
						// 360 gives 120 and switches to release.
						if ((currentMoveY - startY) / 3 >= headerHeight) {
							state = STATE_RELEASE_TO_REFRESH;
							// Tells updateHeaderView to turn the arrow back down if the drag later
							// falls below the threshold.
							arrowFlipped = true;
							updateHeaderView();
							Log.v("PullToRefreshListView", "由done或者下拉刷新状态转变到松开刷新");
						} else if (currentMoveY - startY <= 0) {
							state = STATE_SHOW_HEAD;
							updateHeaderView();
							// Lets onScroll snap the list back to position 0 once the drag is
							// pushed above its baseline.
							canPullDown = false;   //标记变化，防止整屏下滑问题
							Log.v("PullToRefreshListView", "由DOne或者下拉刷新状态转变到done状态");
						}
					}
					if (state == STATE_SHOW_HEAD) {
						if ((currentMoveY - startY) > 0) {
							state = STATE_PULL_TO_REFRESH;
							updateHeaderView();
						}
					}
					if (state == STATE_PULL_TO_REFRESH) {
						// Padding moves from -headerHeight toward zero by a third of the drag:
						// drag 150 with height 120 gives -70.
						headerView.setPadding(0, -1 * headerHeight + (currentMoveY - startY) / 3, 0, 0);
					}
					if (state == STATE_RELEASE_TO_REFRESH) {
						// Past the threshold the padding turns positive, e.g. drag 450 with height
						// 120 gives 30, adding space above the header.
						headerView.setPadding(0, (currentMoveY - startY) / 3 - headerHeight, 0, 0);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	// 当状态改变时候，调用该方法，以更新界面
	private void updateHeaderView() {
		// Mainly widgets and text change here. Padding is set only for the refresh and idle
		// states, since move events set it during a drag.
		switch (state) {
		case STATE_RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(rotateUpAnimation);
			// The tip text depends on updateMode. Any other value leaves the previous text in
			// place.
			if(updateMode.equals("refresh"))
				tipsTextView.setText(getResources().getString(R.string.release_to_refresh));
			else if(updateMode.equals("sync"))
				tipsTextView.setText(getResources().getString(R.string.release_to_sync));
			
			Log.v("PullToRefreshListView", "当前状态，松开刷新");
			break;

		case STATE_PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// The arrow only turns back down when coming from release. Entering pull from idle
			// leaves it as it is.
			if (arrowFlipped) {
				arrowFlipped = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateDownAnimation);
				if(updateMode.equals("refresh"))
					tipsTextView.setText(getResources().getString(R.string.pull_to_refresh));
				else if(updateMode.equals("sync"))
					tipsTextView.setText(getResources().getString(R.string.pull_to_sync));					
			} else {
				if(updateMode.equals("refresh"))
					tipsTextView.setText(getResources().getString(R.string.pull_to_refresh));
				else if(updateMode.equals("sync"))
					tipsTextView.setText(getResources().getString(R.string.pull_to_sync));					
			}
			Log.v("PullToRefreshListView", "当前状态，下拉刷新");
			break;

		case STATE_REFRESH:
			// Zero padding shows the whole header at its natural height while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			if(updateMode.equals("refresh"))
				tipsTextView.setText(getResources().getString(R.string.refreshing));
			else if(updateMode.equals("sync"))
				tipsTextView.setText(getResources().getString(R.string.syncing));
			
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			Log.v("PullToRefreshListView", "当前状态,正在刷新...");
			break;

		case STATE_SHOW_HEAD:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			// Returning to idle resets the arrow image and uses the refresh wording whatever
			// updateMode holds.
			arrowImageView.setImageResource(R.mipmap.pulltorefresh);
			tipsTextView.setText(getResources().getString(R.string.pull_to_refresh));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			Log.v("PullToRefreshListView", "当前状态，done");
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Registering a listener is what turns on pull-to-refresh.
		refreshEnabled = true;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * Stamps the last-updated line with the current time, hides the header and scrolls back to the
	 * top.
	 */
	public void onRefreshComplete() {
		state = STATE_SHOW_HEAD;
		
		if(updateMode.equals("refresh"))
			lastUpdatedTextView.setText(getResources().getString(R.string.updating) + DateUtil.format(new Date(), "yyyy-MM-dd HH:mm"));
		else if(updateMode.equals("sync"))
			lastUpdatedTextView.setText(getResources().getString(R.string.sync_updating) + DateUtil.format(new Date(), "yyyy-MM-dd HH:mm"));
		
		updateHeaderView();
		invalidateViews();
		setSelection(0);
	}

	private void triggerRefresh() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	/** 测量View的大小 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Builds measure specs without a parent size. The width comes from the header's layout
		// params, and the height is exact only for a fixed positive value and otherwise
		// unconstrained, so the content decides it.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Use this instead of setAdapter so the last-updated line is also filled with the current time
	 * as yyyy-MM-dd HH:mm.
	 */
	public void bindAdapter(BaseAdapter adapter) {
		if(updateMode.equals("refresh"))
			lastUpdatedTextView.setText(getResources().getString(R.string.updating) + DateUtil.format(new Date(), "yyyy-MM-dd HH:mm"));
		else if(updateMode.equals("sync"))
			lastUpdatedTextView.setText(getResources().getString(R.string.sync_updating) + DateUtil.format(new Date(), "yyyy-MM-dd HH:mm"));
		super.setAdapter(adapter);
	}
	
	public void setLoadingMore(boolean loadingMore){
		this.loadingMore = loadingMore;
		if(!this.loadingMore){
			// Clearing both positions makes the swipe distance zero, so a new upward swipe is
			// needed before the next load.
			touchDownY = 0;
			touchMoveY = 0;
		}
	}
	
	private boolean shouldLoadMore(){
		// All three must hold: the adapter's last position is on screen, no load is running, and
		// the finger moved up at least touchSlop.
		return (isLastItemVisible() && (!loadingMore) && hasExceededTouchSlop());
	}
	
    private boolean isLastItemVisible() {
        if (this != null && this.getAdapter() != null) {
            // Both sides count the header, since getAdapter returns the wrapped adapter once a
            // header is added.
            if (this.getLastVisiblePosition() == this.getAdapter().getCount() - 1) {
                return true;
            }
        }
        return false;
    }
    
    private boolean hasExceededTouchSlop(){
    	return (touchDownY - touchMoveY ) >= touchSlop;
    }
    
    private void performLoadMore() {
        if (loadMoreListener != null) {
            // The flag is set before the callback so scroll events during the load cannot start
            // another one. With no listener set, nothing happens.
            setLoadingMore(true);
            loadMoreListener.onLoadMore();
        }
    }
    
	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}	
}
