/*
 * Shows a titled dialog for reporting a parking problem with a required camera photo and, for some
 * problems, a typed description. The fragment tag does three jobs: it is the dialog title, it
 * decides whether the text field is shown, and parserTag maps it to a problem code. Tapping the
 * photo starts the camera, writing to a new file in the cache directory, and only a confirmed
 * capture becomes the photo to submit. Confirm passes the collected fields, plus any model given
 * through setModel, to the OnDismisListener set through setmListener, then dismisses.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.NoParkingBaseModel;
import com.garrovio.MFPParkingYY.tool.DiscCache;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

@SuppressLint("NewApi")
public class NoParkingFragment extends DialogFragment {

	private View view;
	private TextView tvTitle;
	private TextView mCancelBtn, mSureBtn;
	private EditText mQuestion;
	private ImageView mPhoto;
	/**
	 * Path of the last photo the camera confirmed; confirm is refused while it is empty.
	 */
	private String CAMERAPICPATH;
	/**
	 * Path handed to the latest camera request; copied to CAMERAPICPATH only when the capture
	 * succeeds, so a cancelled capture keeps the earlier photo.
	 */
	private String mPendingPicPath;
	private static final int CODE_CAMERA_REQUEST = 0;
	DisplayImageOptions options = DisplayImageOption.getHttpBuilder(
			R.drawable.park_img_none).build();
	BaseActivity mActivity;
	private OnDismisListener mListener;
	private NoParkingBaseModel mModel;
	public void setmListener(OnDismisListener l) {
		mListener = l;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a BaseActivity, or this cast fails.
		mActivity = (BaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A blank drawable replaces the default dialog window background.
		getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
		view = inflater.inflate(R.layout.no_parking_question_dialog, container,
				false);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		mCancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
		mSureBtn = (TextView) view.findViewById(R.id.sure_btn);
		mQuestion = (EditText) view.findViewById(R.id.no_parking_question);
		mPhoto = (ImageView) view.findViewById(R.id.pubimageunit);
		tvTitle.setText(getTag());
		// Three tags show the text field, one of them with a specific hint; every other tag hides
		// it.
		if (getTag().equals("无法停车")) {
			mQuestion.setVisibility(View.VISIBLE);
		} else if (getTag().equals("超时停车取证投诉")) {
			mQuestion.setVisibility(View.VISIBLE);
			mQuestion.setHint("填写超时停车的详情");
		} else if (getTag().equals("其它原因")) {
			mQuestion.setVisibility(View.VISIBLE);
		} else {
			mQuestion.setVisibility(View.GONE);
		}
		initListener();

		return view;
	}

	private void initListener() {
		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NoParkingFragment.this.dismiss();
			}
		});
		mSureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBackData();
			}
		});
		mPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getImageFromCamera();
			}
		});
	}

	private void callBackData() {
		String id = null,g_custid=null, park_name=null,park_code=null;
		// A photo is required before anything is sent back.
		if (TextUtils.isEmpty(CAMERAPICPATH)) {
			Toast.makeText(mActivity, "请先上传相关图片", Toast.LENGTH_SHORT).show();
		} else {
			// Without a model, id, park name and park code stay null.
			if (mModel != null) {
				id = mModel.getId();
				park_name = mModel.getPark_name();
				park_code = mModel.getPark_code();
			}
			String cust_id = Cache.getUser().getMemberId();
			String g_custsession = Cache.getUser().getSession_id();
			String problem_flag = parserTag();
			String photo_url = CAMERAPICPATH;
			String file_type = "20";
			String remark = null;
			// The typed text is the remark only when the field is shown; otherwise the tag text
			// stands in.
			if (mQuestion.getVisibility() == View.VISIBLE) {
				remark = mQuestion.getText().toString();
			} else {
				remark = getTag();
			}
			if (mListener != null) {
				mListener
						.onDismiss(id,g_custid, cust_id, g_custsession,
								problem_flag, photo_url, file_type, remark,
								park_name, park_code,mModel);
			}
			// The dialog dismisses only after the listener has the data, and only when a photo
			// exists.
			this.dismiss();
		}

	}

	private void getImageFromCamera() {
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		// The current time in milliseconds names the file, so each capture gets its own file in
		// the cache directory.
		mPendingPicPath = DiscCache.getCacheDirectory(getActivity())
				.getAbsolutePath()
				+ "/"
				+ System.currentTimeMillis() + ".jpg";
		File vFile = new File(mPendingPicPath);
		Uri picuri = Uri.fromFile(vFile);
		getImageByCamera.putExtra(
				android.provider.MediaStore.EXTRA_OUTPUT, picuri);
		startActivityForResult(getImageByCamera, CODE_CAMERA_REQUEST);
	}

	public void setModel(NoParkingBaseModel model) {
		mModel = model;
	}

	/**
	 * 根据标签得出问题类型: 车位被占、未找到此车位为4；超时未离场、超时停车取证投诉为5；其它原因为6；其余为0
	 */
	private String parserTag() {
		String problem = "0";
		String tag = getTag();
		if (tag.equals("车位被占")) {
			problem = "4";
		} else if (tag.equals("未找到此车位")) {
			problem = "4";
		} else if (tag.equals("其它原因")) {
			problem = "6";
		} else if (tag.equals("超时未离场")
				|| tag.equals("超时停车取证投诉")) {
			problem = "5";
		}
		return problem;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, because the camera is the only request this fragment
		// starts.
		if (resultCode == Activity.RESULT_OK) {
			CAMERAPICPATH = mPendingPicPath;
			ImageLoader.getInstance().displayImage("file://" + CAMERAPICPATH,
					mPhoto, options);
		}
	}

	/**
	 * Receives the report fields from confirm, along with the model given through setModel, which
	 * may be null.
	 */
	public interface OnDismisListener {
		void onDismiss(String id,String g_custid, String cust_id, String g_custsession,
				String problem_flag, String photo_url, String file_type,
				String remark, String park_name, String park_code, NoParkingBaseModel model);
	}

}
