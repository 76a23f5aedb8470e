/*
 * Keeps chat history in a local SQLite database named "ksSdk", version 1. The database has three
 * tables, and dialogRecord is the only one read or written here. Each save first looks for a
 * matching row, so running the same record through again inserts nothing. Reads page backwards by
 * addTime in groups of 20 and return each page in chronological order.
 */
package cn.jalsavel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jalsavel.model.ModelDialogRecord;
import cn.jalsavel.util.KSUtil;
import cn.jalsavel.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogDbHelper extends SQLiteOpenHelper {

	public DialogDbHelper(Context context) {
		//参数1：上下文。参数2：数据库名称。参数3：游标对象，参数4：数据库版本号，是数据库升级的标志
		super(context,"ksSdk",null,1);
	}

	/**
	 * 获取最后一个聊天记录时间
	 */
	public String getLastAddTime() {
		try {
			SQLiteDatabase db = getReadableDatabase();
			// Rows with the same addTime are ordered by the highest id, which is the row inserted
			// last.
			String sql = "select addTime from dialogRecord order by addtime desc,id desc limit 1";
			Cursor cursor  = db.rawQuery(sql, null);
			// The result of moveToFirst is not used; the getCount check decides whether a value is
			// read.
			cursor.moveToFirst();
			String time = "";
			if (cursor.getCount()>0) {
				time = cursor.getString(0);
			}
			cursor.close();
			return time;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 查询访客的本地聊天记录，每次最多20条
	 * @param visitorId 访客id
	 * @param lastTime 只查询早于该时间的记录，为空时查询最新记录
	 */
	public List<ModelDialogRecord> queryRecords(String visitorId,String lastTime) {
		SQLiteDatabase db = getWritableDatabase();
		List<ModelDialogRecord> list = new ArrayList<ModelDialogRecord>();
		StringBuilder sb = new StringBuilder();
		// The inner query takes the newest 20 and the outer query sorts them ascending. Example:
		// with 30 records and no lastTime, records 11 to 30 come back in order; passing the
		// addTime of record 11 then returns records 1 to 10.
		sb.append("select * from(");
		sb.append("select id,recId,customerId,senderName,recType,recContent,addTime,localId from ").append("dialogRecord");
		sb.append(" where visitorId=?");
		String[] params;
		if (StringUtil.isNotEmpty(lastTime)) {
			// datetime(?) converts the parameter first. The comparison is strict, so rows whose
			// time equals lastTime are left out.
			sb.append(" and addTime<datetime(?)");
			params = new String[] { visitorId, lastTime };
		} else {
			params = new String[] { visitorId };
		}
		sb.append(" order by addTime desc limit ").append(20).append(" ) order by addTime asc,id asc");
		KSUtil.print("查询本地聊天记录 visitorId:" + visitorId + "  lastTime:"+lastTime);
		KSUtil.print("查询本地聊天记录 sql:" + sb.toString());
		Cursor cursor = db.rawQuery(sb.toString(),params);
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				ModelDialogRecord m = new ModelDialogRecord();
				// Column indexes follow the select list; index 0 is id and is not read.
				m.setRecId(cursor.getLong(1));
				m.setCustomerId(cursor.getInt(2));
				m.setSenderName(cursor.getString(3));
				m.setRecType(cursor.getInt(4));
				m.setRecContent(cursor.getString(5));
				m.setAddTime(cursor.getString(6));
				m.setLocalId(cursor.getString(7));
				list.add(m);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Takes the database as a parameter so that saveRecords can run the insert inside its open
	 * transaction.
	 */
	public void insertRecord(SQLiteDatabase db, ModelDialogRecord m) {
		ContentValues cv = new ContentValues();
		cv.put("recId", m.getRecId());
		cv.put("visitorId", m.getVisitorId());
		cv.put("compId", m.getCompId());
		cv.put("customerId", m.getCustomerId());
		cv.put("senderName", m.getSenderName());
		cv.put("recType", m.getRecType());
		cv.put("recContent", m.getRecContent());
		cv.put("addTime", m.getAddTime());
		cv.put("localId", m.getLocalId());
		db.insert("dialogRecord", null, cv);
	}

	/**
	 * Two match rules: with a localId, recId plus localId; without one, recId plus addTime,
	 * content and type. senderName is not used by either query.
	 */
	public boolean isRecordExists(SQLiteDatabase db,Long recId,String addTime,String senderName,String recContent,Integer recType,String localId) {
		Cursor cursor;
		if (StringUtil.isNotEmpty(localId)) {
			cursor = db.rawQuery("select * from dialogRecord where recId=? and localId=?", new String[] {recId.toString(),localId});
		} else {
			cursor = db.rawQuery("select * from dialogRecord where recId=? and addTime=? and recContent=? and recType=? ", new String[] {recId.toString(),addTime, recContent, recType.toString()});
		}
		boolean exists = cursor.getCount()>0;
		cursor.close();
		return exists;
	}
	
	/**
	 * True only when a row was inserted; a match leaves the table unchanged and gives false.
	 */
	public boolean saveRecord(ModelDialogRecord m) {
		boolean inserted = false;
		SQLiteDatabase db = getWritableDatabase();
		if (!isRecordExists(db,m.getRecId(),m.getAddTime(),m.getSenderName(),m.getRecContent(), m.getRecType(), m.getLocalId())) {
			insertRecord(db, m);
			inserted = true;
		}
		return inserted;
	}
	
	/**
	 * Inserts every non-duplicate record. The result is true if at least one row was inserted, and
	 * false when an exception rolls back the open batch.
	 */
	public boolean saveRecords(List<ModelDialogRecord> list) {
		boolean anyInserted = false;
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			int i = 0;
			for (ModelDialogRecord m:list) {
				if (!isRecordExists(db,m.getRecId(),m.getAddTime(),m.getSenderName(),m.getRecContent(), m.getRecType(), m.getLocalId())) {
					insertRecord(db, m);
					// commit the inserts in batches
					if (i >= 50) {
						anyInserted = true;
						db.setTransactionSuccessful();
						db.endTransaction();
						db.beginTransaction();
						i = 0;
					}
					anyInserted = true;
					i++;
				}
			}
			// An exception skips this line, so endTransaction rolls back only the current
			// uncommitted batch.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			anyInserted = false;
		} finally{
			db.endTransaction();
		}
		return anyInserted;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("======aaa");
		// Runs only when the database file is first created, so all three tables are made at that
		// time.
		db.execSQL("CREATE TABLE sdkConfig (id INTEGER PRIMARY KEY,corePath VARCHAR(100),bsPath VARCHAR(100),filePath VARCHAR(100));");
		db.execSQL("CREATE TABLE appInfo (id INTEGER PRIMARY KEY,compId INTEGER,appId VARCHAR(100),appName VARCHAR(100),appKey VARCHAR(100),appSecret VARCHAR(100),appIcon VARCHAR(100));");
		// id AUTOINCREMENT gives the insertion order that the queries use to break ties on
		// addTime.
		db.execSQL("CREATE TABLE dialogRecord (id INTEGER PRIMARY KEY AUTOINCREMENT,recId NUMERIC(16),visitorId VARCHAR(100),compId INTEGER,customerId INTEGER,senderName VARCHAR(100),recType INTEGER,recContent TEXT,addTime DATETIME,localId VARCHAR(50));");
	}

	/**
	 * Called only when the version passed to the constructor is higher than the stored one; the
	 * constructor passes 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
