/*
 * Drives a two-tab filter bar in which each tab label opens a drop-down page in a
 * MultiDrawerLayout. Each page holds a single-choice list, one of car plates and one of payment
 * methods. Picking a row makes it the only selection, closes the drawer, updates the tab text and
 * stores the choice in car_id or pay_flag; both current values are then reported together to the
 * HistoryListener. setInitialization must run after the activity's layout is set and before
 * updateCarsList, because it finds the views and creates the adapters that updateCarsList
 * refreshes.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.RadioAdapter;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.RadioModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.MultiDrawerLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryLabelMultiDrawer{

	private BaseActivity activity;
	private MultiDrawerLayout vMdlContent;
	private TextView vTvLabel1;
	private TextView vTvLabel2;

	private RadioAdapter mCarsAdapter;
	private HistoryListener mListener;

	/**
	 * 车牌列表
	 */
	private ArrayList<RadioModel<String>> lalel1List;
	/**
	 * 支付方式
	 */
	RadioAdapter mPayMethodAdapter;
	private ArrayList<RadioModel<Integer>> lalel2List;

	/**
	 * The defaults match the rows preselected in initMultiDrawerLayout: "" for the all-cars entry
	 * and 0 for the first payment entry.
	 */
	private String car_id = "";
	private int pay_flag = 0;

	/**
	 * Called after a click in either list, always with both filters, so the caller can reload with
	 * the combined selection.
	 */
	public interface HistoryListener {
		public void onSelected(String car_id, int pay_flag);
	}
	
	/**
	 * 构造方法
	 * @param activity
	 */
	public HistoryLabelMultiDrawer(BaseActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 设置监听事件
	 * @param mListener
	 */
	public void setmListener(HistoryListener mListener) {
		this.mListener = mListener;
	}
	
	/**
	 * 初始化
	 */
	public void setInitialization() {
		initView();
		initMultiDrawerLayout();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		vTvLabel1 = (TextView) activity.findViewById(R.id.vTvLabel1);
		vTvLabel2 = (TextView) activity.findViewById(R.id.vTvLabel2);
		vMdlContent = (MultiDrawerLayout) activity
				.findViewById(R.id.vMdlContent);
	}

	/**
	 * 更新车牌数据源
	 * @param cars
	 */
	public void updateCarsList(List<CarModel> cars) {
		// After setInitialization the list already exists and is cleared in place, because
		// mCarsAdapter holds a reference to this same list object; a new list would not be shown.
		if (lalel1List == null) {
			lalel1List = new ArrayList<RadioModel<String>>();
		} else {
			lalel1List.clear();
		}
		// The all-cars entry, with an empty id, is always first and selected. Each car then uses
		// its car id as both its id and its label.
		lalel1List.add(new RadioModel<String>(true, "", "全部"));
		if (cars != null && !cars.isEmpty()) {
			for (int i = 0; i < cars.size(); i++) {
				lalel1List.add(new RadioModel<String>(false, cars.get(i)
						.getCar_id(), cars.get(i).getCar_id()));
			}
		}
		mCarsAdapter.notifyDataSetChanged();
	}

	private void initMultiDrawerLayout() {
		// 气泡页面1，车牌
		lalel1List = new ArrayList<RadioModel<String>>();
		lalel1List.add(new RadioModel<String>(true, "", "全部"));
		// Ids 0 to 4 follow the row order and become pay_flag when a row is clicked.
		lalel2List = new ArrayList<RadioModel<Integer>>();
		lalel2List.add(new RadioModel<Integer>(
				true,
				0,activity.getString(R.string.any_pay)));
		lalel2List.add(new RadioModel<Integer>(
				false,
				1,activity.getString(R.string.case_pay)));
		lalel2List.add(new RadioModel<Integer>(
				false,
				2,activity.getString(R.string.members_cars)));
		lalel2List.add(new RadioModel<Integer>(
				false,
				3,activity.getString(R.string.online_pay)));
		lalel2List.add(new RadioModel<Integer>(
				false,
				4,activity.getString(R.string.self_pays)));

		MultiDrawerLayout.OnMdlShowListener onMdlShowListener = new MultiDrawerLayout.OnMdlShowListener() {
			@Override
			public void onMdlShow(int label, boolean isShowing) {
				// The label is the tab's view id registered in addContentView, so one listener
				// serves both tabs. It switches the arrow icon and the text color when a page
				// opens or closes.
				int id = R.drawable.icon_manage_nor;
				if (isShowing) {
					id = R.drawable.icon_manage_h;
				}
				switch (label) {
				case R.id.vTvLabel1:
					vTvLabel1
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									activity.getResources().getDrawable(id),
									null);
					setTabColor(vTvLabel1, isShowing);
					break;
				case R.id.vTvLabel2:
					vTvLabel2
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									activity.getResources().getDrawable(id),
									null);
					setTabColor(vTvLabel2, isShowing);
					break;
				default:
					break;
				}
			}
		};

		// 设置气泡页面
		vMdlContent.addContentView(R.id.vTvLabel1, R.layout.content_area,
				onMdlShowListener);
		vMdlContent.addContentView(R.id.vTvLabel2, R.layout.content_price,
				onMdlShowListener);

		// 气泡的内容
		// 车牌号
		ListView cars = (ListView) vMdlContent.findViewById(R.id.vLvArea);
		mCarsAdapter = new RadioAdapter<String>(activity, lalel1List);
		cars.setAdapter(mCarsAdapter);

		// 支付方式
		ListView payMothods = (ListView) vMdlContent.findViewById(R.id.vLvPrice);
		mPayMethodAdapter = new RadioAdapter<Integer>(activity, lalel2List);
		payMothods.setAdapter(mPayMethodAdapter);

		// 车牌号列表listener
		cars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,  int position,
					long arg3) {
				// Clearing every row first keeps exactly one row selected.
				for (RadioModel<String> item : lalel1List) {
					item.setSelect(false);
				}
				lalel1List.get(position).setSelect(true);
				((RadioAdapter<String>) arg0.getAdapter())
						.notifyDataSetChanged();
				vMdlContent.hide();
				// The all-cars row is labeled 全部 in the list but shown on the tab as 全部车辆, and
				// car_id becomes "" for it.
				vTvLabel1.setText("全部".equals(lalel1List.get(position).getContent())?"全部车辆":lalel1List.get(position).getContent());
				car_id = lalel1List.get(position).getId();

				if (mListener != null) {
					mListener.onSelected(car_id, pay_flag);
				}
				
				
			}
		});
		
		//支付方式listener
		payMothods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,  int position,
					long arg3) {
				for (RadioModel<Integer> item : lalel2List) {
					item.setSelect(false);
				}
				lalel2List.get(position).setSelect(true);
				((RadioAdapter<Integer>) arg0.getAdapter())
						.notifyDataSetChanged();
				vMdlContent.hide();
				vTvLabel2.setText(lalel2List.get(position).getContent());
				pay_flag = lalel2List.get(position).getId();

				if (mListener != null) {
					mListener.onSelected(car_id, pay_flag);
				}
			}
		});
		
	}

	public String getCar_id() {
		return car_id;
	}

	public int getPay_flag() {
		return pay_flag;
	}

	/**
	 * Counts the all-cars row too, so two cars give 3; returns 0 before setInitialization.
	 */
	public int getmCarsCount() {
		return mCarsAdapter != null ? mCarsAdapter.getCount() : 0;
	}

	/**
	 * 改变Tab选中和未选中时的不同效果
	 * 
	 * @param tab
	 * @param isShow
	 */
	private void setTabColor(TextView tab, boolean isShow) {
		// renewal_bg marks an open tab and history_title_color a closed one.
		if (isShow) {
			tab.setTextColor(activity
					.getResources().getColor(R.color.renewal_bg));
		} else {
			tab.setTextColor(activity
					.getResources().getColor(R.color.history_title_color));
		}
	}


}
