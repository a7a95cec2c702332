/*
 * Lists the comments for one parking site, named by the "site_code" extra, ten at a time. initData
 * requests the first page with start "0" and size "10". Each page returned with code 4014 is
 * appended to comments, which backs the adapter. The scroll listener records whether the end of
 * the list is in view. When scrolling stops there, mOnLastItemVisibleListener requests the next
 * page using the last comment's id as the start. It does this only when no paging request is
 * running and the loaded count is a multiple of ten. Every response branch clears isRequestRunning
 * and shows the empty text if no comments are loaded.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.SiteCommentAdapter;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.ValetParkingSiteCommentModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.park.CommentListActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车服务点评论列表
 * 
 */
public class ValetParkingSiteCommentsActivity extends BaseActivity{

	private TextView tvCommentsNone;//评论列表为空
	private ListView lvComments;//评论列表

	private BaseTitle titleUi;
	
	private SiteCommentAdapter adapter;
	
	/**
	 * The adapter is built from this list, and the handler appends each page here before calling
	 * notifyDataSetChanged.
	 */
	private List<ValetParkingSiteCommentModel> comments = new ArrayList<ValetParkingSiteCommentModel>();
	
	private String siteCode;//当前停车场code
	
	/**
	 * Set only by paging requests; the first load in initData leaves it false. Every handler
	 * branch resets it so the next page can be asked for.
	 */
	private boolean isRequestRunning = false;// 标记 是否有网络请求开始 线程 启动实时展示数据

	/**
	 * Recomputed on every scroll event and read when scrolling goes idle.
	 */
	private boolean mLastItemVisible;// 标记是否滚动到最后
	
	@Override
	public void setICEContentView(Activity context) {
		titleUi = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_comment_list);
		super.setICEContentView(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		tvCommentsNone = (TextView) findViewById(R.id.tvCommentsNone);
		lvComments = (ListView) findViewById(R.id.lvComments);
	}

	private void initListeners() {
		lvComments.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checking only on idle means a fling past the end triggers at most one request,
				// once it stops.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (mOnLastItemVisibleListener != null && mLastItemVisible) {
						mOnLastItemVisibleListener.onLastItemVisible();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mOnLastItemVisibleListener != null) {
					// The item before the last already counts as the end. For example, with 25
					// items, first 15 and 9 visible: 15 + 9 = 24 >= 24, so it is true. With no
					// items it is always false.
					mLastItemVisible = (totalItemCount > 0)
							&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
				}
			}
		});
	}

	private void initData() {
		titleUi.setInitialization();
		titleUi.getTxtTitle().setText("评价详情");
		
		adapter = new SiteCommentAdapter(this, comments);
		lvComments.setAdapter(adapter);
		
		siteCode = getIntent().getStringExtra("site_code");

		showPrompt("加载中...");
		// The first page starts at "0"; later pages start at the last loaded id.
		UserAssetsFunction.querySiteComments(siteCode, "0", "10", mHandler);
	}

	private CommentListActivity.OnLastItemVisibleListener mOnLastItemVisibleListener = new CommentListActivity.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			if (!isRequestRunning) {
				// A full last page means more may follow. For example, 20 loaded sends a request,
				// while 17 loaded means the last page was short, so nothing is sent.
				if (comments.size() % 10 == 0) {
					isRequestRunning = true;
					UserAssetsFunction.querySiteComments(siteCode,
							comments.get(comments.size() - 1).getId(), "10", mHandler);
				}
			}
		}
	};

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4014:
				hidePrompt();
				isRequestRunning = false;
				// obj is cast unchecked to the comment list; an empty page leaves the list
				// unchanged.
				comments.addAll((List<ValetParkingSiteCommentModel>) msg.obj);
				adapter.notifyDataSetChanged();

				// The empty text replaces the list only when nothing has been loaded at all; an
				// error after earlier pages keeps them on screen.
				if (comments.size() == 0) {
					tvCommentsNone.setVisibility(View.VISIBLE);
					lvComments.setVisibility(View.GONE);
				}
				break;
			case 2:
				hidePrompt();
				isRequestRunning = false;
				Toast.makeText(ValetParkingSiteCommentsActivity.this, "网络超时", Toast.LENGTH_SHORT).show();

				if (comments.size() == 0) {
					tvCommentsNone.setVisibility(View.VISIBLE);
					lvComments.setVisibility(View.GONE);
				}
				break;
			case 0:
				hidePrompt();
				isRequestRunning = false;
				Toast.makeText(ValetParkingSiteCommentsActivity.this, getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT)
						.show();

				if (comments.size() == 0) {
					tvCommentsNone.setVisibility(View.VISIBLE);
					lvComments.setVisibility(View.GONE);
				}
				break;
			case 1:		//系统错误
				hidePrompt();
				isRequestRunning = false;
				String strSysError  = (String) msg.obj;
				Toast.makeText(ValetParkingSiteCommentsActivity.this, strSysError, Toast.LENGTH_SHORT).show();
				
				if (comments.size() == 0) {
					tvCommentsNone.setVisibility(View.VISIBLE);
					lvComments.setVisibility(View.GONE);
				}
				break;
			}
		};
	};
}
