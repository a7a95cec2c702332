package com.garrovio.MFPParkingYY.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择对话框：标题、一列选项和左右两个按钮；点选项或按钮后关闭并回调
 */
public class PickDialog extends Dialog {

	private List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public PickDialog(Context context, String title, final PickDialogListener listener) {
		super(context, R.style.ActionSheetDialogStyle);
		setContentView(R.layout.dialog_pick);
		((TextView) findViewById(R.id.txt_title)).setText(title);
		adapter = new ArrayAdapter<String>(context, R.layout.item_pick, R.id.txt_item, items);
		ListView list = (ListView) findViewById(R.id.lv_pick);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				listener.onListItemClick(position, items.get(position));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onListItemLongClick(position, items.get(position));
				return true;
			}
		});
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onLeftBtnClick();
			}
		});
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onRightBtnClick();
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancel();
			}
		});
	}

	public void initListViewData(List<String> list) {
		items.clear();
		items.addAll(list);
		adapter.notifyDataSetChanged();
	}
}
