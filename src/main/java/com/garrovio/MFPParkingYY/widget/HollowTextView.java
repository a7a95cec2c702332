package com.garrovio.MFPParkingYY.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 空心边框的文字：在文字外画一个给定颜色的圆角描边框
 */
public class HollowTextView extends TextView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HollowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(getCurrentTextColor());
	}

	public void setBgColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getResources().getDisplayMetrics().density * 3;
		canvas.drawRoundRect(new RectF(1, 1, getWidth() - 1, getHeight() - 1), r, r, paint);
		super.onDraw(canvas);
	}
}
