/*
 * An ImageView that hands its touch handling and image matrix to a PhotoViewAttacher made in the
 * constructor. It asks the attacher to refit the image whenever the drawable or the view's size
 * changes.
 */
package com.garrovio.MFPParkingYY.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片视图（由 PhotoViewAttacher 处理手势）
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher attacher;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can set a drawable before attacher is assigned, and this check
		// covers that call.
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			attacher.update();
		}
	}
}
