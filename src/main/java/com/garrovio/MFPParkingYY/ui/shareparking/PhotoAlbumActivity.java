/*
 * Grid photo picker over the device's image store. initData reads the selection limit, and
 * initView lists every image path newest first and hands them to ImageSelectAdapter. The title
 * button returns the adapter's selected list as the result. The adapter reports picks to mHandler,
 * which trims the selection back to the limit.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ImageSelectAdapter;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;

/**
 * 相册：列出系统媒体库中的图片，最多选 SelMaxCount 张，点“完成”把所选路径以 getalbumimages 返回
 */
public class PhotoAlbumActivity extends BaseActivity {

	private BaseTitle title;
	private ImageSelectAdapter mAdapter;
	private int mMaxCount;

	@Override
	protected void setContentView() {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_photo_album);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mMaxCount = getIntent().getIntExtra("SelMaxCount", 1);
	}

	@Override
	protected void initView() {
		title.setInitialization();
		title.getTxtTitle().setText(R.string.photo_album);
		title.getBtnFunction().setText(R.string.already_finish);
		title.getBtnFunction().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The selected list is returned as it is, so it may be empty when nothing was
				// picked.
				intent.putStringArrayListExtra("getalbumimages", mAdapter.mSelectedImage);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		// 适配器以“目录/文件名”拼出路径：目录为空，文件名为去掉开头“/”的完整路径
		ArrayList<String> images = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the grid empty instead of failing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0).substring(1));
			}
			cursor.close();
		}
		mAdapter = new ImageSelectAdapter(this, images, R.layout.item_photo_album, "", mHandler);
		((GridView) findViewById(R.id.gview)).setAdapter(mAdapter);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 选多了：去掉刚选的一张
			if (msg.what == 100 && mAdapter.mSelectedImage.size() > mMaxCount) {
				// This runs on code 100 only, once the selection is larger than the limit. With
				// mMaxCount 3, a fourth pick makes the size 4, the last entry is removed to bring
				// it back to 3, and the toast names the limit.
				mAdapter.mSelectedImage.remove(mAdapter.mSelectedImage.size() - 1);
				mAdapter.notifyDataSetChanged();
				Toast.makeText(PhotoAlbumActivity.this, getString(R.string.album_max_count, mMaxCount),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
