/*
 * Holds the protocol vocabulary shared by the Wi-Fi code: field separators, terminal type
 * keywords, and report and TCP command tokens, all as public, non-final fields on one lazily
 * created object. Callers read them through getInstance(), as WifiUtil.linkNewConnected does with
 * the "#" separator, and genSearchDevice turns a DeviceInfo type code into the matching terminal
 * keyword.
 */
package com.alsafen.wifi.util;

import com.alsafen.wifi.bean.DeviceInfo;

public class SystemArgument {
	/**
	 * Created by the first getInstance() call and returned by every later one, so a change to any
	 * public field here is seen by every reader.
	 */
	private static volatile SystemArgument instance = null;
	public String DEFAULT_LINK_PASSWORD = "ExamplePass";
	/**
	 * Separator between the fields of a TCP message; linkNewConnected also ends its message with
	 * it.
	 */
	public String REGULAREX = "#";
	public String WEEK_REGULAREX = "、";
	public String BEAN_REGULAREX = "@";
	public String LIST_ITEM_REGULAREX = ",";
	public String TERMINAL_LIGHT = "light";
	public String TERMINAL_DOOR = "door";
	public String TERMINAL_CURTAIN = "curtain";
	public String TERMINAL_SOCKET = "receptacle";
	public String TERMINAL_GAS_CHECK = "gas";
	public String TERMINAL_NEW_WIND = "wind";
	public String TERMINAL_INFRARED = "infrared";
	public String TERMINAL_AIR_CLEAN = "clean";
	public String TERMINAL_MASSAGE = "massage";
	public String TERMINAL_WATER_HEATER = "heater";
	public String tERMINAL_TOUCH = "touch";
	public String REPORT_EXCEPTION_BRIGHT = "bright";
	public String REPORT_EXCEPTION_ON_ALL = "all_on";
	public String REPORT_EXCEPTION_OFF_ALL = "all_off";
	public String REPORT_EXCEPTION_ON_ONE = "one_on";
	public String REPORT_EXCEPTION_OFF_ONE = "one_off";

	public String REPORT_EXCEPTION_STEP_INCREASE = "step_increase";
	public String REPORT_EXCEPTION_STEP_DECREASE = "step_decrease";
	public String REPORT_EXCEPTION_STEP_INCREASE_ALL = "step_increase_all";
	public String REPORT_EXCEPTION_STEP_DECREASE_ALL = "step_decrease_all";

	/**
	 * GET_POWER_INFO and TCP_POWER_INFO hold the same text, so a received token alone can't tell
	 * which of the two was meant.
	 */
	public String GET_POWER_INFO = "power_info";
	public String TCP_CHECK_DEVICE_STRING = "check";
	public String TCP_NOTIFY_INFO = "notify_console_info";
	public String TCP_SET_DEV_INFO = "set";
	public String TCP_GET_DEV_INFO = "get";
	public String TCP_UPDATE_INFO="update";
	public String TCP_ACK_STATUS_INFO = "ack";
	public String TCP_ACK_SYNC_STATUS_INFO = "ack_sync";
	public String TCP_DISCONNECT_INFO = "disconnect";
	public String TCP_ZGB_NET_CHANGE = "zgb_net_change";
	public String TCP_TICK = "tick_pkt";
	public String TCP_REPLY_TICK = "reply_tick_pkt";
	public String TCP_CLIENT_AP_INFO = "client_ap_info";
	public String TCP_POWER_INFO = "power_info";
	public String TCP_ACK_ADD_DEV = "ack_add_dev";
	public String TCP_SET_PASSWD = "set_passwd";
	public String TCP_ACK_SET_PASSWD = "ack_set_passwd";
	public String TCP_CHECK_PASSWD = "check_passwd";
	public String TCP_ACK_CHECK_PASSWD = "ack_check_passwd";
	public String TCP_ACCEPT_NOT_MATCH = "accept_not_match";
	public String GAS_AIARM_ON = "alarm_on";
	public String GAS_AIARM_OFF = "alarm_off";
	public String GAS_LED_ON = "led_on";
	public String GAS_LED_OFF = "led_off";
	public String TCP_BIND_NEW_WIND = "bind";
	public String TCP_ACK_BIND = "ack_bind";
	public String TCP_NEW_WIND_POWER = "power";
	public String TCP_SOCKET_POWER = "onoff";
	public String TCP_SET_ADD_DEV_TO_SERVER = "add_dev_to_server";
	
	public String TCP_DELETE="delete";

	public static SystemArgument getInstance() {
		if (instance == null)
			instance = new SystemArgument();
		return instance;
	}

	/**
	 * Switches on the type code and falls back to an empty string for any code without a case: 700
	 * gives "receptacle", 200 gives "curtain", while 800 and 300 give "". The keywords are read
	 * through getInstance(), not through this.
	 */
	public String genSearchDevice(int device_type) {
		String device_type_string = "";
		switch (device_type) {
		case DeviceInfo.RICI_DEVICE_Y325:
			device_type_string = getInstance().TERMINAL_LIGHT;
			break;
		case DeviceInfo.RICI_DEVICE_DANAUS:
			device_type_string = getInstance().TERMINAL_GAS_CHECK;
			break;
		case DeviceInfo.RICI_DEVICE_NEW_WIND:
			device_type_string = getInstance().TERMINAL_NEW_WIND;
			break;
		case DeviceInfo.RICI_DEVICE_Y308:
			device_type_string = getInstance().TERMINAL_CURTAIN;
			break;
		case DeviceInfo.RICI_DEVICE_SOCKET:
			device_type_string = getInstance().TERMINAL_SOCKET;
			break;
		case DeviceInfo.RICI_DEVICE_INFRARED:
			device_type_string = getInstance().TERMINAL_INFRARED;
			break;
		case DeviceInfo.RICI_DEVICE_AIR_CLEAN:
			device_type_string = getInstance().TERMINAL_AIR_CLEAN;
			break;
		case DeviceInfo.RICI_DEVICE_MASSAGE:
			device_type_string = getInstance().TERMINAL_MASSAGE;
			break;
		case DeviceInfo.RICI_DEVICE_WATER_HEAT:
			device_type_string = getInstance().TERMINAL_WATER_HEATER;
			break;
		default:
			break;
		}
		return device_type_string;
	}
}
