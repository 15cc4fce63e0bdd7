/*
 * Shares app-wide constants: broadcast actions with their extra keys, the preferences file and
 * keys, TCP message tags, grid paging sizes, network types and the weekly repeat mask. The week
 * values are one bit per day, Monday 0x01 to Sunday 0x40, so WEEK_ALL is 0x7F, weekends 0x60 and
 * workdays 0x1F, and WEEK_VALUES lists them in bit order. REGULAREX joins the fields of the
 * NetUtil command strings.
 */
package rici.roplug.open.common.util;

/**
 * 程序常量配置文件
 * 
 */
public class CommonConfig {
	/**
	 * 远程控制异常-单个插座断电
	 */
	public static final String REPORT_EXCEPTION_OFF_ONE = "one_off";
	/**
	 * 远程控制异常-单个插座通电
	 */
	public static final String REPORT_EXCEPTION_ON_ONE = "one_on";
	/**
	 * 远程控制异常-所有插座断电
	 */
	public static final String REPORT_EXCEPTION_OFF_ALL = "all_off";
	/**
	 * 远程控制异常-所有插座通电
	 */
	public static final String REPORT_EXCEPTION_ON_ALL = "all_on";
	/**
	 * Broadcast action for electricity updates; SOCKET_ELECTRIC_DATA below is its matching extra
	 * key, and the state pair after it follows the same pattern.
	 */
	public final static String SOCKET_ELECTRIC_CHANGED_BRAODCASE = "com.alsafen.y308.socket_electric_changed";
	
	public final static String SOCKET_ELECTRIC_DATA = "socket_electric_data";
	public final static String SOCKET_STATE_CHANGED_BRAODCASE = "com.alsafen.y308.socket_state_changed";
	public final static String SOCKET_STATE_DATA = "socket_state_data";
	/**
	 * Preferences file that NetUtil.isNetConnected writes the Wi-Fi SSID into.
	 */
	public static final String SYSTEM_PERFERENCE_NAME = "RICI_Y308_PRE";
	public static final float DEFAULT_ELECTRIC_PRICE = 1.25f;
	public final static int SOCKET_GRIDLAYOUT_COLUMN = 3;
	public final static int SOCKET_GRIDLAYOUT_ROW = 4;
	/**
	 * Items per grid page: 3 columns times 4 rows gives 12.
	 */
	public final static int SOCKET_GRIDLAYOUT_PAGE_ITEM_COUNT = SOCKET_GRIDLAYOUT_COLUMN*SOCKET_GRIDLAYOUT_ROW;
	/**
	 * Tag strings for TCP messages; TCP_POWER_INFO and GET_POWER_INFO share the value power_info,
	 * so a match on one string matches both.
	 */
	public final static String TCP_GET_DEV_INFO = "get";
	public final static String TCP_SET_DEV_INFO = "set";
	public final static String TCP_POWER_INFO = "power_info";
	public final static String GET_POWER_INFO = "power_info";
	public final static String TCP_CLIENT_AP_INFO = "client_ap_info";
	public final static String TCP_UPDATE_INFO = "update";
	public final static String TCP_NOTIFY_INFO="notify_console_info";
	public final static String TCP_ACK_STATUS_INFO = "ack";
	/**
	 * A suffix or contains test on tick_pkt would also match reply_tick_pkt, so these two must be
	 * compared as whole strings.
	 */
	public final static String TCP_TICK = "tick_pkt";
	public final static String TCP_DISCONNECT_INFO = "disconnect";
	public final static String TCP_ZGB_NET_CHANGE = "zgb_net_change";
	public final static String TCP_REPLY_TICK = "reply_tick_pkt";
	
	public static final String TERMINAL_RECEPTACLE_STRING = "receptacle";
	/**
	 * 正则表达式定界符
	 */
	public static final String REGULAREX = "#";
	/**
	 * 定时功能正则表达式定义符
	 */
	public static final String TIMING_FUNCTION_REGULAREX = ",";
	/**
	 * 是否第一次打开APP
	 */
	public final static String IS_FIRST_OPEN_KEY = "is_first_open";
	/**
	 * 连接的插座KEY
	 */
	public final static String CONNECTED_SOCKET_PREFERENCE_KEY = "connected_socket_key";
	/**
	 * 定时功能KEY
	 */
	public final static String TIMING_FUNCTION_PREFERENCE_KEY = "timing_function_key";
	/**
	 * UDP服务器地址
	 */
	public final static String SERVER_IP = "203.0.113.10";
	/**
	 * UDP服务器连接端口
	 */
	public final static int SERVER_UDP = 10000;
	
	/**
	 * 插座网络类型-离线
	 */
	public final static int NET_OFFLINE = 0;
	/**
	 * 插座网络类型-局域网
	 */
	public final static int NET_LOCAL = 1;
	/**
	 * 插座网络类型-远线
	 */
	public final static int NET_ROMOTE = 2;
	
	/**
	 * 每周循环模式数値-周一
	 */
	public final static int WEEK_MENDAY = 0x01;
	/**
	 * 每周循环模式数値-周二
	 */
	public final static int WEEK_TUESDAY = 0x02;
	/**
	 * 每周循环模式数値-周三
	 */
	public final static int WEEK_WEDNESDAY = 0x04;
	/**
	 * 每周循环模式数値-周四
	 */
	public final static int WEEK_THURSDAY = 0x08;
	/**
	 * 每周循环模式数値-周五
	 */
	public final static int WEEK_FRIDAY = 0x10;
	/**
	 * 每周循环模式数値-周六
	 */
	public final static int WEEK_SATURDAY = 0x20;
	/**
	 * 每周循环模式数値-周日
	 */
	public final static int WEEK_SUNDAY = 0x40;
	/**
	 * 每周循环模式数値-所有
	 */
	public final static int WEEK_ALL = WEEK_MENDAY|WEEK_TUESDAY|WEEK_WEDNESDAY|WEEK_THURSDAY|WEEK_FRIDAY|WEEK_SATURDAY|WEEK_SUNDAY;
	/**
	 * 每周循环模式数値-周末
	 */
	public final static int WEEK_WORKEND = WEEK_SATURDAY|WEEK_SUNDAY;
	/**
	 * 每周循环模式数値-工作日
	 */
	public final static int WEEK_WORKDAY = WEEK_MENDAY|WEEK_TUESDAY|WEEK_WEDNESDAY|WEEK_THURSDAY|WEEK_FRIDAY;
	
	/**
	 * 每周循环模式按位设置
	 */
	public static final int[] WEEK_VALUES ={WEEK_MENDAY,WEEK_TUESDAY,WEEK_WEDNESDAY,WEEK_THURSDAY,WEEK_FRIDAY,WEEK_SATURDAY,WEEK_SUNDAY};
	/**
	 * 每周循环模式分隔符
	 */
	public final static String WEEK_REGULAREX = "、";
	
}
