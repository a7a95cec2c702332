/*
 * Lists the logged-in member's messages and opens one on tap. onCreate sends a guest to login and
 * closes; otherwise it requests the list, and the 2000 reply on mHandler replaces msgs and toggles
 * the empty-state text. msgs is shared by the click handler and MsgAdapter, so both see the same
 * rows. A tap on an unread message marks it read locally, tells the server and redraws before
 * opening MessageInfoActivity with the message fields.
 */
package com.garrovio.MFPParkingYY.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.MsgModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：会员消息列表，点击标为已读并打开消息详情
 */
public class MessageActivity extends BaseActivity {
	private BaseTitle title;
	private ListView lvMessage;
	private TextView tvNone;
	private List<MsgModel> msgs = new ArrayList<MsgModel>();
	private BaseAdapter adapter;

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_message);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setInitialization();
		title.getTxtTitle().setText("消息中心");
		// The early return skips all view setup, so nothing else in onCreate runs for a guest.
		if (MyApplication.user == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		lvMessage = (ListView) findViewById(R.id.lv_message);
		tvNone = (TextView) findViewById(R.id.tv_msg_none);
		adapter = new MsgAdapter();
		lvMessage.setAdapter(adapter);
		lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header, so the click position indexes msgs directly.
				MsgModel msg = msgs.get(position);
				// The flag is set locally before the server call, so the title loses its bold at
				// once and a second tap does not send another read request.
				if (!"1".equals(msg.getReadflag())) {
					msg.setReadflag("1");
					UserAssetsFunction.sendReadMemberMsg(msg.getId(), mHandler);
					adapter.notifyDataSetChanged();
				}
				Intent intent = new Intent(MessageActivity.this, MessageInfoActivity.class);
				intent.putExtra("title", msg.getTitle());
				intent.putExtra("content", msg.getContent());
				intent.putExtra("date", msg.getSend_time());
				intent.putExtra("type", msg.getMessageflag());
				startActivity(intent);
			}
		});
		showPrompt("加载中...");
		UserAssetsFunction.QueryMemberMsg(MyApplication.user.getMemberId(), 0, "0", "20", mHandler);
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The reply to a read request also arrives here, so it clears the prompt as well.
			hidePrompt();
			switch (msg.what) {
			case 2000: // 消息列表
				msgs.clear();
				// The whole list is replaced, not appended to, so each 2000 reply shows exactly
				// one result set.
				msgs.addAll((List<MsgModel>) msg.obj);
				adapter.notifyDataSetChanged();
				tvNone.setVisibility(msgs.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case 0:
			case 1:
				// Codes 0 and 1 both carry text in obj, which is shown as a toast.
				Toast.makeText(MessageActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private class MsgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return msgs.size();
		}

		@Override
		public Object getItem(int position) {
			return msgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position; rows have no stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and every field is rewritten below, so no stale text
			// carries over.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_message, parent, false);
			}
			MsgModel msg = msgs.get(position);
			// The send time is parsed with the pattern yyyyMMddHHmmss and shown as MM-dd HH:mm.
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_msgTitle);
			tvTitle.setText(msg.getTitle());
			// 未读消息标题加粗
			tvTitle.getPaint().setFakeBoldText(!"1".equals(msg.getReadflag()));
			((TextView) convertView.findViewById(R.id.tv_msgContent)).setText(msg.getContent());
			((TextView) convertView.findViewById(R.id.tv_msgDate)).setText(
					new ICEDate(msg.getSend_time(), "yyyyMMddHHmmss").getDateToFormat("MM-dd HH:mm"));
			return convertView;
		}
	}
}
