/*
 * Holds one lazily created shared instance. It keeps a firmware-version map and looks up
 * repeat-mode labels from string resources by name.
 */
package rici.roplug.open.application;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * 插座库的全局数据(单例)：服务器各固件类型的最新版本、定时循环模式的文字
 */
public class MainApplication {

	/**
	 * volatile makes the double-checked locking in getInstance hand other threads a fully built
	 * object.
	 */
	private static volatile MainApplication instance = null;

	/** 固件类型 -> 服务器上的最新固件版本，登录时由服务器下发 */
	public Map<Integer, Integer> deviceFirmwareVersionMap = new HashMap<Integer, Integer>();

	/** getDayMessage 1~4 对应的字符串资源名：每天、周末、工作日、仅一次 */
	private static final String[] DAY_MESSAGE_NAMES = { "roplug_every_day", "roplug_weekend", "roplug_workday", "roplug_once" };

	public static MainApplication getInstance() {
		if (instance == null) {
			synchronized (MainApplication.class) {
				if (instance == null) {
					instance = new MainApplication();
				}
			}
		}
		return instance;
	}

	public Map<Integer, Integer> getDeviceFirmwareVersionMap() {
		// Returns the live map, not a copy, so changes made through it are seen by every caller.
		return deviceFirmwareVersionMap;
	}

	/**
	 * 循环模式的文字
	 * @param type 1 每天，2 周末，3 工作日，4 仅一次，5 周六，6 周日，7 第dayIndex天(0 周一 … 6 周日)
	 */
	public String getDayMessage(int type, Context context, int dayIndex) {
		Resources resources = context.getResources();
		// Types 1..4 index the name array at type - 1, so type 3 resolves roplug_workday. Types 5
		// and 6 take entries 5 and 6 of roplug_week_days, and any other type uses dayIndex.
		if (type <= DAY_MESSAGE_NAMES.length) {
			return resources.getString(resources.getIdentifier(DAY_MESSAGE_NAMES[type - 1], "string", context.getPackageName()));
		}
		String[] weekDays = resources.getStringArray(resources.getIdentifier("roplug_week_days", "array", context.getPackageName()));
		if (type == 5) {
			return weekDays[5];
		}
		if (type == 6) {
			return weekDays[6];
		}
		return weekDays[dayIndex];
	}
}
