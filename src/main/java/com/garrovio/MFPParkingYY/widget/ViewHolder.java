/*
 * Caches one list row. The row view is inflated once and keeps this holder in its tag. Each child
 * view is looked up by id at most once and kept in a SparseArray, so on a recycled row getView and
 * the setters reuse earlier lookups. Each setter returns the holder so calls can be chained.
 */
package com.garrovio.MFPParkingYY.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * CommonAdapter 的行视图缓存：行视图和其中按 id 找到的子视图
 */
public class ViewHolder {

	private SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get reads this tag back, so any convertView passed to get must be a row inflated here.
		mConvertView.setTag(this);
	}

	/** 复用 convertView 的缓存，没有时新建一行 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/** 显示本地文件中的图片 */
	public ViewHolder setImageByUrl(int viewId, String path) {
		// The path is a local file path, and the file scheme is prefixed so the image loader can
		// read it.
		ImageLoader.getInstance().displayImage("file://" + path, (ImageView) getView(viewId));
		return this;
	}
}
