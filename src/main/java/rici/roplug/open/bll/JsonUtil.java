/*
 * Converts between the app's SendRemoteInfo bean and the JSON text exchanged with the server, in
 * both directions. decodeMessageJSON parses a reply, stores its command and error code, then
 * dispatchCommand picks parse helpers by command; these fill the same bean, its RemoteDevice, its
 * timer data and its electricity entries. Replies with command 3001 go on to parseServerPush,
 * which routes a second time by notification_type. encodeMessageJSON writes a common set of header
 * fields and then the fields for one command. Parsing also writes firmware versions into
 * MainApplication's map and asks SocketBLL which timer device ids to keep.
 */
package rici.roplug.open.bll;

import android.util.Base64;

import com.alsafen.wifi.util.L;
import com.alsafen.wifi.util.SystemArgument;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rici.roplug.open.application.MainApplication;
import rici.roplug.open.bll.bean.RemoteDevice;
import rici.roplug.open.bll.bean.SendRemoteInfo;
import rici.roplug.open.bll.bean.TimingFunctionInfo;

/**
 * @说明:网络数据通讯管理
 * 
 *
 */
public class JsonUtil {
	public static final int NETWORK_ERROR_EPIPE = 1;
	public static final int NETWORK_ERROR_TIMEOUT = 2;

	
	//服务器指令
	public final static int JSON_COMMAND_REGISTE = 2000; //注册
	/**
	 * Each code here is written as the "command" value by encodeMessageJSON and is compared with
	 * the reply's command in dispatchCommand, so a request and its reply are matched by the same
	 * number.
	 */
	public final static int JSON_COMMAND_LOGIN = 2001;   //登录	
	public final static int JSON_COMMAND_MODIFY_PASSWORD = 2002;   //修改密码
	public final static int JSON_COMMAND_GET_ALL_DEVICE = 2100; //获取设备
	public final static int JSON_COMMAND_ADD_DEVICE = 2101;   //添加设备
	public final static int JSON_COMMAND_GET_GAS_CHECK_INFO = 2200; //请求燃气检测仪当前信息
	public final static int JSON_COMMAND_GET_GAS_CHECK_HISTORY_INFO = 2201;   //请求燃气检测仪历史信息
	public final static int JSON_COMMAND_SET_GAS_CHECK_LED = 2202;   //设置LED灯
	public final static int JSON_COMMAND_SET_GAS_CHECK_ALARM = 2203;   //设置报警状态
	public final static int JSON_COMMAND_SET_GAS_CHECK_NAME = 2204;     //设置设备名称
	public final static int JSON_COMMAND_DELETE_GAS_CHECK = 2205;     //删除设备
	public final static int JSON_COMMAND_GET_NEW_WIND_INFO = 2300;     //获取当前设备信息
	public final static int JSON_COMMAND_SET_NEW_WIND_POWER = 2301;    //设置新风机开关机
	public final static int JSON_COMMAND_BIND_NEW_WIND_GAS_CHECK = 2302;   //绑定新风机和燃气检测仪
	public final static int JSON_COMMAND_SET_NEW_WIND_NAME = 2303;    //设置设备名称
	public final static int JSON_COMMAND_DELETE_NEW_WIND = 2304;  //删除设备
	public final static int JSON_COMMAND_SEND_INFRARED = 2400;  //发送红外指令
	/**
	 * Sits in the 25xx range with the socket codes but is handled by its own cases in both the
	 * encode and the dispatch switches.
	 */
	public final static int JSON_COMMAND_FIRMWARE_UPDATE = 2511;  //固件升级
	
	
	
	//电源插座
	public final static int JSON_COMMAND_GET_SOCKET_REAL_TIME_ELECTRICITY = 2500; //获取实时功率
	public final static int JSON_COMMAND_GET_SOCKET_YEAR_ELECTRICITY	= 2501 ;   //获取年电量
	public final static int JSON_COMMAND_GET_SOCKET_MONTH_ELECTRICITY	= 2502 ;   //获取月电量
	public final static int JSON_COMMAND_GET_SOCKET_DAY_ELECTRICITY = 2503;     //获取日电量
	public final static int JSON_COMMAND_SET_SOCKET_POWER = 2504;     //设置插座开关
	public final static int JSON_COMMAND_SET_SOCKET_NAME = 2505;     //设置设备名称
	public final static int JSON_COMMAND_DELETE_SOCKET = 2506;     //删除设备
	/**
	 * dispatchCommand has no case for this code, so its reply fills only the command and the
	 * result code.
	 */
	public final static int JSON_COMMAND_CLEAR_ELECTRICITY = 2512;     //消除电量

	//定时功能
	public final static int JSON_COMMAND_GET_ALL_TIMING_FUNCTION = 2507; //获取定时功能
	public final static int JSON_COMMAND_ADD_TIMING_FUNCTION = 2508;   //添加定时功能
	public final static int JSON_COMMAND_DELETE_TIMING_FUNCTION = 2509;     //删除定时功能
	public final static int JSON_COMMAND_MODIFY_TIMING_FUNCTION = 2510;     //修改定时功能

	//服务器配置信息
	public final static int JSON_COMMAND_TICKET = 3000;     //获取验票
	//服务器主动推送
	public final static int JSON_COMMAND_SERVER_PUSH = 1000;

	/**
	 * Replies carrying this command are not parsed by command-specific fields; they go to
	 * parseServerPush, which reads notification_type to choose a parser.
	 */
	public final static int JSON_COMMAND_SYNCHRONOUS_MESSAGE = 3001; //服务器同步消息

	// 服务器主动推送
	public final static int JSON_COMMAND_SYNCHRONOUS_DEVICE_ADD = 100; // 设备增加
	/**
	 * These values are compared with the "notification_type" field, not with "command", so they
	 * form a separate number space from the codes above.
	 */
	public final static int JSON_COMMAND_SYNCHRONOUS_DEVICE_DELETE = 101; // 设备删除
	public final static int JSON_COMMAND_SYNCHRONOUS_DEVICE_MODIFY = 102; // 设备修改
	public final static int JSON_COMMAND_SYNCHRONOUS_DEVICE_ONOFF_LINE = 201; // 设备上下线
	public final static int JSON_COMMAND_SYNCHRONOUS_DEVICE_SWITCH_STATE = 202; // 设备开关状态
	public final static int JSON_COMMAND_SYNCHRONOUS_DEVICE_FIRMWARE_UPDATE_RESULT = 203; //固件升级结果
	public final static int JSON_COMMAND_SYNCHRONOUS_DEVICE_FIRMWARE_UPDATING = 204;//固件升级中
	public final static int JSON_COMMAND_SYNCHRONOUS_NOTIFICATION_DEVICE_FIRMWARE_CHANGED = 205; //固件版本变化		通知当前固件的版本变化
	public final static int JSON_COMMAND_SYNCHRONOUS_NOTIFICATION_CLEAR_ELECTRICITY = 206; //电量消除

	// 定时功能
	public final static int JSON_COMMAND_SYNCHRONOUS_TIMING_FUNCTION_ADD = 300; // 定时功能增加
	public final static int JSON_COMMAND_SYNCHRONOUS_TIMING_FUNCTION_DELETE = 301; // 定时功能删除
	public final static int JSON_COMMAND_SYNCHRONOUS_TIMING_FUNCTION_MODIFY = 302; // 定时功能修改
	
	/**
	 * Each key string is used twice: as the JSON property name and as the text searched for in the
	 * serialized object. Because the search is a substring match, a key also counts as present
	 * when its text appears inside a longer key or inside a value.
	 */
	private String commandKey = "command";
	private String tagKey = "tag";
	private String clientIdKey = "client_id";
	private String appIdKey = "app_id";
	private String accountKey = "account";
	private String passwordKey = "password";
	private String newPasswordKey = "new_password";
	private String sessionTokenKey = "session_token";
	private String errorCodeKey = "error_code";
	private String userIdKey = "user_id";
	private String totalKey = "total";
	private String devicesKey = "devices";
	private String deviceTypeKey = "device_type";   //设备类型
	private String deviceIdKey = "device_id";       
	private String deviceNameKey = "device_name";	
	private String onlineStateKey = "online_state";	//设备在线状态0：离线	1：在线
	private String resultKey = "result";				//固件升级结果
	
	private String aqiKey = "aqi";   //当前空气质量级别
	private String dataKey = "data";   //统计数据
	private String dateKey = "date";   //统计日期
	private String ledStateKey = "led_state";    //设备LED灯状态
	private String alarmStateKey = "alarm_state";  //设备报警状态
	private String switchStateKey = "switch_state";  //设备开关机状态

	private String bindingDeviceIdKey = "banding_device_id";        //绑定设备id
	private String bindingStateKey = "banding_state";  //绑定状态	0：未绑定	1：已绑定
	private String versionKey = "version";   //当前版本号	
	private String firmwaresKey = "firmwares";   //设备固件信息列表
	private String firmwareVersionKey = "firmware_version";   //固件版本号
	private String upgradingFirmwareStateKey = "upgrading_firmware_state"; //固件升级状态
	private String notificationTypeKey = "notification_type"; //通知类型	100：设备增加	101：设备删除	300：定时功能增加	
	private String infraredCodeKey = "infrared_code"; //红外代码
	private String firmwareTypeKey = "firmware_type";        //固件类型
	
	private String electricVoltageKey = "electric_voltage";  //电压
	private String electricCurrentKey = "electric_current";   //电流
	private String powerKey = "power";   //实时功率
	private String electricityKey = "electricity";   //电量
	private String yearKey = "year";   //年份
	private String monthKey = "month";   //月份
	private String dayKey = "day";   //日期
	
	private String timersKey = "timers";  //定时列表
	private String timerKey = "timer";  //定时	
	private String timingKey = "timing";        //定时时间点 格式 hh:mm
	private String circleKey = "circle";   //定时循环模式
	private String actionKey = "action"; //定时开关时选项	0：关闭	1：打开
	private String enableKey = "enable";    //定时使能标志0：未启用	1：启用	
	
	private String timerIdKey = "timer_id";   //定时ID
	
	
	
	/**
	 * One shared instance. Apart from the key strings it keeps no per-message data in fields, and
	 * each decode builds a fresh bean, so calls do not share parse results.
	 */
	private static volatile JsonUtil instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static JsonUtil getInstance() { 
		if (instance == null) {
			instance = new JsonUtil();
		}
		return instance;
	}
	
	/**
	 * Routes on sendInfo.getCommand(), so decodeMessageJSON must set the command before calling
	 * here. Commands with no case, such as the gas-check, fresh-air, infrared, ticket and password
	 * codes, leave the bean with only its command and result code. Many cases write through
	 * sendInfo.getRemoteDevice(), so that device object must exist in the bean.
	 */
	private void  dispatchCommand(JSONObject js,SendRemoteInfo sendInfo){
		switch (sendInfo.getCommand()) {
		case JSON_COMMAND_REGISTE:		
			parseLoginInfo(js,sendInfo);
			break;
		case JSON_COMMAND_LOGIN:	
			// A login reply carries both session data and the device list, so both parsers run on
			// the same bean, session fields first.
			parseLoginInfo(js,sendInfo);
			parseDeviceList(js,sendInfo);
			break;	
		case	JSON_COMMAND_GET_ALL_DEVICE:		
		case 	JSON_COMMAND_ADD_DEVICE:	
			parseDeviceList(js,sendInfo);
			break;
		case	JSON_COMMAND_GET_SOCKET_REAL_TIME_ELECTRICITY:		
			// Fills id, type and user id first so the readings below land on a device that already
			// has its identity.
			parseDeviceBasic(js,sendInfo);
			try {	
			// Every read uses getString and then a valueOf call. org.json turns a number into its
			// text, so "220.5" and 220.5 both become 220.5f. All five fields share one try, so a
			// JSONException on one field skips the fields after it.
			if(js.toString().contains(electricVoltageKey))   //电压
				sendInfo.getRemoteDevice().setVolage(Float.valueOf(js.getString(electricVoltageKey)));
			else
				L.d("not contain:"+electricVoltageKey);
			if(js.toString().contains(electricCurrentKey))   //电流
				sendInfo.getRemoteDevice().setCurrent(Float.valueOf(js.getString(electricCurrentKey)));
			else
				L.d("not contain:"+electricCurrentKey);
			if(js.toString().contains(powerKey))   //功率
				sendInfo.getRemoteDevice().setPower(Float.valueOf(js.getString(powerKey)));
			else
				L.d("not contain:"+powerKey);
			if(js.toString().contains(electricityKey))   //电量
				sendInfo.getRemoteDevice().setElectricity(Float.valueOf(js.getString(electricityKey)));
			else
				L.d("not contain:"+electricityKey);				
			if(js.toString().contains(switchStateKey))   //开关
				sendInfo.getRemoteDevice().setSwitchState(Integer.valueOf(js.getString(switchStateKey)));
			else
				L.d("not contain:"+switchStateKey);
			} catch (JSONException e) {			
				e.printStackTrace();
			}
			break;
		case 	JSON_COMMAND_GET_SOCKET_YEAR_ELECTRICITY:	
		case 	JSON_COMMAND_GET_SOCKET_MONTH_ELECTRICITY:	
		case 	JSON_COMMAND_GET_SOCKET_DAY_ELECTRICITY:
			// Year, month and day replies share this path. parseSocketElectricity picks the
			// per-entry period key from the same command value.
			parseDeviceBasic(js,sendInfo);
			parseSocketElectricity(js,sendInfo);
			break;
		case 	JSON_COMMAND_SET_SOCKET_POWER:	
			try {	
				parseDeviceBasic(js,sendInfo);
				// Only the switch state is read here. A reply without it leaves the device's
				// previous switch state in place.
				if(js.toString().contains(switchStateKey))   //开关
					sendInfo.getRemoteDevice().setSwitchState(Integer.valueOf(js.getString(switchStateKey)));
				else
					L.d("not contain:"+switchStateKey);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {			
					e.printStackTrace();
				}
			break;
		case	JSON_COMMAND_SET_SOCKET_NAME:	
			try {	
				parseDeviceBasic(js,sendInfo);
				if(js.toString().contains(deviceNameKey))   
				{
					// Names travel as Base64 and are decoded into a String with the platform
					// default charset. The encoder uses getBytes() with the same default, so for
					// example "abc" is sent as "YWJj" and read back as "abc".
					byte[] mByte = Base64.decode(js.getString(deviceNameKey),Base64.DEFAULT);
					sendInfo.getRemoteDevice().setDeviceName(new String(mByte));
				}
				else
					L.d("not contain:"+deviceNameKey);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {			
					e.printStackTrace();
				}
			break;
			
		case 	JSON_COMMAND_DELETE_SOCKET:	
			// Only the identity of the deleted socket is read.
			parseDeviceBasic(js,sendInfo);
			break;
		case	JSON_COMMAND_GET_ALL_TIMING_FUNCTION:		
			parseTimingFunctionList(js,sendInfo);
			break;
		case	JSON_COMMAND_ADD_TIMING_FUNCTION:	
		case	JSON_COMMAND_MODIFY_TIMING_FUNCTION:	
			// Add and modify replies both carry one "timer" object, so they share the single-timer
			// parser.
			parseTimingFunction(js, sendInfo);
			break;
		case JSON_COMMAND_FIRMWARE_UPDATE:
			parseDeviceBasic(js, sendInfo);
			break;
		case	JSON_COMMAND_DELETE_TIMING_FUNCTION:		
			// The TimingFunctionInfo is attached only when timer_id is present and parses as an
			// integer. Otherwise the bean's timer info is left untouched. The push delete case in
			// parseServerPush always attaches one.
			if(js.toString().contains(timerIdKey))   
			{	
				TimingFunctionInfo info = new TimingFunctionInfo();
				try {
					info.setId(Integer.valueOf(js.getString(timerIdKey)));
					sendInfo.setTimingFunctionInfo(info);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {			
					e.printStackTrace();
				}
			}
			break;
		case JSON_COMMAND_SYNCHRONOUS_MESSAGE:
			// Push messages reuse the same bean. parseServerPush records notification_type and
			// fills fields by that type.
			parseServerPush(js, sendInfo);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 计算字符串的MD5摘要
	 *  
	 * @param  string 字符串
	 * @return 十六进制摘要
	 */
	public static String md5(String string) {
	    // Hashes the UTF-8 bytes of the input and returns them as lowercase hex, two characters
	    // per byte. MD5 gives 16 bytes, so the result is always 32 characters.
	    byte[] hash;
	    try {
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    }
	    catch (NoSuchAlgorithmException e) {
	        // MD5 and UTF-8 are required on the standard Java platform, so both checked exceptions
	        // are turned into unchecked ones and callers need no handling.
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    }
	    catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // The mask maps the signed byte to 0..255, for example -1 to 255, which gives "ff".
	        // Values below 16 need a leading zero because toHexString drops it: byte 5 becomes
	        // "05", not "5".
	        if ((b & 0xFF) < 0x10) hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
	/**
	 * @说明:解析登陆信息
	 * @param js Json数据
	 * @param info 保存的地址
	 */
	private void parseLoginInfo(JSONObject js,SendRemoteInfo info){
		// Copies session token, user id and account name into the bean. Each firmwares entry is
		// stored into the app-wide MainApplication map as firmware_type to firmware_version. A
		// later entry with the same type replaces the earlier value.
		try {
			if(js.toString().contains(sessionTokenKey))
				info.setSessionToken(js.getString(sessionTokenKey));
			else
				L.d("not contain:"+sessionTokenKey);
			if(js.toString().contains(userIdKey))
				info.setUserId(js.getString(userIdKey));
			else
				L.d("not contain:"+userIdKey);
			if(js.toString().contains(accountKey))
				info.setUserName(js.getString(accountKey));		
			else
				L.d("not contain:"+accountKey);
			if(js.toString().contains(firmwaresKey)){
				JSONArray array = js.getJSONArray(firmwaresKey);
				Map<Integer, Integer> mDeviceFirmwareVersionMap=new HashMap<Integer, Integer>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);				
					// Only firmware_version is checked. If an entry lacks firmware_type, getString
					// throws JSONException, and the catch below ends the loop, so later entries
					// are not stored.
					if(object.toString().contains(firmwareVersionKey))
						MainApplication.getInstance().deviceFirmwareVersionMap.put(Integer.parseInt(object.getString(firmwareTypeKey)),Integer.parseInt(object.getString(firmwareVersionKey)));
				}			
			}
			else
				L.d("not contain:"+firmwaresKey);
		} catch (JSONException e) {	
			e.printStackTrace();
		}
				
	}
	
	/**
	 * @说明:解析设备不带详细信息的设备基本信息
	 * @param js Json数据
	 * @param info 保存的地址
	 */
	private void parseDeviceBasic(JSONObject js,SendRemoteInfo info){
		// Sets device id and type on info.getRemoteDevice() and the user id on the bean itself.
		// Callers run it before reading command-specific fields. A missing key only logs, so
		// earlier values on the device stay as they were.
		try {
			if(js.toString().contains(deviceIdKey))
				info.getRemoteDevice().setDeviceId(js.getString(deviceIdKey));
			else
				L.d("not contain:"+deviceIdKey);
			// Type arrives as text or as a number and is read as an int, for example "2" becomes
			// 2.
			if(js.toString().contains(deviceTypeKey))
				info.getRemoteDevice().setDeviceType(Integer.valueOf(js.getString(deviceTypeKey)));
			else
				L.d("not contain:"+deviceTypeKey);
			if(js.toString().contains(userIdKey))
				info.setUserId(String.valueOf(js.getString(userIdKey)));
			else
				L.d("not contain:"+userIdKey);
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * @说明:解析设备列表
	 * @param js Json数据
	 * @param info 保存的地址
	 */
	private void parseDeviceList(JSONObject js,SendRemoteInfo info){
		// "total" gates the array. If total is 0 or below, or if it is absent and the bean's total
		// is not positive, "devices" is ignored and setDeviceInfo is not called. When the array is
		// read, its own length drives the loop: total 5 with three entries yields three devices.
		try {
			if(js.toString().contains(totalKey))
				info.setTotal(Integer.valueOf(js.getString(totalKey)));	
			else
				L.d("not contain:"+totalKey);
			if(info.getTotal()>0&&js.toString().contains(devicesKey)){
				JSONArray array = js.getJSONArray(devicesKey);
				ArrayList<RemoteDevice> devicesList = new ArrayList<RemoteDevice>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);	
					
					// Each array entry becomes a new RemoteDevice, independent of the bean's own
					// getRemoteDevice().
					RemoteDevice result = new RemoteDevice();
					if(object.toString().contains(resultKey))   //固件升级结果
						result.setResult(Integer.valueOf(object.getString(resultKey)));
					else
						L.d("not contain:"+resultKey);
					if(object.toString().contains(firmwareVersionKey))   //当前固件的版本
						result.setCurrentFirmwareVersion(Integer.valueOf(object.getString(firmwareVersionKey)));
					else
						L.d("not contain:"+firmwareVersionKey);
					if(object.toString().contains(upgradingFirmwareStateKey))   //固件升级状态
						result.setFirmwareUpdateState(Integer.valueOf(object.getString(upgradingFirmwareStateKey)));
					else
						L.d("not contain:"+upgradingFirmwareStateKey);
					if(object.toString().contains(firmwareTypeKey))   //固件类型
						result.setFirmwareType(Integer.valueOf(object.getString(firmwareTypeKey)));
					else
						L.d("not contain:"+firmwareTypeKey);
					if(object.toString().contains(deviceIdKey))   //设备id
						result.setDeviceId(object.getString(deviceIdKey));
					else
						L.d("not contain:"+deviceIdKey);			
					if(object.toString().contains(deviceTypeKey))   //设备类型
						result.setDeviceType(Integer.valueOf(object.getString(deviceTypeKey)));
					else
						L.d("not contain:"+deviceTypeKey);
					// Tries the Base64 form first. If decoding or reading throws, for example when
					// Android's decoder rejects bad input, the catch stores the raw string
					// instead.
					try {
					if(object.toString().contains(deviceNameKey))   
					{
						byte[] mByte = Base64.decode(object.getString(deviceNameKey),Base64.DEFAULT);
						result.setDeviceName(new String(mByte));
					}

					else
						L.d("not contain:"+deviceNameKey);
					} catch (Exception e) {
						if(object.toString().contains(deviceNameKey))   
							result.setDeviceName(object.getString(deviceNameKey));
						else
							L.d("not contain:"+deviceNameKey);	
					}
					
					// online_state 1 maps to device state 16, and any other integer maps to 4.
					// parseServerPush uses the same mapping.
					if(object.toString().contains(onlineStateKey))   //设备在线状态
						result.setDeviceState(Integer.valueOf(object.getString(onlineStateKey))==1?16:4);
					else
						L.d("not contain:"+onlineStateKey);
					if(object.toString().contains(aqiKey))   //当前空气质量级别
						result.setAiq(Integer.valueOf(object.getString(aqiKey)));
					else
						L.d("not contain:"+aqiKey);
					if(object.toString().contains(ledStateKey))   //Led灯状态
						result.setLedState(Integer.valueOf(object.getString(ledStateKey)));
					else
						L.d("not contain:"+ledStateKey);
					if(object.toString().contains(alarmStateKey))   //报警状态
						result.setAlarmState(Integer.valueOf(object.getString(alarmStateKey)));
					else
						L.d("not contain:"+alarmStateKey);
					// Unlike the other fields, a missing switch_state is not logged.
					if(object.toString().contains(switchStateKey))   //开关机状态
						result.setSwitchState(Integer.valueOf(object.getString(switchStateKey)));
					// A non-empty binding id marks the device as bound (state 1). An empty id
					// stores "" and state 0. When the key is absent, neither binding field is set.
					if(object.toString().contains(bindingDeviceIdKey))   //绑定设备id
					{
						
						String bindingId = object.getString(bindingDeviceIdKey);
						
						if(bindingId!=null&&bindingId.length()>0){
							
							result.setBindingDeviceId(bindingId);
							result.setBindingState(1);
							
						}
						else{
							
							result.setBindingDeviceId("");
							result.setBindingState(0);
							
						}				
							
						
					}
					
					devicesList.add(result);
				}
				// The list is stored only after every entry has parsed. A JSONException in any
				// entry skips this line, so no partial list reaches the bean.
				info.setDeviceInfo(devicesList);			
			}
		} catch (JSONException e) {			
			e.printStackTrace();
		}
				
	}
	/**
	 * @说明:解析电量统计
	 * @param js Json数据
	 * @param info 保存的地址
	 */
	private void parseSocketElectricity(JSONObject js,SendRemoteInfo info){
		// Works like parseDeviceList: "data" is read only when total is positive. "date" is read
		// afterwards in either case.
		try {
			if(js.toString().contains(totalKey))
				info.setTotal(Integer.valueOf(js.getString(totalKey)));	
			else
				L.d("not contain:"+totalKey);
			if(info.getTotal()>0&&js.toString().contains(dataKey)){
				JSONArray array = js.getJSONArray(dataKey);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);					
						String key = null;
						// info.getCommand() picks the period key per entry. For example, command
						// 2502 with {"month":"3","electricity":"1.2"} calls
						// addSocketElectricity("3","1.2").
						switch (info.getCommand()) {
						case 	JSON_COMMAND_GET_SOCKET_YEAR_ELECTRICITY:		
							if(object.toString().contains(yearKey))
								key=object.getString(yearKey);
							else
								L.d("not contain:"+yearKey);
							break;
						case 	JSON_COMMAND_GET_SOCKET_MONTH_ELECTRICITY:		
							if(object.toString().contains(monthKey))
								key=object.getString(monthKey);
							else
								L.d("not contain:"+monthKey);
							break;
						case 	JSON_COMMAND_GET_SOCKET_DAY_ELECTRICITY:		
							if(object.toString().contains(dayKey))
								key=object.getString(dayKey);
							else
								L.d("not contain:"+dayKey);
							break;
						}
						// If the period key is missing, key is still null here and the reading is
						// added under a null key.
						if(object.toString().contains(electricityKey))
							info.addSocketElectricity(key, object.getString(electricityKey));
						else
							L.d("not contain:"+electricityKey);
					
					
				}			
			}
			if(js.toString().contains(dateKey))
				info.setDate(js.getString(dateKey));
			else
				L.d("not contain:"+dateKey);
		} catch (JSONException e) {			
			e.printStackTrace();
		}
				
	}
	
	/**
	 * @说明:解析服务器主动推送
	 * @param js Json数据
	 * @param info 保存的地址
	 */
	private void parseServerPush(JSONObject js,SendRemoteInfo info){
		// Stores notification_type on the bean before the switch, so an unknown type still records
		// its value and parses nothing else.
		try {
			if(js.toString().contains(notificationTypeKey))
			{
				int type = Integer.valueOf(js.getString(notificationTypeKey));
				info.setNotificationType(type);

				switch (type) {
				case JSON_COMMAND_SYNCHRONOUS_DEVICE_ADD://100
					// A device-add push carries "total" and "devices" at top level, the same shape
					// as a device list reply, so the list parser is reused.
					this.parseDeviceList(js, info);
					break;
				case JSON_COMMAND_SYNCHRONOUS_DEVICE_DELETE://101
				case JSON_COMMAND_SYNCHRONOUS_DEVICE_FIRMWARE_UPDATING://204
					// Delete and firmware-updating pushes carry only device identity.
					this.parseDeviceBasic(js, info);
					break;
				case JSON_COMMAND_SYNCHRONOUS_DEVICE_MODIFY://102		
					this.parseDeviceBasic(js, info);

						// Any failure while reading or decoding the name is only printed, and the
						// device keeps whatever name it had.
						try {
							if (js.toString().contains(deviceNameKey))
							{
								byte[] mByte = Base64.decode(js.getString(deviceNameKey), Base64.DEFAULT);
								info.getRemoteDevice().setDeviceName(new String(mByte));
							} else
								L.d("not contain:" + deviceNameKey);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					break;
				case JSON_COMMAND_SYNCHRONOUS_DEVICE_ONOFF_LINE://201
					this.parseDeviceBasic(js, info);
					try {
						if (js.toString().contains(onlineStateKey))
						{		
							Boolean state = Integer.valueOf(js.getString(onlineStateKey)) == 1;
							// Same 1 maps to 16, otherwise 4, mapping as in the device list.
							info.getRemoteDevice().setDeviceState(state ? 16 : 4);
						}
						 else
							L.d("not contain:" + onlineStateKey);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case JSON_COMMAND_SYNCHRONOUS_DEVICE_SWITCH_STATE://202
					this.parseDeviceBasic(js, info);
					if (js.toString().contains(switchStateKey)) 
						info.getRemoteDevice().setSwitchState(Integer.valueOf(js.getString(switchStateKey)));
					 else
						L.d("not contain:" + switchStateKey);
					break;
				case JSON_COMMAND_SYNCHRONOUS_DEVICE_FIRMWARE_UPDATE_RESULT://203
					this.parseDeviceBasic(js, info);
					if (js.toString().contains(resultKey))
						info.getRemoteDevice().setResult(Integer.valueOf(js.getString(resultKey)));
					else
						L.d("not contain:" + resultKey);	

					break;
					
				case JSON_COMMAND_SYNCHRONOUS_NOTIFICATION_DEVICE_FIRMWARE_CHANGED://205
					this.parseDeviceBasic(js, info);
					if (js.toString().contains(firmwareVersionKey))
						info.getRemoteDevice().setCurrentFirmwareVersion(Integer.valueOf(js.getString(firmwareVersionKey)));
					else
						L.d("not contain:" + firmwareVersionKey);
					break;
				case JSON_COMMAND_SYNCHRONOUS_NOTIFICATION_CLEAR_ELECTRICITY://206
					this.parseDeviceBasic(js, info);
					// The electricity value sent with a clear notification overwrites the device's
					// stored electricity.
					if (js.toString().contains(electricityKey))
						info.getRemoteDevice().setElectricity(Float.valueOf(js.getString(electricityKey)));
					else
						L.d("not contain:" + electricityKey);
					break;
				
				case	JSON_COMMAND_SYNCHRONOUS_TIMING_FUNCTION_ADD:		
					// Add and modify pushes carry a "timer" object and share the single-timer
					// parser.
					parseTimingFunction(js, info);
					break;
				case	JSON_COMMAND_SYNCHRONOUS_TIMING_FUNCTION_MODIFY:	
					parseTimingFunction(js, info);
					break;
				case	JSON_COMMAND_SYNCHRONOUS_TIMING_FUNCTION_DELETE:										
						// Unlike the 2509 reply case, a TimingFunctionInfo is always attached
						// here. Its id is set only when timer_id is present.
						TimingFunctionInfo mInfo = new TimingFunctionInfo();
						if(js.toString().contains(timerIdKey))   
							mInfo.setId(Integer.valueOf(js.getString(timerIdKey)));
						info.setTimingFunctionInfo(mInfo);

					break;
				}
			}
			
			else
				L.d("not contain:"+notificationTypeKey);
			
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * @说明:解析定时功能
	 * @param js Json数据
	 * @param info 保存的地址
	 */
	private void parseTimingFunction(JSONObject js,SendRemoteInfo info){
		// Parses the nested "timer" object into a new TimingFunctionInfo and attaches it only at
		// the end. A JSONException on the way leaves the bean's timer info as it was.
		try {
			// Because this is a substring match, text such as "timer_id" also passes. getString
			// then throws JSONException if no "timer" key exists.
			if(js.toString().contains(timerKey)){
				// getString returns the nested object's JSON text, which is parsed again here.
				// This works whether "timer" is sent as an object or as a JSON string.
				JSONObject ob = new JSONObject(js.getString(timerKey));
				TimingFunctionInfo mInfo = new TimingFunctionInfo();
				if(ob.toString().contains(timerIdKey))   //定时ID	
					mInfo.setId(Integer.valueOf(ob.getString(timerIdKey)));
				
				if(ob.toString().contains(timingKey))   //定时时间点
				{
					String detail = ob.getString(timingKey);		
					// Needs an "hh:mm" shape: "08:30" splits into "08" and "30", giving hour 8 and
					// minute 30.
					String[] date = detail.split(":");
					mInfo.setHour(Integer.valueOf(date[0]));
					mInfo.setMinute(Integer.valueOf(date[1]));
				}
				
				if(ob.toString().contains(devicesKey)){
					JSONArray array = ob.getJSONArray(devicesKey);
					StringBuffer selectSocketMac = new StringBuffer();
					for (int j = 0; j< array.length(); j++) {
						JSONObject object = array.getJSONObject(j);		
						if(object.toString().contains(deviceIdKey)) {  //设备id
							// Keeps only ids that SocketBLL knows as sockets. Kept ids are joined
							// with the WEEK_REGULAREX separator, which is added only before the
							// second and later ids. For ids A, B and C where B is unknown, the
							// result is A, separator, C. If none are kept, the result is an empty
							// string.
							if(SocketBLL.getInstance().getSocketInfoByMac(object.getString(deviceIdKey))!=null) {
								if(selectSocketMac.length()>0)
									selectSocketMac.append(SystemArgument.getInstance().WEEK_REGULAREX);
								selectSocketMac.append(object.getString(deviceIdKey));
							}
						}
					}
					mInfo.setSelectSocketMac(selectSocketMac.toString());
				}
						
				if(ob.toString().contains(circleKey))   //定时循环模式
					mInfo.setCirculationMode(Integer.valueOf(ob.getString(circleKey)));
				
				// Flags arrive as integers: only 1 counts as true, and any other value is false.
				if(ob.toString().contains(enableKey))   //定时功能使能	
					mInfo.setStatus(Integer.valueOf(ob.getString(enableKey))==1);
				
				if(ob.toString().contains(actionKey))   //定时开关时选项
					mInfo.setPoweron(Integer.valueOf(ob.getString(actionKey))==1);
				
			info.setTimingFunctionInfo(mInfo);
			}			
			
		} catch (JSONException e) {			
			e.printStackTrace();
		}
				
	}
	
	
	/**
	 * @说明:解析定时功能列表
	 * 
	 * @param js
	 *            Json数据
	 * @param info
	 *            保存的地址
	 */
	private void parseTimingFunctionList(JSONObject js, SendRemoteInfo info) {
		// Each timer entry is parsed the same way as in parseTimingFunction. A positive total
		// without a "timers" key sets no list. A non-positive total stores an empty list. A
		// JSONException in any entry discards the whole list.
		try {
			if (js.toString().contains(totalKey))
				info.setTotal(Integer.valueOf(js.getString(totalKey)));
			else
				L.d("not contain:" + totalKey);
			if (info.getTotal() > 0) {
				ArrayList<TimingFunctionInfo> infos = new ArrayList<TimingFunctionInfo>();

				if (js.toString().contains(timersKey)) {
					JSONArray array = js.getJSONArray(timersKey);

					for (int i = 0; i < array.length(); i++) {
						JSONObject ob = array.getJSONObject(i);
						
						
						
						TimingFunctionInfo mInfo = new TimingFunctionInfo();
						if (ob.toString().contains(timerIdKey)) // 定时ID
							mInfo.setId(Integer.valueOf(ob.getString(timerIdKey)));

						if (ob.toString().contains(timingKey)) // 定时时间点
						{
							String detail = ob.getString(timingKey);
							String[] date = detail.split(":");
							mInfo.setHour(Integer.valueOf(date[0]));
							mInfo.setMinute(Integer.valueOf(date[1]));	
						}

						if (ob.toString().contains(devicesKey)) {
							JSONArray devices = ob.getJSONArray(devicesKey);
							StringBuffer selectSocketMac = new StringBuffer();
							for (int j = 0; j < devices.length(); j++) {
								JSONObject object = devices.getJSONObject(j);
								if (object.toString().contains(deviceIdKey)) { // 设备id
									// Same SocketBLL filter and separator join as for a single
									// timer, so encodeMessageJSON can split this string back into
									// ids.
									if(SocketBLL.getInstance().getSocketInfoByMac(object.getString(deviceIdKey))!=null) {
										if (selectSocketMac.length() > 0)
											selectSocketMac.append(SystemArgument.getInstance().WEEK_REGULAREX);
										selectSocketMac.append(object.getString(deviceIdKey));
									}
								}
							}
							mInfo.setSelectSocketMac(selectSocketMac.toString());
						}

						if (ob.toString().contains(circleKey)) // 定时循环模式
							mInfo.setCirculationMode(Integer.valueOf(ob.getString(circleKey)));

						if (ob.toString().contains(enableKey)) // 定时功能使能
							mInfo.setStatus(Integer.valueOf(ob.getString(enableKey)) == 1);

						if (ob.toString().contains(actionKey)) // 定时开关时选项
							mInfo.setPoweron(Integer.valueOf(ob.getString(actionKey)) == 1);				
						infos.add(mInfo);
					}
					
					// Entries are kept in array order.
					info.setTimingFunctionInfos(infos);
				} 
			
			}
			else 
			{
				info.setTimingFunctionInfos(new ArrayList<TimingFunctionInfo>());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * @说明:解析服务器返回信息
	 * @param json Json字符串
	 * @return 接收信息
	 */
	public SendRemoteInfo decodeMessageJSON(String json){
		// A new bean is built for each message and always returned. If the text is not valid JSON,
		// the caught JSONException leaves it with nothing set. Only JSONException is caught here,
		// so a NumberFormatException from any parse step reaches the caller.
		SendRemoteInfo outBean = new SendRemoteInfo();
		try {
			JSONObject js= new JSONObject(json);
			if(js.toString().contains(commandKey))
				outBean.setCommand(js.getString(commandKey));
			else
				L.d("not contain:"+commandKey);
			if(js.toString().contains(errorCodeKey))
				outBean.setResultCode(Integer.valueOf(js.getString(errorCodeKey)));
			else{
				// A reply without error_code is treated as result code 0.
				outBean.setResultCode(0);
				L.d("not contain:"+errorCodeKey);
			}
			// Command and result code must be set before dispatch, because the helpers route on
			// getCommand().
			dispatchCommand(js,outBean);
			
		} catch (JSONException e) {			
			e.printStackTrace();
		}	
		return outBean;
	}
	
	
	/**
	 * @说明:转JSON数据格式
	 * @param endType 指令类型
	 * @param info	设备信息
	 * @return JSON
	 */
	public String encodeMessageJSON(int endType,SendRemoteInfo info){
		// Every request starts with command, tag, client id, user id, session token, app id,
		// device id and device type. In Android's org.json, putting a null value removes the key,
		// so null header values are left out. Later puts of the same key replace the earlier
		// value.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(commandKey, String.valueOf(endType));
			jsonObject.put(tagKey, info.getTag());
			jsonObject.put(clientIdKey, info.getClientId());
			jsonObject.put(userIdKey, info.getUserId());
			jsonObject.put(sessionTokenKey, info.getSessionToken());
			jsonObject.put(appIdKey, info.getAppId());
			jsonObject.put(deviceIdKey, info.getRemoteDevice().getDeviceId());
			jsonObject.put(deviceTypeKey, String.valueOf(info.getRemoteDevice().getDeviceType()));
			switch(endType){
			case 	JSON_COMMAND_GET_ALL_DEVICE:
				// Replaces the header's device type with "0" for this request.
				jsonObject.put(deviceTypeKey, "0");
				break;
			case	JSON_COMMAND_MODIFY_PASSWORD:				
				jsonObject.put(newPasswordKey, info.getRemoteDevice().getNewPassword());				
				// The password field is the MD5 hex of SocketBLL's current password, not the
				// bean's password. The new password goes out exactly as stored.
				jsonObject.put(passwordKey, md5(SocketBLL.getInstance().getCurrentPassword()).toString());	
				
				
				break;
			case	JSON_COMMAND_SET_GAS_CHECK_LED:
				// These puts repeat header keys with the same getters, so the values do not
				// change.
				jsonObject.put(deviceIdKey, info.getRemoteDevice().getDeviceId());
				jsonObject.put(deviceTypeKey, String.valueOf(info.getRemoteDevice().getDeviceType()));	
				jsonObject.put(ledStateKey, String.valueOf(info.getRemoteDevice().getLedState()));	
				break;	
			case	JSON_COMMAND_SET_GAS_CHECK_NAME:	
			case	JSON_COMMAND_SET_NEW_WIND_NAME:	
			case	JSON_COMMAND_SET_SOCKET_NAME:		
				jsonObject.put(deviceIdKey, info.getRemoteDevice().getDeviceId());
				jsonObject.put(deviceTypeKey, String.valueOf(info.getRemoteDevice().getDeviceType()));
				// Base64.DEFAULT output ends with a newline. The decoder accepts it, which keeps
				// names readable by the parse side of this class.
				jsonObject.put(deviceNameKey, Base64.encodeToString(info.getRemoteDevice().getDeviceName().getBytes(),Base64.DEFAULT));	
				break;	
			case	JSON_COMMAND_GET_GAS_CHECK_INFO:
			case	JSON_COMMAND_GET_GAS_CHECK_HISTORY_INFO:
			case	JSON_COMMAND_DELETE_GAS_CHECK:	
			case	JSON_COMMAND_CLEAR_ELECTRICITY:	
			case	JSON_COMMAND_DELETE_NEW_WIND:	
			case	JSON_COMMAND_DELETE_SOCKET:
				jsonObject.put(deviceIdKey, info.getRemoteDevice().getDeviceId());
				jsonObject.put(deviceTypeKey, String.valueOf(info.getRemoteDevice().getDeviceType()));
				break;
			case	JSON_COMMAND_SET_GAS_CHECK_ALARM:			
				jsonObject.put(deviceIdKey, info.getRemoteDevice().getDeviceId());
				jsonObject.put(deviceTypeKey, String.valueOf(info.getRemoteDevice().getDeviceType()));	
				jsonObject.put(alarmStateKey, String.valueOf(info.getRemoteDevice().getAlarmState()));
				break;
			case	JSON_COMMAND_SET_NEW_WIND_POWER:	
				jsonObject.put(deviceIdKey, info.getRemoteDevice().getDeviceId());
				jsonObject.put(deviceTypeKey, String.valueOf(info.getRemoteDevice().getDeviceType()));
				jsonObject.put(switchStateKey, String.valueOf(info.getRemoteDevice().getSwitchState()));
				break;
			case	JSON_COMMAND_BIND_NEW_WIND_GAS_CHECK:		
				jsonObject.put(sessionTokenKey, info.getSessionToken());
				JSONArray devicesArray = new JSONArray();
				// Each bound device is written as an object with id, type, binding id and binding
				// state as strings. This relies on getDeviceInfo() holding an ArrayList of
				// RemoteDevice.
				for(RemoteDevice device:(ArrayList<RemoteDevice>)info.getDeviceInfo()){
					JSONObject devicesObj = new JSONObject();			
					devicesObj.put(deviceIdKey, device.getDeviceId());
					devicesObj.put(deviceTypeKey, String.valueOf(device.getDeviceType()));
					devicesObj.put(bindingDeviceIdKey, device.getBindingDeviceId());
					devicesObj.put(bindingStateKey, String.valueOf(device.getBindingState()));
					devicesArray.put(devicesObj);
				}
				jsonObject.put(devicesKey, devicesArray);				
				break;
			case	JSON_COMMAND_SEND_INFRARED:			
				jsonObject.put(deviceTypeKey, String.valueOf(info.getRemoteDevice().getDeviceType()));	
				jsonObject.put(infraredCodeKey, info.getInfraredCode());
				break;
			case	JSON_COMMAND_GET_SOCKET_MONTH_ELECTRICITY:		
			case	JSON_COMMAND_GET_SOCKET_DAY_ELECTRICITY:	
				// Month and day requests send the device's getData() value as "date". Year
				// requests send no date.
				jsonObject.put(dateKey, info.getRemoteDevice().getData());
				break;
			case	JSON_COMMAND_SET_SOCKET_POWER:	
				
				jsonObject.put(switchStateKey, String.valueOf(info.getRemoteDevice().getSwitchState()));
				break;
			case	JSON_COMMAND_FIRMWARE_UPDATE:	
				jsonObject.put(deviceIdKey, info.getRemoteDevice().getDeviceId());
				jsonObject.put(deviceTypeKey, String.valueOf(info.getRemoteDevice().getDeviceType()));
				jsonObject.put(firmwareVersionKey, String.valueOf(info.getRemoteDevice().getCurrentFirmwareVersion()));
				break;
			case	JSON_COMMAND_ADD_TIMING_FUNCTION:	
			case	JSON_COMMAND_MODIFY_TIMING_FUNCTION:			
				JSONObject timerObj = new JSONObject();
				// 修改定时时先写入定时ID
				if(endType == JSON_COMMAND_MODIFY_TIMING_FUNCTION)
					timerObj.put(timerIdKey, String.valueOf(info.getTimingFunctionInfo().getId()));
				devicesArray = new JSONArray();		
				// Splits the selection string built by the parse side back into ids. String.split
				// treats the separator as a regular expression, and an empty selection yields one
				// entry with an empty id.
				String[] mac = info.getTimingFunctionInfo().getSelectSocketMac().split(SystemArgument.getInstance().WEEK_REGULAREX);
				for (int i = 0; i< mac.length; i++) {				
					JSONObject devicesObj = new JSONObject();			
					devicesObj.put(deviceIdKey, mac[i]);
					devicesArray.put(devicesObj);
				}
				timerObj.put(devicesKey, devicesArray);
				// Booleans go out as "1" or "0", matching the parse side, where only 1 counts as
				// true.
				timerObj.put(actionKey, String.valueOf(info.getTimingFunctionInfo().getPoweron()?1:0));
				timerObj.put(circleKey, String.valueOf(info.getTimingFunctionInfo().getCirculatioMode()));
				// Hour and minute are not zero-padded: 7 and 5 give "7:5". The parser reads it
				// back as 7 and 5.
				timerObj.put(timingKey, info.getTimingFunctionInfo().getHour()+":"+info.getTimingFunctionInfo().getMinute());			
				timerObj.put(enableKey, String.valueOf(info.getTimingFunctionInfo().getStatus()?1:0));	
				jsonObject.put(timerKey, timerObj);
				break;
			case	JSON_COMMAND_DELETE_TIMING_FUNCTION:	
				jsonObject.put(timerIdKey, String.valueOf(info.getTimingFunctionInfo().getId()));	
				break;
			case	JSON_COMMAND_REGISTE:
			case	JSON_COMMAND_LOGIN:	
				jsonObject.put(accountKey, info.getUserName());		
				// The password is sent as stored in the bean, without hashing in this method. The
				// version string is a fixed constant.
				jsonObject.put(passwordKey, info.getPassword());
				jsonObject.put(versionKey, "1.0.0");
				break;
			case	JSON_COMMAND_ADD_DEVICE:		
				jsonObject.put(sessionTokenKey, info.getSessionToken());
				 devicesArray = new JSONArray();
				// Each new device is written with id, type, Base64 name, firmware type and
				// firmware version, all as strings.
				for(RemoteDevice device:(ArrayList<RemoteDevice>)info.getDeviceInfo()){
					JSONObject devicesObj = new JSONObject();			
					devicesObj.put(deviceIdKey, device.getDeviceId());
					devicesObj.put(deviceTypeKey, String.valueOf(device.getDeviceType()));
					
					devicesObj.put(deviceNameKey, Base64.encodeToString(device.getDeviceName().getBytes(),Base64.DEFAULT));
					devicesObj.put(firmwareTypeKey, device.getFirmwareType()+"");
					devicesObj.put(firmwareVersionKey, String.valueOf(device.getCurrentFirmwareVersion()));
					devicesArray.put(devicesObj);
				}
				jsonObject.put(devicesKey, devicesArray);				
				break;
			case JSON_COMMAND_TICKET:
				// The same app_id key already written in the header is written again here.
				jsonObject.put(appIdKey, info.getAppId());
				break;
			default:
				break;				
			
		} 
		}catch (Exception e) {
			
		}
		// Any exception while building is swallowed above, so the returned text holds every field
		// put before the failure.
		return jsonObject.toString();
	}
	
}
