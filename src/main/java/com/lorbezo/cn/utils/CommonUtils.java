/*
 * Process-wide shared state and constants: a Netty channel context, mutable flags and counters,
 * string tags naming device kinds on the event bus, integer event codes, and a builder for a map
 * from numeric codes to device tags. Every member is static, so all readers and writers in the
 * process see one copy. Several tags hold the same string, so a match on such a tag cannot tell
 * those device kinds apart.
 */
package com.lorbezo.cn.utils;

import io.netty.channel.ChannelHandlerContext;

import java.util.HashMap;
import java.util.Map;

public class CommonUtils {

		    //UDP服务器是否允许TCP连接服务器
	public static boolean IS_ALLOW_TCP_CONNECT=true;
	public static final String RXBUS_GLOBAL_CCUID="CCUID";  //CCUID
	public static final String RXBUS_GLOBAL_CCUID_NAME="CCUIDNAME";  //CCUIDNAME



	/**
	 * Unset here, so it is null until some code assigns it; one context is shared by every caller,
	 * and each new assignment replaces it for all of them.
	 */
	public static ChannelHandlerContext ctxs;  //handler连接



	/**
	 * Builds a new HashMap on each call, so a caller can change its copy without touching anyone
	 * else's. Keys are numeric strings: get("15") returns "KONKE_ZIGBEE_DooYa", while a code
	 * outside "10" to "21", or a padded key like "015", returns null. Keys "18" to "21" all return
	 * "KONKE_ZIGBEE_SHORTCUTPANEL", so inverting the map loses three of those four codes.
	 */
	public static Map<String,String > setKokenRule(){
		Map<String,String> map=new HashMap<String,String>();
		map.put("10","KONKE_ZIGBEE_DOORCONTACT");
		map.put("11","KONKE_ZIGBEE_WATERSENSOR");
		map.put("12","KONKE_ZIGBEE_SMOKESENSOR");
		map.put("13","KONKE_ZIGBEE_GASSENSOR");
		map.put("14","KONKE_ZIGBEE_HUMANBODYINFRAREDSENSOR");
		map.put("15","KONKE_ZIGBEE_DooYa");
		map.put("16","KONKE_ZIGBEE_KONKELOCK");//门锁
		map.put("17","KONKE_ZIGBEE_ALERTOR");
		map.put("18","KONKE_ZIGBEE_SHORTCUTPANEL");  //情景屏
		map.put("19","KONKE_ZIGBEE_SHORTCUTPANEL");
		map.put("20","KONKE_ZIGBEE_SHORTCUTPANEL");  //路灯
		map.put("21","KONKE_ZIGBEE_SHORTCUTPANEL");  //单个路灯

		return map;
	}
	/**
	 * Starts at 1; as a plain mutable static, every reader gets whatever value was written last.
	 */
	public static int CenterCode=1; //当前的中控ccuID
	public static int COUNTS=0; //while循环重连的次数  四声加入清零


	public static final String RXBUS_CURTAIN = "KONKE_ZIGBEE_DooYa";  //表示rxbus 里面的开合罩标识
	public static final String RXBUS_DOOR_SENSOR = "KONKE_ZIGBEE_DOORCONTACT";  //门磁感应器
	public static final String RXBUS_WATER = "KONKE_ZIGBEE_WATERSENSOR";  //水浸感应器
	public static final String RXBUS_SMOKE = "KONKE_ZIGBEE_SMOKESENSOR";  //烟感器
	public static final String RXBUS_FUEL_GAS = "KONKE_ZIGBEE_GASSENSOR";  //可燃气体2
	/**
	 * This constant, the single-lamp panel constant and both scene-panel constants below all equal
	 * "KONKE_ZIGBEE_SHORTCUTPANEL", so an equals test against any one of them also matches the
	 * other three.
	 */
	public static final String RXBUS_KK_DUAL_STREET_LAMP_CONTROL_PANEL="KONKE_ZIGBEE_SHORTCUTPANEL";  //双火路灯控制面板
	public static final String RXBUS_KK_SINGLE_STREET_LAMP_CONTROL_PANEL="KONKE_ZIGBEE_SHORTCUTPANEL";  //单火路灯控制面板
	public static final String RXBUS_KK_KONKELOCK="KONKE_ZIGBEE_KONKELOCK";  //KK 门锁
	public static final String RXBUS_KK_ACOUSTS_OPTIC="KONKE_ZIGBEE_ALERTOR";   //声光报警器
	public static final String RXBUS_KK_SCENE_PANEL="KONKE_ZIGBEE_SHORTCUTPANEL";   //场景屏
	public static final String RXBUS_KK_SHORTCUTPANEL="KONKE_ZIGBEE_SHORTCUTPANEL";   //场景屏
	public static final String RXBUS_PEOPLE_SENSOR = "KONKE_ZIGBEE_HUMANBODYINFRAREDSENSOR";  //人体红外感应器
	//==========事件总线数据标识==============//
	public static final int  RXBUS_HOME_LOCATION=1000; //首页滑块位置
	public static final int  RXBUS_HOME_UPDATA_TYPE=1001; //首页更新UI
	public static final int  RXBUS_SCAN_WEB=1002; //扫码结束
	public static final int  RXBUS_DEV_STATE=1003; //设备上下线状态
	public static final int  RXBUS_ALARMNOTIFYEVENT_GLAG=1004; //主动推送消息
	/**
	 * This value and RXBUS_SENCE_CONDITION below are both 1005, so a receiver that switches on the
	 * number handles them as one code.
	 */
	public static final int  RXBUS_ROUSE_CCUID=1005; //添加中控后刷新

	//==========场景模块界面标识==============//
	public static final int  RXBUS_SENCE_CONDITION=1005; //场景编辑条件
	public static final int  RXBUS_SENCE_UPDATA_SENCE_ID=1006; //场景sence_id
	public static final int  RXBUS_SENCE_AUTO=1007; //自动化场景关闭
	public static final int  RXBUS_SENCE_AUTO_ACTIVE=1008; //自动化条件创建
	public static final int  RXBUS_SENCE_ERRDESC=1009; //提示错误信息
	public static final int  RXBUS_SENCE_AUTO_ALTER_ACTIVE=1010; //编辑自动化条件动作
	public static final int  RXBUS_SENCE_AUTO_ALTER_CONDITION=1011;  //编辑自动化条件
	public static final int  RXBUS_SOLRINOR_CAMERA=1015;  //i-Think 摄像头通讯
	public static final int  RXBUS_ADD_PANEL=1012;   //打开按键面
	public static final int  RXBUS_TYTATOKEN_SESSION=1013;  //登录云服务
	public static final int  RXBUS_SENCE_HOME_ADDRESS=1014;  //智能家居帮助界面跳转到添加按键界面

	//==========事件总线数据类型==============//
	public static final String RXBUS_HOME_DATA_1="1"; //首页+类型
	public static final String RXBUS_HOME_DATA_2="2"; //首页设备类型
	public static final String RXBUS_HOME_DATA_3="3"; //首页情景类型
	public static final String RXBUS_HOME_DATA_4="4"; //首页智能类型
	public static final String RXBUS_HOME_DATA_5="5"; //首页家电


	//==========事件总线指令通知==============//

	public static  final  String RXBUS_CCUID_NOMAL="NOBIND";  //未绑定
	/**
	 * Push-event names are plain strings, so a match must use equals with exact case.
	 */
	public static final String RXBUS_ALARMNOTIFYEVENT="AlarmNotifyEvent";
	public static final String RXBUS_DEVICESTATUSCHANGEDPUSHEVENT="DeviceStatusChangedPushEvent";  //设备属性上报
	public static final String RXBUS_DEVICESDELETEPUSHEVENT="DevicesDeletePushEvent";


	public static boolean  IsEncrypt=false;  //是否为二次开发项目
	public static boolean IS_VERIFY=false;  //是否为二次开发项目

	/**
	 * Package-private, so only classes in this package can read these idle limits; they are bare
	 * ints, and only their comments give the unit.
	 */
	final static int READ_IDEL_TIME_OUT = 4; // 读操作空闲4s
	final static int WRITE_IDEL_TIME_OUT = 5;// 写操作空闲5s
	final static int ALL_IDEL_TIME_OUT = 7; // 读写全部空闲7s;

}
