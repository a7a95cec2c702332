/*
 * Creates the app's local SQLite file with a car number table and a per-user, per-type search
 * history table.
 */
package com.garrovio.MFPParkingYY.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：车辆（CarInfo）与搜索历史（SearchHistory）
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Version 1. Because onUpgrade is empty, raising this number would leave the existing
		// tables as they are.
		super(context, "mfp_parking.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE CarInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, carno TEXT)");
		db.execSQL("CREATE TABLE SearchHistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, userID TEXT, type INTEGER,"
				+ " city TEXT, area TEXT, latitude REAL, longitude REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
