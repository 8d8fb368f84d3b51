/*
 * Draws a vertical wheel of strings centred on the selected item; the items next to it shrink and
 * fade the further they are from the middle. Dragging changes scrollOffset, and once the drag
 * passes half an item step the selection moves one item and the offset is pulled back by a full
 * step. In loop mode the move is made by rotating the list itself; otherwise selectedIndex
 * changes. On release, a ScrollTask posts messages to the view's handler every 10 ms, using the
 * timer that exists only while the view is attached. notifySelected passes the current string to
 * the listener.
 */
package com.dravonex.android.cdm.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dravonex.android.cdm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 日期滚轮选择器
 */
public class DatePickerView extends View {

	public interface OnDateSelectedListener {
		void onDateSelected(String value);
	}

    private Context context;

	private OnDateSelectedListener listener;
	private List<String> items;
	private int selectedIndex;

	public void setListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports items.get(selectedIndex) to the listener, if one is set.
	 */
	final void notifySelected() {

		if (listener != null) {
			listener.onDateSelected(items.get(selectedIndex));
		}
	}

	public void setItems(List<String> data) {

		items = data;
		// Starts at a quarter of the list, so 12 items select index 3. The list is kept by
		// reference, and loop mode later rotates that same list in place.
		selectedIndex = data.size() / 4;
		invalidate();
	}

	/**
	 * In loop mode the list is rotated until the chosen item sits in the middle, and selectedIndex
	 * follows it there.
	 */
	public void setSelectedIndex(int index) {

		selectedIndex = index;
		if (loop) {
			// With 10 items and index 8, offset is 5-8=-3, so the first item moves to the end
			// three times and selectedIndex ends at 5.
			int offset = items.size() / 2 - selectedIndex;

			if (offset < 0) { // move down

				for (int i = 0; i < -offset; ++i) {
					moveFirstToEnd();
					selectedIndex--;
				}

			} else if (offset > 0) { // move up

				for (int i = 0; i < offset; ++i) {
					moveLastToStart();
					selectedIndex++;
				}
			}
		}

		invalidate();
	}

	/**
	 * Selects the first item equal to str; nothing changes when no item matches.
	 */
	public void selectItem(String str) {

		for (int i = 0; i < items.size(); i++) {

			if (items.get(i).equals(str)) {

				setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Rotates only in loop mode; outside it, onTouchEvent moves selectedIndex instead.
	 */
	private void moveFirstToEnd() {

		if (loop) {

			String tmp = items.get(0);
			items.remove(0);
			items.add(tmp);
		}
	}

	private void moveLastToStart() {

		if (loop) {

			String tmp = items.get(items.size() - 1);
			items.remove(items.size() - 1);
			items.add(0, tmp);
		}
	}

	/**
	 * Item centres are MARGIN_ALPHA times itemSpacingMin apart, and this is also the drag distance
	 * that moves the selection by one item.
	 */
	private static final float MARGIN_ALPHA = 2.8f;

	/**
	 * Text sizes for the centre item and the farthest items. onMeasure recalculates both from the
	 * view height.
	 */
	private float itemSpacingMax = 80;
	private float itemSpacingMin = 40;

	/**
	 * Paint alpha range, from fully opaque at the centre down to 0x78 at the edges.
	 */
	private float alphaMax = 0xFF;
	private float alphaMin = 0x78;

	private Paint selectedPaint;
	private Paint otherPaint;

	private int viewWidth;
	private int viewHeight;

	/**
	 * The part of the vertical drag that has not yet become an item change; a positive value means
	 * a drag downward.
	 */
	float scrollOffset = 0;
	ScrollTask scrollTask;
	private Timer timer;
	private Handler handler = new ScrollHandler(this);

	private boolean measured = false;

	private boolean loop = true;
	private boolean touchEnabled = true;

	public DatePickerView(Context context, AttributeSet attrs) {

		super(context, attrs);
        this.context = context;
		// Runs only after context is set, because the colours are resolved from it.
		initPaints();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// With a height of 700 px, itemSpacingMax is 100 and itemSpacingMin about 45.5, so one
		// item step is about 127 px.
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();

		// 根据view height自适应调整缩放比例
		itemSpacingMax = viewHeight / 7f;
		itemSpacingMin = itemSpacingMax / 2.2f;

		// onDraw draws nothing until this first measure has set the sizes.
		measured = true;
		invalidate();
	}

	private void initPaints() {

		items = new ArrayList<>();

		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setStyle(Paint.Style.FILL);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.blue));

		otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		otherPaint.setStyle(Paint.Style.FILL);
		otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(ContextCompat.getColor(context, R.color.black));
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// With no items yet (or an empty list) there is nothing to draw.
		if (measured && !items.isEmpty()) {
			drawSelected(canvas);
		}
	}

	private void drawSelected(Canvas canvas) {

		// The fade and shrink reach their limit a quarter of the view height away from the centre.
		float itemOffset = viewHeight / 4f;

		// At scrollOffset 0 the scale is 1, so the selected text uses itemSpacingMax and full
		// alpha. Size and alpha both fall linearly with the scale.
		float scale = computeScale(itemOffset, scrollOffset);
		float itemSpacing = (itemSpacingMax - itemSpacingMin) * scale + itemSpacingMin;
		selectedPaint.setTextSize(itemSpacing);
		selectedPaint.setAlpha((int) (scale * (alphaMax - alphaMin) + alphaMin));

		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + scrollOffset);

		Paint.FontMetricsInt fmi = selectedPaint.getFontMetricsInt();
		// Moves y by the midpoint of the font's top and bottom, so the text is centred vertically
		// on y instead of sitting on it.
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

		// selected item
		canvas.drawText(items.get(selectedIndex), x, baseline, selectedPaint);

		// other item
		for (int i = 1; (selectedIndex - i) >= 0; i++) {

			drawItem(canvas, i, -1); // up
		}

		for (int i = 1; (selectedIndex + i) < items.size(); i++) {

			drawItem(canvas, i, 1); // down
		}
	}

	/**
	 * @param type   1:down -1:up
	 */
	private void drawItem(Canvas canvas, int index, int type) {

		// Item index sits index steps from the centre, and scrollOffset brings one side closer and
		// pushes the other side away. With itemSpacingMin 45.5 and no scroll, item 1 is about 127
		// px from the centre.
		float itemOffset = MARGIN_ALPHA * itemSpacingMin * index + type * scrollOffset;
		float scale = computeScale(viewHeight / 4f, itemOffset);
		float itemSpacing = (itemSpacingMax - itemSpacingMin) * scale + itemSpacingMin;
		otherPaint.setTextSize(itemSpacing);
		otherPaint.setAlpha((int) (scale * (alphaMax - alphaMin) + alphaMin));

		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + type * itemOffset);

		Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

		canvas.drawText(items.get(selectedIndex + type * index), x, baseline, otherPaint);
	}

	/**
	 * Returns 1-(offset/maxOffset)^2, clipped at 0. Half of maxOffset gives 0.75, and any offset
	 * beyond maxOffset gives 0.
	 */
	private float computeScale(float maxOffset, float offset) {
        float ret = (float) (1.0 - Math.pow(offset / maxOffset, 2));
        return ret < 0 ? 0 : ret;
	}

	private float lastTouchY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				handleTouchDown(event);
				break;

			case MotionEvent.ACTION_MOVE:

				// Adds the movement since the last event. lastTouchY is refreshed on every path,
				// so each bit of movement counts only once.
				scrollOffset += (event.getY() - lastTouchY);
				// Past half a step downward, the previous item becomes selected and the offset is
				// pulled back by one full step, so the drawing stays continuous.
				if (scrollOffset > itemSpacingMin * MARGIN_ALPHA / 2) {
					// Without loop the first item is an end stop: the offset keeps growing but the
					// selection does not change.
					if (!loop && (selectedIndex == 0)) {

						lastTouchY = event.getY();
						invalidate();
						break;

					}

					if (!loop) {
						selectedIndex--;
					}

					moveLastToStart();
					scrollOffset -= itemSpacingMin * MARGIN_ALPHA;
				} else if (scrollOffset < -itemSpacingMin * MARGIN_ALPHA / 2) {

					// The upward drag mirrors the downward case, and the last index stops any
					// further change.
					if (selectedIndex == items.size() - 1) {

						lastTouchY = event.getY();
						invalidate();
						break;
					}

					if (!loop) {
						selectedIndex++;
					}

					moveFirstToEnd();
					scrollOffset += itemSpacingMin * MARGIN_ALPHA;
				}

				lastTouchY = event.getY();
				invalidate();

				break;

			case MotionEvent.ACTION_UP:

				// On release any remaining offset is handed to the timer-driven scroll task; an
				// offset below 0.0001 is simply set to zero.
				settleScroll();
				break;
		}

		return true;
	}

	private void handleTouchDown(MotionEvent event) {

		// A new touch stops any settle animation in progress, so the finger takes over from the
		// current offset.
		if (scrollTask != null) {

			scrollTask.cancel();
			scrollTask = null;
		}

		lastTouchY = event.getY();
	}

	private void settleScroll() {

		if (Math.abs(scrollOffset) < 0.0001) {

			scrollOffset = 0;
		} else {

			// Cancelling the previous task means only one task posts messages at a time.
			if (scrollTask != null) {

				scrollTask.cancel();
				scrollTask = null;
			}

			scrollTask = new ScrollTask(handler);
			// The task starts at once and repeats every 10 ms. ScrollTask.run only posts an empty
			// message to handler, so the timer thread touches no view state itself.
			timer.schedule(scrollTask, 0, 10);
		}
	}

	/**
	 * 设置是否启用 ontouch
	 */
	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	// The timer thread starts when the view is attached to a window and ends when it leaves it,
	// so a picker that is never shown starts none; a dialog shown once more starts a new one.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timer == null) {
			timer = new Timer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		timer.cancel();
		timer = null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When touch is disabled, events are refused here before onTouchEvent sees them.
		return touchEnabled && super.dispatchTouchEvent(event);
	}

	/**
	 * 设置是否循环滚动
	 */
	public void setLoop(boolean loop) {
		// Affects later rotation and drag handling only; items that were already rotated keep
		// their current order.
		this.loop = loop;
	}

	/**
	 * A timer task that only signals the handler and holds no view state.
	 */
	class ScrollTask extends TimerTask {

		Handler handler;

		public ScrollTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage());
		}
	}
}
