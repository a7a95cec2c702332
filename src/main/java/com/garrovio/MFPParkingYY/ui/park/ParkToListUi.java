/*
 * Abstract base for a view that lists nearby parking lots. setData replaces the whole list, and
 * addData appends a further page for load-more. The refresh type records which of the two the
 * current request is for, and callers set and read it around a query. A registered listener
 * receives a region max id so the owner can fetch the next batch.
 */
package com.garrovio.MFPParkingYY.ui.park;

import com.garrovio.MFPParkingYY.model.ParkModel;

import java.util.List;

/**
 * 类描述： 附近停车场列表主接口
 */
public abstract class ParkToListUi {
    protected OnQueryParksByRegionMaxIdListener mOnQueryParksByRegionMaxIdListener;
    /**
     * Set by the owner before a query and read back when results arrive to choose between setData
     * and addData.
     */
    protected int mRefreshType;     // 刷新类型：下啦刷新or加载更多

    /** 开始显示 */
    public abstract void show();
    /** 结束显示 */
    public abstract void hide();
    /** 获取距离 */
    public abstract int getDistance();
    /** 条件查询:停车列表显示初始化：ContentView */
    public abstract void setInitialization();
    /** 条件查询:加载更多FooterView布局隐现*/
    public abstract void setLoadingMoreVisibility(boolean mVisibility);
    /** 条件查询:查询附近常停列表全部数据 */
    public abstract void setData(List<ParkModel> mParks);
    /** 条件查询:查询更多常停列表数据 */
    public abstract void addData(List<ParkModel> mParks);

    /**
     * Callback the list uses to ask its owner for more parks, passing the region max id to
     * continue from.
     */
    public interface OnQueryParksByRegionMaxIdListener{
        void onQueryParksMaxId(String mRegionMaxId);
    }

    public void setOnQueryParksByRegion(OnQueryParksByRegionMaxIdListener mOnQueryParksByRegionMaxIdListener) {
        this.mOnQueryParksByRegionMaxIdListener = mOnQueryParksByRegionMaxIdListener;
    }
    public int getRefreshType() { return mRefreshType; }
    public void setRefreshType(int mRefreshType) { this.mRefreshType = mRefreshType; }

}
