/*
 * Lists the comments for the park code passed in the intent, loading them in pages of
 * DEFAULT_REQUEST_NUM. initData asks ParkFunctionEx for the first page, and the scroll listener
 * asks for the next page, starting from maxId, once the end of the list is visible and scrolling
 * has stopped. Each reply lands in mHandler, which appends the page to the adapter, records the
 * last id and clears isRequestRunning so another page may be requested.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.CommentListAdapter;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.model.RemarkModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表界面
 * 
 */
public class CommentListActivity extends BaseActivity {

	private TextView tvCommentsNone;
	private ListView lvComments;
	private RelativeLayout rltNoNet;
	// 第一次默认加载20个 以后一页一页加载
	public static final String TAG_PARK_CODE = "parkCode";// 传入的关键字
	private static final int DEFAULT_REQUEST_NUM = 20;// 默认每次加载请求的数量
	private CommentListAdapter commentListAdapter;
	private String parkCode = "";// 传入的参数parkCode
	/**
	 * Set to the id of the last comment in each received page and passed as the start point of the
	 * next request.
	 */
	private String maxId = "0";// 加载评论内容需要的参数 标识加载的id
	/**
	 * After the first reply this holds only the latest page, because the handler replaces it; the
	 * adapter keeps the accumulated list.
	 */
	private List<RemarkModel> reviewList = new ArrayList<RemarkModel>();
	ParkFunctionEx ex = new ParkFunctionEx();
	private BaseTitle title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initListeners();
		initData();
	}

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(CommentListActivity.this, true);
		setLayoutId(R.layout.activity_comment_list);
		getLayoutPopupIds().add(R.layout.please_no_net);
		super.setICEContentView(activity);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 设置标题
		title.setInitialization();
		title.getTxtTitle().setText(getResources().getString(R.string.comment_list_title));
		tvCommentsNone = (TextView) findViewById(R.id.tvCommentsNone);
		lvComments = (ListView) findViewById(R.id.lvComments);
		rltNoNet = (RelativeLayout) findViewById(R.id.rltNoNet);
		commentListAdapter = new CommentListAdapter(this);
		commentListAdapter.appendToList(reviewList);
		lvComments.setAdapter(commentListAdapter);
	}

	/**
	 * 设置监听 滚动监听
	 */
	private void initListeners() {
		// 设置监听
		lvComments.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page load is triggered only when scrolling settles with the end of the list in
				// view.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mOnLastItemVisibleListener != null
						&& mLastItemVisible) {
					mOnLastItemVisibleListener.onLastItemVisible();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (null != mOnLastItemVisibleListener) {
					// The last or second-to-last row on screen counts as the end: with 20 rows,
					// first visible 14 and 5 visible, 19 ≥ 19 is true.
					mLastItemVisible = totalItemCount > 0
							&& firstVisibleItem + visibleItemCount >= totalItemCount - 1;
				}
			}
		});
	}

	private void initData() {
		// 获取传递的文本参数
		parkCode = getIntent().getStringExtra(TAG_PARK_CODE);
		showPrompt("加载中。。。");
		// 根据parkCode 以及 maxId=0请求数据
		if (parkCode != null) {
			ex.queryParkComment("0", parkCode, 0, DEFAULT_REQUEST_NUM, mHandler);
		}
	}

	/* ----------------------滚动接口-------------------------- */
	// 是否滚动到最后一行
	private boolean mLastItemVisible;
	// 是否正在加载数据
	private boolean isRequestRunning = false;
	private OnLastItemVisibleListener mOnLastItemVisibleListener = new OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			if (!isRequestRunning) {
				// A full page (size divisible by 20) means more comments may exist, and a shorter
				// page means the end was reached. An empty list also passes, since 0 % 20 is 0.
				if (reviewList.size() % DEFAULT_REQUEST_NUM == 0) {
					isRequestRunning = true;
					// maxId must be numeric text for parseInt.
					ex.queryParkComment("0", parkCode, Integer.parseInt(maxId), DEFAULT_REQUEST_NUM, mHandler);
				}
			}
		}
	};

	public interface OnLastItemVisibleListener {
		/**
		 * 滚动到最后一条
		 */
		public void onLastItemVisible();
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			// The prompt is hidden and the running flag cleared for every reply, errors included,
			// so a failed request does not block later paging.
			super.handleMessage(msg);
			hidePrompt();
			isRequestRunning = false;
			// Codes 0 and 2 show the no-network panel, 1 shows the empty text and toasts the text
			// in obj, and 50 delivers a page of RemarkModel.
			switch (msg.what) {
			case 0:
				rltNoNet.setVisibility(View.VISIBLE);
				hidePrompt();
				break;
			case 1:
				tvCommentsNone.setVisibility(View.VISIBLE);
				lvComments.setVisibility(View.GONE);
				Toast.makeText(CommentListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				rltNoNet.setVisibility(View.VISIBLE);
				hidePrompt();
				break;
			case 50:
				reviewList = (List<RemarkModel>) msg.obj;
				// 分页加载数据 追加至列表中
				if (reviewList != null && reviewList.size() > 0) {
					maxId = reviewList.get(reviewList.size() - 1).getId();
					commentListAdapter.appendToList(reviewList);
					tvCommentsNone.setVisibility(View.GONE);
					lvComments.setVisibility(View.VISIBLE);
				} else if (commentListAdapter.getCount() == 0) {
					tvCommentsNone.setVisibility(View.VISIBLE);
					lvComments.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
}
