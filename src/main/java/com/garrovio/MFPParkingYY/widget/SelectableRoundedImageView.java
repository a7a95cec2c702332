package com.garrovio.MFPParkingYY.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 圆角图片，可直接按网络地址加载图片
 */
public class SelectableRoundedImageView extends ImageView {

	private Path path = new Path();

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按地址（或图片服务器上的文件名）加载 */
	public void setImageHttpUrl(String url) {
		ImageLoader.getInstance().displayImage(CommUtils.dealWithImageUrl(url), this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getResources().getDisplayMetrics().density * 6;
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
