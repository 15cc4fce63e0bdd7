/*
 * Stores and reads devices, timers, users and power-history rows through one DBHelper built in the
 * constructor. Each method opens the database for its one statement, and the write methods close
 * it again afterwards, so calls share no connection or transaction. Boolean fields are written as
 * flagOn (1) or flagOff (0), and a read turns a column into true only when it equals flagOn.
 * Device and timer lists are filtered by user id. Users are looked up by login name, and history
 * rows by a date key plus a type code.
 */
package rici.roplug.open.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsafen.wifi.bean.DeviceInfo;

import java.util.ArrayList;

import rici.roplug.open.bll.bean.SocketElectricityData;
import rici.roplug.open.bll.bean.TimingFunctionInfo;
import rici.roplug.open.bll.bean.UserInfo;

/**
 * @Description: 数据库操作工具类
 */
public class DBUtil {

	private DBHelper dbHelper;
	/**
	 * Any stored value other than 1 reads back as false, so a row written with some other integer
	 * is treated as off.
	 */
	private int flagOn = 1;
	private int flagOff = 0;

	public DBUtil(Context mContext) {
		// Only the file name is passed, so the helper uses DBConfig.VERSION; the file is opened or
		// created on the first getWritableDatabase or getReadableDatabase call, not here.
		dbHelper = new DBHelper(mContext, DBConfig.DB_NAME);
	}

	/**
	 * 添加一个新设备
	 * 
	 * @param device
	 */
	public void addNewDevice(DeviceInfo device, int uId) {
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Boolean arguments such as getIsRemember() are bound as 1 or 0, which matches the
			// flagOn and flagOff checks on the read side; dId is left out so SQLite assigns it.
			db.execSQL(
					"INSERT INTO "
							+ DBConfig.DEVICE_TABLE
							+ "("
							+ DBConfig.U_ID
							+ ","
							+ DBConfig.DEVICE_NAME
							+ ","
							+ DBConfig.MAC_ADDRESS
							+ ","
							+ DBConfig.IS_REMBER
							+ ","
							+ DBConfig.IS_AUTO_LINK
							+ ","
							+ DBConfig.LINK_PASSWORD
							+ ","
							+ DBConfig.DEVICE_TYPE
							+ ","
							+ DBConfig.IS_DELETE
							+ ") VALUES (?,?,?,?,?,?,?,?)",
					new Object[] { uId, device.getDeviceName(),
							device.getMacAddress(), device.getIsRemember(),
							device.getIsAutoLink(), device.getLinkPassword(),
							device.getDeviceType(), device.isDelete() });
			// Closing here means the next call opens the file again; no connection is kept between
			// calls.
			db.close();
		}
	}

	/**
	 * 根据设备的MAC地址删除一个设备
	 * 
	 * @param macAddress
	 */
	public void deleteDriverById(String macAddress) {
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Removes every row with this MAC for all users, because uId is not part of the
			// condition.
			db.execSQL("DELETE FROM " + DBConfig.DEVICE_TABLE + " WHERE "
					+ DBConfig.MAC_ADDRESS + " = ? ",
					new Object[] { macAddress });
			db.close();
		}
	}

	/**
	 * 获取数据库中所有的设备信息，并且按照当前用户id查询设备
	 * 
	 * @return
	 */
	public ArrayList getAllDeviceInfos(int uid) {
		ArrayList deviceInfos = new ArrayList();
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Rows flagged as deleted are still returned; only uId filters the result.
			Cursor cursor = db.rawQuery("SELECT * FROM "
					+ DBConfig.DEVICE_TABLE + " where " + DBConfig.U_ID
					+ " = " + uid, null);
			// An empty table or an unknown uid never enters the loop and yields an empty list.
			while (cursor.moveToNext()) {
				DeviceInfo info = new DeviceInfo();
				info.setDeviceName(cursor.getString(cursor
						.getColumnIndex(DBConfig.DEVICE_NAME)));
				info.setMacAddress(cursor.getString(cursor
						.getColumnIndex(DBConfig.MAC_ADDRESS)));
				info.setDeviceType(cursor.getInt(cursor
						.getColumnIndex(DBConfig.DEVICE_TYPE)));
				info.setRemember(cursor
						.getInt(cursor.getColumnIndex(DBConfig.IS_REMBER)) == flagOn);
				info.setAutoLink(cursor
						.getInt(cursor.getColumnIndex(DBConfig.IS_AUTO_LINK)) == flagOn);
				info.setLinkPassword(cursor.getString(cursor
						.getColumnIndex(DBConfig.LINK_PASSWORD)));
				info.setDelete(cursor
						.getInt(cursor.getColumnIndex(DBConfig.IS_DELETE)) == flagOn);
				// 初始设备状态
				info.setDeviceState(2);
				deviceInfos.add(info);
			}
			cursor.close();
			return deviceInfos;
		} else {
			return deviceInfos;
		}
	}

	/**
	 * 根据设备的MAC地址更新设备自动连接的状态
	 * 
	 * @param device
	 */
	public void updateDeviceAutoLink(DeviceInfo device) {
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues content = new ContentValues();
			// Only the auto-link and remember flags change; a MAC that matches no row updates
			// nothing and raises no error.
			content.put(DBConfig.IS_AUTO_LINK, device.getIsAutoLink() ? flagOn
					: flagOff);
			content.put(DBConfig.IS_REMBER, device.getIsRemember() ? flagOn
					: flagOff);
			db.update(DBConfig.DEVICE_TABLE, content, DBConfig.MAC_ADDRESS
					+ "=?", new String[] { device.getMacAddress() });
			db.close();
		}
	}

	/**
	 * 根据设备的mac地址update设备名称
	 * 
	 * @param deviceInfo
	 */
	public void updateDeviceName(DeviceInfo deviceInfo) {
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues content = new ContentValues();
			content.put(DBConfig.DEVICE_NAME, deviceInfo.getDeviceName());
			// Every row with this MAC is renamed, whichever user owns it.
			db.update(DBConfig.DEVICE_TABLE, content, DBConfig.MAC_ADDRESS
					+ "=?", new String[] { deviceInfo.getMacAddress() });
			db.close();
		}
	}

	/**
	 * 根据设备的mac地址更新设备的连接密码
	 * 
	 * @param deviceInfo
	 */
	public void updateDeviceLink(DeviceInfo deviceInfo) {
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues content = new ContentValues();
			// The remember flag and the password are both taken from the same object and written
			// together, so both stored values are replaced even if only one of them changed.
			content.put(DBConfig.IS_REMBER, deviceInfo.getIsRemember() ? flagOn
					: flagOff);
			content.put(DBConfig.LINK_PASSWORD, deviceInfo.getLinkPassword());
			db.update(DBConfig.DEVICE_TABLE, content, DBConfig.MAC_ADDRESS
					+ "=?", new String[] { deviceInfo.getMacAddress() });
			db.close();
		}
	}

	/**
	 * 增加历史记录用电数据
	 * 
	 * @param date
	 * @param index
	 * @param electricity
	 * @param type
	 */
	public void addHistoryElectricity(String date, int index,
			String electricity, int type) {
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues content = new ContentValues();
			// The type tells the readers which period a row belongs to: 0 for yearly rows whose
			// date equals their index, 1 for monthly rows keyed by the year, and 2 for daily rows
			// keyed by "year-month", as the three get...HistoryElectricity queries expect.
			content.put(DBConfig.HISTORY_DATE, date);
			content.put(DBConfig.HISTORY_INDEX, index);
			content.put(DBConfig.HISTORY_ELECTRICITY, electricity);
			content.put(DBConfig.HISTORY_TYPE, type);
			// There is no check for an existing row, so adding the same date, index and type twice
			// stores two rows, and the readers return both.
			db.insert(DBConfig.HISTORY_ELECTRICITY_TABLE, DBConfig.HISTORY_ID,
					content);
			db.close();
		}
	}

	/**
	 * 查询当年月用电情况
	 * 
	 * @param year
	 * @return
	 */
	public ArrayList getMonthHistoryElectricity(int year) {
		ArrayList arrayList = new ArrayList();
		try {
			if (dbHelper != null) {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				// Matches monthly rows (type 1) whose date column holds the year as text; the int
				// year is turned into a string so that it compares with what addHistoryElectricity
				// stored.
				Cursor cursor = db.rawQuery("SELECT * FROM "
						+ DBConfig.HISTORY_ELECTRICITY_TABLE + " where "
						+ DBConfig.HISTORY_DATE + "=? and "
						+ DBConfig.HISTORY_TYPE + "=?", new String[] {
						String.valueOf(year), "1" });
				while (cursor.moveToNext()) {
					SocketElectricityData data = new SocketElectricityData();
					// The index column, not the date column, becomes each entry's date label, so
					// an entry carries its position within the year.
					data.setDate(cursor.getString(cursor
							.getColumnIndex(DBConfig.HISTORY_INDEX)));
					// Float.valueOf throws on a null or non-numeric electricity string; here the
					// catch below prints the error and returns the rows read so far.
					data.setElectricity(Float.valueOf(cursor.getString(cursor
							.getColumnIndex(DBConfig.HISTORY_ELECTRICITY))));
					arrayList.add(data);
				}
				cursor.close();
				return arrayList;
			} else {
				return arrayList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * 查看当月某天用电量
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public ArrayList getDayHistoryElectricity(String year, String month) {
		ArrayList arrayList = new ArrayList();
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// The key is year + "-" + month exactly as passed, so month "5" and month "05" build
			// different keys, and only the form used when storing will match.
			Cursor cursor = db.rawQuery("SELECT * FROM "
					+ DBConfig.HISTORY_ELECTRICITY_TABLE + " where "
					+ DBConfig.HISTORY_DATE + "=? and " + DBConfig.HISTORY_TYPE
					+ "=?", new String[] { year + "-" + month, "2" });
			while (cursor.moveToNext()) {
				SocketElectricityData data = new SocketElectricityData();
				data.setDate(cursor.getString(cursor
						.getColumnIndex(DBConfig.HISTORY_INDEX)));
				// Unlike the monthly query, nothing here catches a parse failure, so it reaches
				// the caller.
				data.setElectricity(Float.valueOf(cursor.getString(cursor
						.getColumnIndex(DBConfig.HISTORY_ELECTRICITY))));
				arrayList.add(data);
			}
			cursor.close();
			return arrayList;
		} else {
			return arrayList;
		}
	}

	/**
	 * 查看历年用电量
	 * 
	 * @return
	 */
	public ArrayList getYearHistoryElectricity() {
		ArrayList arrayList = new ArrayList();
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Yearly rows are found by comparing the date and index columns with each other;
			// SQLite converts the text date to a number for this, so a date stored as "7" matches
			// index 7, and only type 0 rows are kept.
			Cursor cursor = db.rawQuery("SELECT * FROM "
					+ DBConfig.HISTORY_ELECTRICITY_TABLE + " where "
					+ DBConfig.HISTORY_DATE + "=" + DBConfig.HISTORY_INDEX
					+ " and " + DBConfig.HISTORY_TYPE + "=?",
					new String[] { "0" });
			while (cursor.moveToNext()) {
				SocketElectricityData data = new SocketElectricityData();
				data.setDate(cursor.getString(cursor
						.getColumnIndex(DBConfig.HISTORY_INDEX)));
				data.setElectricity(Float.valueOf(cursor.getString(cursor
						.getColumnIndex(DBConfig.HISTORY_ELECTRICITY))));
				arrayList.add(data);
			}
			cursor.close();
			return arrayList;
		} else {
			return arrayList;
		}
	}

	/**
	 * 添加一个定时功能
	 * 
	 * @param timingFunctionInfo
	 */
	public long addTimingFunction(TimingFunctionInfo timingFunctionInfo,
			int userId) {
		long result = -1;
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues content = new ContentValues();
			// The caller supplies the id, and the column has no key or uniqueness rule, so two
			// timers with the same id can both be stored.
			content.put(DBConfig.TIMING_FUNCTION_ID, timingFunctionInfo.getId());
			content.put(DBConfig.U_ID, userId);
			content.put(DBConfig.TIMING_FUNCTION_NAME,
					timingFunctionInfo.getTimingFunctionName());
			content.put(DBConfig.SELECT_SOCKET,
					timingFunctionInfo.getSelectSocketMac());
			content.put(DBConfig.TIMING_TIME_HOUR,
					timingFunctionInfo.getHour());
			content.put(DBConfig.TIMING_TIME_MINUTE,
					timingFunctionInfo.getMinute());
			content.put(DBConfig.CIRCLUATION_MODE,
					timingFunctionInfo.getCirculatioMode());
			content.put(DBConfig.POWER_SWITCH,
					timingFunctionInfo.getPoweron() ? flagOn : flagOff);
			content.put(DBConfig.STATUS,
					timingFunctionInfo.getStatus() ? flagOn : flagOff);
			// The returned value is SQLite's rowid, not the id column.
			result = db.insert(DBConfig.TIMING_FUNCTION_TABLE,
					DBConfig.TIMING_FUNCTION_ID, content);
			db.close();
		}
		return result;
	}

	/**
	 * 修改一个定时功能
	 * 
	 * @param timingFunctionInfo
	 * @return
	 */
	public boolean updateTimingFunction(TimingFunctionInfo timingFunctionInfo) {
		boolean result = false;
		if (dbHelper != null) {
			// Every row with this id is overwritten because the id column is not unique; uId is
			// not part of the match and stays unchanged.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues content = new ContentValues();
			content.put(DBConfig.TIMING_FUNCTION_NAME,
					timingFunctionInfo.getTimingFunctionName());
			content.put(DBConfig.SELECT_SOCKET,
					timingFunctionInfo.getSelectSocketMac());
			content.put(DBConfig.TIMING_TIME_HOUR,
					timingFunctionInfo.getHour());
			content.put(DBConfig.TIMING_TIME_MINUTE,
					timingFunctionInfo.getMinute());
			content.put(DBConfig.CIRCLUATION_MODE,
					timingFunctionInfo.getCirculatioMode());
			content.put(DBConfig.POWER_SWITCH,
					timingFunctionInfo.getPoweron() ? flagOn : flagOff);
			content.put(DBConfig.STATUS,
					timingFunctionInfo.getStatus() ? flagOn : flagOff);
			// Returns false when no row has this id.
			int index = db.update(DBConfig.TIMING_FUNCTION_TABLE, content,
					DBConfig.TIMING_FUNCTION_ID + "=?",
					new String[] { String.valueOf(timingFunctionInfo.getId()) });
			if (index > 0) {
				result = true;
			}
			db.close();
		}
		return result;
	}

	/**
	 * 删除一个定时器
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteTimingFunctionById(int id) {
		boolean result = false;
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Deletes every row that carries this id, for any user; the result is true when at
			// least one row was removed.
			int index = db.delete(DBConfig.TIMING_FUNCTION_TABLE,
					DBConfig.TIMING_FUNCTION_ID + "=?",
					new String[] { String.valueOf(id) });
			if (index > 0) {
				result = true;
			}
			db.close();
		}
		return result;
	}

	/**
	 * 获取所有的定时任务
	 * 
	 * @param userId
	 * @return
	 */
	public ArrayList getAllTimingFunction(int userId) {
		ArrayList arrayList = new ArrayList();
		// The result holds TimingFunctionInfo objects for this user only; an empty list means the
		// user has no timers.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "
				+ DBConfig.TIMING_FUNCTION_TABLE + " where " + DBConfig.U_ID
				+ " = " + userId, null);
		while (cursor.moveToNext()) {
			TimingFunctionInfo timingFunctionInfo = new TimingFunctionInfo();
			timingFunctionInfo.setId(cursor.getInt(cursor
					.getColumnIndex(DBConfig.TIMING_FUNCTION_ID)));
			timingFunctionInfo.setTimingFunctionName(cursor.getString(cursor
					.getColumnIndex(DBConfig.TIMING_FUNCTION_NAME)));
			timingFunctionInfo
					.setSelectSocketMac(cursor.getString(cursor
							.getColumnIndex(DBConfig.SELECT_SOCKET)));
			timingFunctionInfo
					.setHour(cursor.getInt(cursor
							.getColumnIndex(DBConfig.TIMING_TIME_HOUR)));
			timingFunctionInfo.setMinute(cursor.getInt(cursor
					.getColumnIndex(DBConfig.TIMING_TIME_MINUTE)));
			// The mode is written through getCirculatioMode and read back here through
			// setCirculationMode, using the same column.
			timingFunctionInfo.setCirculationMode(cursor.getInt(cursor
					.getColumnIndex(DBConfig.CIRCLUATION_MODE)));
			timingFunctionInfo
					.setPoweron(cursor.getInt(cursor
							.getColumnIndex(DBConfig.POWER_SWITCH)) == flagOn);
			timingFunctionInfo.setStatus(cursor.getInt(cursor
					.getColumnIndex(DBConfig.STATUS)) == flagOn);
			arrayList.add(timingFunctionInfo);
		}
		cursor.close();
		return arrayList;
	}

	/**
	 * 添加一个用户信息
	 * 
	 * @param userInfo
	 * @return
	 */
	public long addNewUserInfo(UserInfo userInfo) {
		// Stays -1 when there is no helper or the insert fails; otherwise it holds the new row's
		// id, because an autoincrement integer primary key is the rowid.
		long result = -1;
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues content = new ContentValues();
			// Login names are not unique in the schema, so adding the same name twice stores two
			// users.
			content.put(DBConfig.LOGIN_NAME, userInfo.getLoginName());
			content.put(DBConfig.LOGIN_PASSWORD, userInfo.getLoginPassword());
			content.put(DBConfig.IS_REMEMBER_PASSWORD,
					userInfo.isRememberPassword() ? flagOn : flagOff);
			content.put(DBConfig.LAST_LOGIN_TIME, userInfo.getLastLoginTime());
			result = db.insert(DBConfig.USER_INFO_TABLE, DBConfig.USER_ID,
					content);
			db.close();
		}
		return result;
	}

	/**
	 * 根据用户名获取对应的用户信息
	 * 
	 * @param userName
	 * @return
	 */
	public UserInfo getUserInfoByUserName(String userName) {
		UserInfo info = null;
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT * FROM "
					+ DBConfig.USER_INFO_TABLE + " where "
					+ DBConfig.LOGIN_NAME + "=?", new String[] { userName });
			// When several rows share the name, each pass replaces info, so the last row read
			// wins; with no match, info stays null.
			while (cursor.moveToNext()) {
				info = new UserInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex(DBConfig.USER_ID)));
				info.setLoginName(cursor.getString(cursor
						.getColumnIndex(DBConfig.LOGIN_NAME)));
				info.setLoginPassword(cursor.getString(cursor
						.getColumnIndex(DBConfig.LOGIN_PASSWORD)));
				info.setRememberPassword(cursor.getInt(cursor
						.getColumnIndex(DBConfig.IS_REMEMBER_PASSWORD)) == flagOn);
				info.setLastLoginTime(cursor.getString(cursor
						.getColumnIndex(DBConfig.LAST_LOGIN_TIME)));
			}
			cursor.close();
			return info;
		} else {
			return info;
		}
	}

	/**
	 * 根据用户ID更新最后一次登录时间
	 * 
	 * @param userInfo
	 * @return
	 */
	public long updateLastLoginTime(UserInfo userInfo) {
		long result = -1;
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues content = new ContentValues();
			content.put(DBConfig.LAST_LOGIN_TIME, userInfo.getLastLoginTime());
			// The result is the number of rows changed: 1 for an existing id, 0 when no row has
			// that id, and -1 only when dbHelper is null.
			result = db.update(DBConfig.USER_INFO_TABLE, content, DBConfig.USER_ID + "=?", new String[]{String.valueOf(userInfo.getId())});
			db.close();
		}
		return result;
	}
}
