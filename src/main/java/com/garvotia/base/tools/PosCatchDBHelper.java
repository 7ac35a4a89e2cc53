/*
 * Keeps POS reader state in the SQLite table poscatch_table as text columns, with rows matched by
 * snId. insert has to create a reader's row before update can store its serial number, batch and
 * sign flag, because update only changes rows that exist; select reads one row back into a
 * PosCatch, while updateWhole and delete act on every row.
 */
package com.garvotia.base.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvotia.pay.epos.entity.PosCatch;

public class PosCatchDBHelper extends SQLiteOpenHelper {

	public PosCatchDBHelper(Context context) {
		super(context, "KS_PosCatch.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建POS缓存表
		db.execSQL("CREATE TABLE poscatch_table(batchNo text,"
				+ "isSign text,dealerID text," + "deviceId text,snId text,serialNo text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void delete() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from poscatch_table");
		db.close();

	}

	/**
	 * 按snId更新设备号，没有该记录时插入一条新记录
	 */
	public long insert(PosCatch posCatch) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("deviceId", posCatch.getDeviceId());

		// A result of 0 means no row has this snId, so one is inserted with batch 000100, serial 0
		// and no isSign value; re then holds the new row id, or -1 on failure.
		int update = db.update("poscatch_table", cv, "snId=?",
				new String[] { posCatch.getSnId() });

		long re = update;
		if (update == 0) {

			cv.put("snId", posCatch.getSnId());
			cv.put("batchNo", "000100");
			cv.put("serialNo", "0");
			re = db.insert("poscatch_table", null, cv);
		}
		return re;

	}

	public PosCatch select(String snid) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("poscatch_table", null, "snId=?",
				new String[] { snid }, null, null, null);
		PosCatch re = new PosCatch();
		// With no matching row, the returned PosCatch gets only device id 12345678 and batch
		// 000100; with several, the first row is used.
		if (cursor.moveToFirst() && cursor.getCount() > 0) {

			re.setBatchNo(cursor.getString(cursor.getColumnIndex("batchNo")));
			re.setSnId(cursor.getString(cursor.getColumnIndex("snId")));
			re.setDealerID(cursor.getString(cursor
					.getColumnIndex("dealerID")));
			re.setDeviceId(cursor.getString(cursor
					.getColumnIndex("deviceId")));
			re.setSerialNo(cursor.getString(cursor
					.getColumnIndex("serialNo")));
			// Only the exact text YES counts as signed, so NO or a missing value gives false.
			if ("YES".equals(cursor.getString(cursor.getColumnIndex("isSign")))) {
				re.setSign(true);
			} else {
				re.setSign(false);
			}

		} else {
			re.setDeviceId("12345678");
			re.setBatchNo("000100");
		}
		cursor.close();
		db.close();
		return re;

	}

	/**
	 * 此方法用来更新流水和批次
	 * 
	 * @param posCatch
	 */
	public void update(PosCatch posCatch) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("serialNo", posCatch.getSerialNo());
		cv.put("batchNo", posCatch.getBatchNo());
		if (posCatch.isSign()) {
			cv.put("isSign", "YES");
		} else {
			cv.put("isSign", "NO");
		}

		db.update("poscatch_table", cv, "snId=?",
				new String[] { posCatch.getSnId() });
		db.close();

	}

	/***
	 * 重置所有记录的设备号和签到状态
	 * */
	public void updateWhole() {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("deviceId", "12345678");
		cv.put("isSign", "NO");
		// A null where clause makes the update apply to all rows.
		db.update("poscatch_table", cv, null, null);
		db.close();

	}

}
