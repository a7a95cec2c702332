/*
 * Only in MATRIX scale mode, the image view scales its drawable to fill the padded width. It then
 * sets its own measured height so the image keeps its aspect ratio, drawn from the top-left. The
 * matrix exists only while the scale type is MATRIX: the constructor checks the type and
 * setScaleType creates or drops the matrix. For any other scale type, measuring and drawing fall
 * back to ImageView unchanged.
 */
package com.garrovio.MFPParkingYY.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {

	public TopCropImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (getScaleType() == ScaleType.MATRIX) {
			matrix = new Matrix();
		}

	}

	private static final String TAG = "TouchRoateImageView";

	private Matrix matrix;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (matrix != null) {
			int vwidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			// Padded inner size of the view; only the width drives the scale.
			int vheight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

			int dwidth = -1;
			int dheight = -1;

			Drawable d = getDrawable();
			if (d != null) {
				dwidth = d.getIntrinsicWidth();
				dheight = d.getIntrinsicHeight();
			}

			float scale = (float) vwidth / (float) dwidth; // 铺满宽度

			Log.d(TAG, "jsm onMeasure vwidth = " + vwidth + " vheight = " + vheight + " dwidth = " + dwidth + " dheight = " + dheight
					+ " scale=: " + scale);

			// Height follows the drawable's aspect ratio: padded width 300 with a 600x400 drawable
			// gives scale 0.5 and height 200 plus vertical padding.
			setMeasuredDimension(getMeasuredWidth(), (int) ((float) (vwidth * dheight) / dwidth) + getPaddingTop() + getPaddingBottom());

			// 缩放整幅图片
			matrix.setScale(scale, scale);

			setImageMatrix(matrix);

		}
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		Log.d("", "jsm setScaleType scaleType = " + scaleType);

		if (scaleType == ScaleType.MATRIX) {
			matrix = new Matrix();
		} else {
			// Dropping the matrix turns off the custom measuring in onMeasure.
			matrix = null; // 非 MATRIX 模式下不做顶部裁剪
		}

		super.setScaleType(scaleType);
	}

}
