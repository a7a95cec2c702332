/*
 * Draws the adapter's items stacked around currentItem, shifted by offset pixels, with two lines
 * framing the middle slot. Touch moves add to offset through doScroll, which turns each half item
 * of travel into one step of currentItem. On release, a fling or a snap is run by the Scroller and
 * stepped every 16 ms by the animation runnable, which feeds the Scroller's changes back into
 * doScroll. Change listeners fire from setCurrentItem; scroll listeners fire on the first move and
 * when the snap ends.
 */
package com.garrovio.MFPParkingYY.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.garrovio.MFPParkingYY.widget.NumericWheelAdapter;
import com.garrovio.MFPParkingYY.widget.OnWheelChangedListener;
import com.garrovio.MFPParkingYY.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：拖动或甩动选项，停下时对齐到最近一项；当前项居中，上下各露出若干项
 */
public class WheelView extends View {

	private WheelViewAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private int itemHeight;
	private int offset; // 内容相对当前项的像素偏移，向下为正
	/**
	 * scrolling holds from the first move until finishScrolling. justifying marks that the
	 * Scroller is running the snap rather than a fling.
	 */
	private boolean scrolling, justifying;
	private float lastY;
	/**
	 * The Scroller's y at the last step, so each step passes only the change since then.
	 */
	private int lastScrollY;
	private Scroller scroller;
	private VelocityTracker velocity;
	private FrameLayout itemParent; // 项视图的测量父容器（不显示）
	/**
	 * Item views by index, handed back to the adapter as convertView for the same index. The cache
	 * is cleared when the adapter changes.
	 */
	private SparseArray<View> itemViews = new SparseArray<View>();
	private Paint linePaint = new Paint();
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		itemParent = new FrameLayout(context);
		linePaint.setColor(0xffcccccc);
		linePaint.setStrokeWidth(2);
	}

	/** 旧接口：设置数字适配器 */
	public void setAdapter(NumericWheelAdapter adapter) {
		setViewAdapter(adapter);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		itemViews.clear();
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 循环时越界的序号绕回，不循环时越界的序号被忽略 */
	public void setCurrentItem(int index) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Also wraps negative indexes: -1 with 5 items gives (-1 % 5 + 5) % 5 = 4.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private View itemView(int index) {
		View v = adapter.getItem(index, itemViews.get(index), itemParent);
		itemViews.put(index, v);
		// Each draw rebinds the view and lays it out at the full width and exactly one item
		// height.
		v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getItemHeight(), MeasureSpec.EXACTLY));
		v.layout(0, 0, getWidth(), getItemHeight());
		return v;
	}

	/** 项高取第一项按内容测得的高度 */
	private int getItemHeight() {
		if (itemHeight == 0 && getCount() > 0) {
			View v = adapter.getItem(0, null, itemParent);
			// Measured with unspecified size, so this is the first item's natural content height.
			// It stays cached until setViewAdapter clears it.
			v.measure(0, 0);
			itemHeight = v.getMeasuredHeight();
		}
		return Math.max(1, itemHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Asks for exactly visibleItems rows, e.g. 5 rows of 40 px ask for 200; resolveSize lets
		// the parent's spec cap or override this.
		int height = getCount() > 0 ? getItemHeight() * visibleItems : 0;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		int top = (getHeight() - h) / 2;
		// Draws one extra row beyond half on each side so a row sliding in at an edge shows: with
		// 5 visible, indexes currentItem-3 to currentItem+3 are drawn.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			View v = itemView(index);
			canvas.save();
			canvas.translate(0, top + i * h + offset);
			v.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getCount() == 0) {
			return false;
		}
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(animation);
			scroller.forceFinished(true);
			justifying = false;
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			startScrolling();
			doScroll((int) (event.getY() - lastY));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			int vy = (int) velocity.getYVelocity();
			velocity.recycle();
			velocity = null;
			// The velocity is in pixels per second. A fling starts only if the drag actually moved
			// and the release is faster than 300.
			if (Math.abs(vy) > 300 && scrolling) {
				lastScrollY = 0;
				// Flings from y 0, bounded by one full list length either way.
				scroller.fling(0, 0, 0, vy, 0, 0, -getItemHeight() * getCount(), getItemHeight() * getCount());
				postDelayed(animation, 16);
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	/** 移动内容；每越过半项，当前项改变一次 */
	private void doScroll(int delta) {
		int h = getItemHeight(), count = getCount();
		offset += delta;
		// Each half item of travel moves the content by one row: with 40 px items, offset 25
		// becomes -15 and the previous item becomes current.
		while (offset > h / 2 && (cyclic || currentItem > 0)) {
			offset -= h;
			setCurrentItem(currentItem - 1);
		}
		while (offset < -h / 2 && (cyclic || currentItem < count - 1)) {
			offset += h;
			setCurrentItem(currentItem + 1);
		}
		// Without cyclic, content past the first or last item is held at offset 0 and any fling
		// stops there.
		if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0))) {
			offset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	private void justify() {
		if (offset != 0) {
			justifying = true;
			lastScrollY = 0;
			// Scrolls by -offset over 300 ms: for offset 12 the Scroller's y runs from 0 to -12,
			// bringing offset back to 0.
			scroller.startScroll(0, 0, 0, -offset, 300);
			postDelayed(animation, 16);
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/** 甩动或对齐的一步，每 16 毫秒一次；甩动停下后对齐，对齐完成后结束滚动 */
	private Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			// A finished snap forces offset to exactly 0 and ends scrolling. A finished fling goes
			// on to a snap.
			if (more && !scroller.isFinished()) {
				postDelayed(this, 16);
			} else if (justifying) {
				offset = 0;
				finishScrolling();
			} else {
				justify();
			}
		}
	};
}
