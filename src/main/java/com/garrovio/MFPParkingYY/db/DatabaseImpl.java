/*
 * Stores search history keyed by user and type, newest first by _id. insertOrUpdateSearchHistory
 * first removes any row with the same user, type and area, so a repeated search moves to the
 * front. Trimming to the limit is a separate call, deleteSearchHistory(userId, type). Every method
 * gets the writable database from the helper, which opens it on first use.
 */
package com.garrovio.MFPParkingYY.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrovio.MFPParkingYY.model.SearchHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史（单例）。按用户和类型（0 找车位，1 短租）分开保存，最新的在前。
 */
public class DatabaseImpl {

	/** 每个用户每个类型保留的条数 */
	private static final int MAX_HISTORY = 10;
	private static DatabaseImpl instance;

	private final Context context;
	private final DatabaseHelper helper;

	private DatabaseImpl(Context context) {
		this.context = context;
		helper = new DatabaseHelper(context);
	}

	public static synchronized DatabaseImpl getInstance(Context context) {
		// A new instance and helper are built whenever the application context changes. The
		// application context is kept rather than the caller's.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DatabaseImpl(context.getApplicationContext());
		}
		return instance;
	}

	public void open() {
		helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	public List<SearchHistoryModel> querySearchHistorys(String userId) {
		return querySearchHistorys(userId, 0);
	}

	/** 最新的在前 */
	public List<SearchHistoryModel> querySearchHistorys(String userId, int type) {
		List<SearchHistoryModel> list = new ArrayList<SearchHistoryModel>();
		// Columns are read by position in this SELECT order, so the column list and the getters
		// below must change together.
		Cursor c = db().rawQuery("SELECT userID, type, city, area, latitude, longitude FROM SearchHistory"
				+ " WHERE userID = ? AND type = ? ORDER BY _id DESC", new String[] { userId, String.valueOf(type) });
		try {
			while (c.moveToNext()) {
				SearchHistoryModel m = new SearchHistoryModel();
				m.setUserID(c.getString(0));
				m.setType(c.getInt(1));
				m.setCity(c.getString(2));
				m.setArea(c.getString(3));
				m.setLatitude(c.getDouble(4));
				m.setLongitude(c.getDouble(5));
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 同一用户、类型、地点只留一条，放到最前 */
	public void insertOrUpdateSearchHistory(SearchHistoryModel model) {
		// Deleting and then inserting gives the entry the highest _id, which puts it first in the
		// newest-first query. The match uses only user, type and area text, so the same area name
		// with other coordinates replaces the old row.
		deleteSearchHistory(model);
		ContentValues values = new ContentValues();
		values.put("userID", model.getUserID());
		values.put("type", model.getType());
		values.put("city", model.getCity());
		values.put("area", model.getArea());
		values.put("latitude", model.getLatitude());
		values.put("longitude", model.getLongitude());
		db().insert("SearchHistory", null, values);
	}

	/** 删除同一用户、类型、地点的记录 */
	public void deleteSearchHistory(SearchHistoryModel model) {
		db().delete("SearchHistory", "userID = ? AND type = ? AND area = ?",
				new String[] { model.getUserID(), String.valueOf(model.getType()), model.getArea() });
	}

	/** 只保留最新的 MAX_HISTORY 条 */
	public void deleteSearchHistory(String userId, int type) {
		String t = String.valueOf(type);
		// The subquery keeps the ten highest _ids for this user and type, and every other row of
		// theirs is deleted. For example, with rows of _id 1 to 12, rows 1 and 2 go. The limit is
		// concatenated as a constant, while user and type are bound twice, once for each WHERE.
		db().delete("SearchHistory", "userID = ? AND type = ? AND _id NOT IN (SELECT _id FROM SearchHistory"
				+ " WHERE userID = ? AND type = ? ORDER BY _id DESC LIMIT " + MAX_HISTORY + ")",
				new String[] { userId, t, userId, t });
	}

	public void clearSearchHistory(String userId) {
		clearSearchHistory(userId, 0);
	}

	public void clearSearchHistory(String userId, int type) {
		db().delete("SearchHistory", "userID = ? AND type = ?", new String[] { userId, String.valueOf(type) });
	}
}
