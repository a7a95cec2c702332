/*
 * Uses three matrices: baseMatrix fits the drawable into the view, suppMatrix holds the user's
 * zoom and pan, and drawMatrix is their product given to the ImageView. Pinch, double tap and drag
 * each change suppMatrix and then call apply. apply rebuilds drawMatrix and corrects suppMatrix so
 * the image stays centred or edge-bound. getScale reads suppMatrix alone, so 1 means the fitted
 * size.
 */
package com.garrovio.MFPParkingYY.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 让 ImageView 可缩放：双指缩放（1 到 3 倍）、双击在 1 倍和 2 倍间切换、放大后拖动；
 * 单击回报点在图片上的相对位置，点在图片外另行回报
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	private static final float MAX_SCALE = 3f;
	private ImageView imageView;
	private Matrix baseMatrix = new Matrix(), suppMatrix = new Matrix(), drawMatrix = new Matrix();
	private GestureDetector gestures;
	private ScaleGestureDetector scaler;
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		view.setOnTouchListener(this);
		view.setScaleType(ImageView.ScaleType.MATRIX);
		scaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Clamps the target zoom and divides it by the current zoom, so postScale lands
				// exactly on the limit. At scale 2.8 with a gesture factor of 1.2, the target 3.36
				// becomes 3, giving a factor of 3 / 2.8 ≈ 1.07.
				float factor = Math.max(1f, Math.min(MAX_SCALE, getScale() * d.getScaleFactor())) / getScale();
				suppMatrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
				apply();
				return true;
			}
		});
		gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (photoTapListener == null) {
					return false;
				}
				RectF r = getDisplayRect();
				if (r != null && r.contains(e.getX(), e.getY())) {
					// Reports the tap as fractions of the shown image, from 0 to 1 measured from
					// its left and top edges. A tap 50 px from the left edge of a 200 px-wide
					// image gives x = 0.25.
					photoTapListener.onPhotoTap(imageView, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
				} else {
					photoTapListener.onOutsidePhotoTap();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A scale below 2 jumps to 2, and any other scale returns to 1, zooming around the
				// tap point.
				float factor = (getScale() < 2f ? 2f : 1f) / getScale();
				suppMatrix.postScale(factor, factor, e.getX(), e.getY());
				apply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				suppMatrix.postTranslate(-dx, -dy);
				apply();
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		scaler.onTouchEvent(ev);
		// Taps and drags are skipped during a pinch so the fingers' movement is not also taken as
		// a pan.
		if (!scaler.isInProgress()) {
			gestures.onTouchEvent(ev);
		}
		// 放大时自己处理拖动，不放大时让外层（如 ViewPager）可以翻页
		if (v.getParent() != null) {
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		}
		return true;
	}

	/** 图片或视图尺寸变化后调用：图片按原比例居中放进视图，缩放复位 */
	public void update() {
		Drawable d = imageView.getDrawable();
		baseMatrix.reset();
		if (d != null && d.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		apply();
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(r);
		return r;
	}

	/** 应用缩放和平移；图片小于视图时居中，大于视图时不让边缘离开视图边 */
	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF r = getDisplayRect();
		if (r != null) {
			// Adding the fit shift to suppMatrix keeps the correction for later gestures, and
			// drawMatrix is then rebuilt from the corrected matrix.
			suppMatrix.postTranslate(fit(r.left, r.right, imageView.getWidth()), fit(r.top, r.bottom, imageView.getHeight()));
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
		}
		imageView.setImageMatrix(drawMatrix);
	}

	private static float fit(float start, float end, int size) {
		if (end - start <= size) {
			// When the image is smaller than the view, it is centred: width 200 starting at left
			// 10 in a 400 px view gives (400-200)/2-10 = 90. When larger, a gap at either edge is
			// closed, and the shift is 0 when both edges lie outside the view.
			return (size - (end - start)) / 2 - start;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);

		void onOutsidePhotoTap();
	}
}
