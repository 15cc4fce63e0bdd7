/*
 * Opens the app's SQLite file and, when the file is first created, builds the device, timing, user
 * and history tables from DBConfig's statements. Callers that pass only a name get
 * DBConfig.VERSION.
 */
package rici.roplug.open.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @Description: 数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name) {
		this(context, name, DBConfig.VERSION);
	}

	public DBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs when the database file is first created, and the IF NOT EXISTS clauses make a repeated
	 * run harmless.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建设备表
		db.execSQL(DBConfig.CREATE_DEVICE_TABLE_SQL);
		// 创建定时任务表
		db.execSQL(DBConfig.CREATE_TIMING_FUNCTION_TABLE_SQL);
		// 创建用户信息表
		db.execSQL(DBConfig.CREATE_USER_INFO_TABLE_SQL);
		// 创建历史用电表
		db.execSQL(DBConfig.CREATE_HISTORY_ELECTRICITY_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
