/*
 * Slides a list panel over a content view between two states. When shown, the list sits listOffset
 * below its layout position, the tabbar sits below the content and the title is moved up out of
 * view. When hidden, list, tabbar and title are back at translation 0, while the content is
 * narrowed to 90% and lifted by a tenth of its height. Child views are looked up on the first
 * measure, and the offsets are recomputed from child heights on every measure. Vertical drags seen
 * while shown and scrollable move all children in proportion. On release the panel snaps to the
 * nearer end, and the listener is told of start, move and stop.
 */
package com.garrovio.MFPParkingYY.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 展开停车场信息列表控件
 * 
 * 
 */
@SuppressLint("NewApi")
public class ExpansionFrame extends FrameLayout {

	private static final String TAG = ExpansionFrame.class.getName();

	/**
	 * Platform touch slop; a fifth of it is the per-event distance that counts as a move for the
	 * listener.
	 */
	private int mTouchSlop; // 最小滑动距离

	private boolean isScrollable = true; // 是否可滑动
	private boolean isInit; // 是否初始化
	/**
	 * Set by initTitle; then tabbar and list offsets do not subtract the title height.
	 */
	private boolean initTitle; // 是否需要初始化标题
	private boolean isShowing; // 列表是否显示

	/**
	 * A tenth of the content height; the content is lifted by this much when hidden.
	 */
	private float contentOffset; // 内容界面的偏移量
	private int titleOffset; // 标题的偏移量
	private int tabbarOffset; // 选项卡的偏移量
	private int listOffset; // 列表的偏移量
	/**
	 * Y of the previous touch event, so each move gives an incremental distance.
	 */
	private float y;

	private View content; // 内容界面
	private View title; // 标题
	private View vLlTab; // 选项卡
	private View tabbar; // 选项卡
	private View list; // 列表

	private OnMoveListener onMoveListener;

	public ExpansionFrame(Context context) {
		super(context);
	}

	public ExpansionFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpansionFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Children exist only after inflation, so the lookup waits for the first measure and runs
		// once.
		if (!isInit) {
			isInit = true;
			init();
		}

		// Reapplies the current end state with fresh offsets, so any partial drag position is
		// replaced on each measure.
		measure();
	}

	/**
	 * Must be called before the first measure, because init looks up the frame's own title only
	 * when none is set yet.
	 */
	public void initTitle(BaseActivity activity) {
		this.initTitle = true;
		this.title = activity.findViewById(R.id.title);
		this.title.setVisibility(View.VISIBLE);
		this.vLlTab = activity.findViewById(R.id.vLlTab);
	}

	public View getTitle() {
		return title;
	}

	private void measure() {
		int ch = content.getMeasuredHeight();
		int th = title.getMeasuredHeight();
		int bh = tabbar.getMeasuredHeight();
		// Example with content 1000, title 100, tabbar 80 and no initTitle: contentOffset 100,
		// titleOffset -100, tabbarOffset 900, listOffset 820; with initTitle, tabbarOffset 1000
		// and listOffset 920.
		this.contentOffset = (int) (ch * 0.1);
		this.titleOffset = -th;
		this.tabbarOffset = (initTitle ? 0 : -th) + ch;
		this.listOffset = ch + (initTitle ? 0 : -th) - bh;

		if (isShowing)
			show();
		else
			hide();
	}

	private void init() {
		this.isShowing = true;
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		this.mTouchSlop = configuration.getScaledTouchSlop();

		content = findViewById(R.id.content);
		if (title == null)
			title = findViewById(R.id.title);
		tabbar = findViewById(R.id.tabbar);
		list = findViewById(R.id.list);

		// These listeners consume every touch, so the down event is claimed and later moves keep
		// passing through onInterceptTouchEvent; the views' own touch handling is blocked.
		content.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		title.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		list.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	public boolean isScrollable() {
		return isScrollable;
	}

	public void setScrollable(boolean isScrollable) {
		this.isScrollable = isScrollable;
	}

	public void setOnMoveListener(OnMoveListener onMoveListener) {
		this.onMoveListener = onMoveListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only observes events; it always returns the superclass result and never takes the
		// gesture itself.
		if (isShowing() && isScrollable()) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				y = ev.getY();
				if (onMoveListener != null)
					onMoveListener.onStart();
				break;
			case MotionEvent.ACTION_UP:
				// Ends are left alone; between them the snap depends on the integer half of
				// listOffset. With 820, a release at 300 animates hiding and a release at 600
				// animates showing.
				if (ViewHelper.getTranslationY(list) > 0 && ViewHelper.getTranslationY(list) < listOffset / 2) {
					animHide();
				} else if (ViewHelper.getTranslationY(list) < listOffset && ViewHelper.getTranslationY(list) > listOffset / 2) {
					animShow();
				}
				if (onMoveListener != null)
					onMoveListener.onStop();
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive diff means the finger moved up, which pushes the panel toward hidden;
				// at or past 0 it jumps to the hidden state. Negative diff moves it down until
				// listOffset, then it jumps to the shown state.
				float diff = y - ev.getY();
				if (diff >= 0) {
					if (ViewHelper.getTranslationY(list) > 0)
						move(diff);
					else
						hide();
				} else if (diff < 0) {
					if (ViewHelper.getTranslationY(list) < listOffset)
						move(diff);
					else
						show();
				}
				// With a slop of 24, steps over 4.8 px report onMove.
				if (Math.abs(diff) > mTouchSlop * 0.2) {
					if (onMoveListener != null)
						onMoveListener.onMove();
				}
				y = ev.getY();
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 切换
	 */
	public void toggle() {
		if (isShowing())
			animHide();
		else
			animShow();
	}

	/**
	 * 是否显示状态
	 * 
	 * @return
	 */
	private boolean isShowing() {
		return isShowing;
	}

	/**
	 * 隐藏
	 */
	public void animHide() {
		animHide(null);
	}

	/**
	 * 隐藏
	 */
	public void animHide(AnimatorListenerAdapter listener) {
		AnimatorSet animSet = new AnimatorSet();
		// Target width is |L - 0.1L| / L, which is 0.9 for a positive listOffset L.
		ObjectAnimator contentAnim1 = ObjectAnimator.ofFloat(content, "scaleX", ViewHelper.getScaleX(content), Math.abs(listOffset
				- listOffset * 0.1f)
				/ listOffset);
		ObjectAnimator contentAnim2 = ObjectAnimator.ofFloat(content, "translationY", ViewHelper.getTranslationY(content), -contentOffset);
		ObjectAnimator titleAnim = ObjectAnimator.ofFloat(title, "translationY", ViewHelper.getTranslationY(title), 0);
		ObjectAnimator tabbarAnim = ObjectAnimator.ofFloat(tabbar, "translationY", ViewHelper.getTranslationY(tabbar), 0);
		ObjectAnimator listAnim = ObjectAnimator.ofFloat(list, "translationY", ViewHelper.getTranslationY(list), 0);
		animSet.play(contentAnim1).with(contentAnim2).with(titleAnim).with(tabbarAnim).with(listAnim);
		// Half a millisecond per pixel still to travel, e.g. 410 ms from 820.
		animSet.setDuration((long) (Math.abs(ViewHelper.getTranslationY(list)) * 0.5f));
		animSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The state comes from where the list actually ended, and the caller's listener
				// runs after it is set.
				isShowing = ViewHelper.getTranslationY(list) != 0;
				if (listener != null)
					listener.onAnimationEnd(animation);

				if (vLlTab != null)
					vLlTab.setVisibility(View.GONE);
			}
		});
		animSet.start();
	}

	/**
	 * 显示
	 */
	private void animShow() {
		AnimatorSet animSet = new AnimatorSet();
		ObjectAnimator contentAnim1 = ObjectAnimator.ofFloat(content, "scaleX", ViewHelper.getScaleX(content), 1f);
		ObjectAnimator contentAnim2 = ObjectAnimator.ofFloat(content, "translationY", ViewHelper.getTranslationY(content), 0);
		ObjectAnimator titleAnim = ObjectAnimator.ofFloat(title, "translationY", ViewHelper.getTranslationY(title), titleOffset);
		ObjectAnimator tabbarAnim = ObjectAnimator.ofFloat(tabbar, "translationY", ViewHelper.getTranslationY(tabbar), tabbarOffset);
		ObjectAnimator listAnim = ObjectAnimator.ofFloat(list, "translationY", ViewHelper.getTranslationY(list), listOffset);
		animSet.play(contentAnim1).with(contentAnim2).with(titleAnim).with(tabbarAnim).with(listAnim);
		// Duration is based on the remaining distance to listOffset, so a nearly shown panel snaps
		// quickly.
		animSet.setDuration((long) (Math.abs(listOffset - ViewHelper.getTranslationY(list)) * 0.5f));
		animSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The panel counts as showing only if the list landed exactly on listOffset.
				isShowing = ViewHelper.getTranslationY(list) == listOffset;

				if (vLlTab != null)
					vLlTab.setVisibility(View.VISIBLE);
			}
		});
		animSet.start();
	}

	/**
	 * Applies the shown end state instantly; measure and drag limits use this instead of an
	 * animation.
	 */
	private void show() {
		ViewHelper.setScaleX(content, 1);
		ViewHelper.setTranslationY(content, 0);
		ViewHelper.setTranslationY(title, titleOffset);
		ViewHelper.setTranslationY(tabbar, tabbarOffset);
		ViewHelper.setTranslationY(list, listOffset);
		isShowing = true;

		if (vLlTab != null)
			vLlTab.setVisibility(View.VISIBLE);
	}

	private void hide() {
		ViewHelper.setScaleX(content, Math.abs(listOffset - listOffset * 0.1f) / listOffset);
		ViewHelper.setTranslationY(content, -contentOffset);
		ViewHelper.setTranslationY(title, 0);
		ViewHelper.setTranslationY(tabbar, 0);
		ViewHelper.setTranslationY(list, 0);
		isShowing = false;

		if (vLlTab != null)
			vLlTab.setVisibility(View.GONE);
	}

	public boolean isMove() {
		// True while the list is anywhere between the two ends.
		return ViewHelper.getTranslationY(list) != 0 && ViewHelper.getTranslationY(list) != listOffset;
	}

	/**
	 * 移动
	 * 
	 * @param diff
	 *            差距
	 */
	private void move(float diff) {
		// Scale is linear in the new list position t: t = L gives 1 and t = 0 gives 0.9. Each
		// child moves by its own offset times diff / L, so all reach their ends together. With L
		// 820 and diff 82, the list rises 82, the tabbar 90 and the content 10, while the title
		// drops 10 toward 0.
		ViewHelper.setScaleX(content,
				Math.abs(listOffset - (listOffset - (ViewHelper.getTranslationY(list) - diff)) * 0.1f) / listOffset);
		ViewHelper.setTranslationY(content, ViewHelper.getTranslationY(content) - (contentOffset * diff / listOffset));
		ViewHelper.setTranslationY(title, ViewHelper.getTranslationY(title) - (titleOffset * diff / listOffset));
		ViewHelper.setTranslationY(tabbar, ViewHelper.getTranslationY(tabbar) - (tabbarOffset * diff / listOffset));
		ViewHelper.setTranslationY(list, ViewHelper.getTranslationY(list) - diff);
	}

	/**
	 * 移动监听器
	 * 
	 */
	public interface OnMoveListener {
		/** 开始 */
		void onStart();

		/** 结束 */
		void onStop();

		/** 移动 */
		void onMove();
	}
}
