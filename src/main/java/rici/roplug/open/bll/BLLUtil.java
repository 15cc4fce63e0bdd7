/*
 * Holds the numeric codes for local and remote messages and errors, and builds delimited command
 * strings from them. Each public command method picks a message code and a value, then calls the
 * buildCommand overloads. The shorter overloads fill in empty strings for missing arguments until
 * the four-argument version runs. That version switches on the code and joins tokens from
 * SystemArgument with the REGULAREX separator, ending every command with one more separator. The
 * class also maps model numbers to app ids, finds the number of days in a month, decodes bitmaps
 * and shares fixed number and date formats.
 */
package rici.roplug.open.bll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alsafen.wifi.util.SystemArgument;
import com.alsafen.wifi.util.WifiUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BLLUtil {

	public static volatile BLLUtil bllUtil = null;
	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static BLLUtil getInstance() {
		if (bllUtil == null) {
			bllUtil = new BLLUtil();
		}
		return bllUtil;
	}
	
	/**默认名字*/
	public static final String DEVICE_DEFAULT_NAME_STRING = "roplug";
	/**用户设置一次过压用电保护的阈值*/
	public static final float OVER_PROTECTION_NUMBER = 9.0f;
	
	public static final boolean DEFAULT_OVER_PROTECTION = false;
	
	public static final float AUTO_BILLING_DEGREE_PRICE = 1.25f;

	public static final int DEVICE_STATE_POWER_ON = 1;
	
	public static final int DEVICE_STATE_POWER_OFF = 0;

	/**
	 * Session Timeout
	 */
	public static final int APP_SESSION_TIMEOUT = 30*60*1000;
	
	/**初次查找设备连接WiFi*/
	public static final int WIFI_SEARCH_DEFAULT_TIMEOUT = -1;
	/**WiFi连接超时时间*/
	public static final int WIFI_CONNECTED_TIMEOUT = 10000;
	
	/**
	 * 该时间后重连
	 */
	public static final int REMOTE_SOCKET_RECONNECTE_TIME = 3; 

	/**
	 * Result flags for a response: 0 means success and 1 means failure.
	 */
	public static final int RESPONSE_RESULT_SUCCESS = 0;
	public static final int RESPONSE_RESULT_FAILTH = 1;

	/** 扫描无线AP信息 */
	public static final int LOCAL_MESSAGE_SCAN_WIFI_AP = 0X1;
	/** 切换到下一个AP连接 */
	public static final int LOCAL_MESSAGE_SWITCH_NEXT_AP = 0X2;
	/** 发送WiFi信息给无线AP */
	public static final int LOCAL_MESSAGE_SEND_WIFI_INFO_TO_AP = 0X3;
	/** 扫描无线AP结束 */
	public static final int LOCAL_MESSAGE_SCAN_AP_FINISH = 0X4;
	/** 广播发送结束 */
	public static final int LOCAL_MESSAGE_SEND_BROADCAST_FINISH = 0X5;
	/** 发送广播 */
	public static final int LOCAL_MESSAGE_SEND_BROADCAST = 0X6;
	/** 发现可用的设备 */
	public static final int LOCAL_MESSAGE_DISCOVER_DEVICE = 0X7;
	/** 生成新的链接 */
	public static final int LOCAL_MESSAGE_GEN_NEW_SOCKET = 0X8;
	/** 删除断开的设备 */
	public static final int LOCAL_MESSAGE_OFFLINE = 0X9;
	/** 获取Socket门票 */
	public static final int LOCAL_MESSAGE_TICKET = 0X0A;
	/** 发送消息 */
	public static final int LOCAL_MESSAGE_SEND_MESSAGE = 0X0B;

	/** 在服务器添加设备 */
	public static final int LOCAL_MESSAGE_ADD_DEV_TO_SERVER = 0X0C;
	/** 发送反馈信息，对应 METHOD */
	public static final int LOCAL_MESSAGE_SEND_COMMOND = 0X0D;
	/** 查询气体，温度和湿度 */
	public static final int LOCAL_MESSAGE_GET_AIR_INFO = 0X0E;

	/**
	 * The local message codes run in steps of one from 0x01 to 0x1D. buildCommand has a case for
	 * only some of them.
	 */
	public static final int LOCAL_MESSAGE_BIND_NEW_WIND = 0X0F;

	public static final int LOCAL_MESSAGE_CHECK_LOGIN_PASSWORD = 0X10;

	public static final int LOCAL_MESSAGE_DEVICE_LINK_ERROR = 0X11;

	public static final int LOCAL_MESSAGE_CHANGE_BUZZER = 0X12;
	
	public static final int LOCAL_MESSAGE_CHANGE_APERTURE = 0X13;
	
	public static final int LOCAL_MESSAGE_CHANGE_PASSWORD = 0X14;
	
	public static final int LOCAL_MESSAGE_CHANGE_NEW_WIND = 0X15;
	
	public static final int LOCAL_MESSAGE_GET_NEW_WIND = 0X16;
	
	public static final int LOCAL_MESSAGE_DELETE = 0X17;
	
	public static final int LOCAL_MESSAGE_ACK_SYNC = 0X18;
	
	public static final int LOCAL_MESSAGE_SYNC_NEW_WIND = 0X19;
	
	public static final int LOCAL_MESSAGE_DEVICE_RENAME = 0X1A;

	public static final int LOCAL_MESSAGE_SET_SOCKET_POWER = 0X1B;
	
	public static final int LOCAL_MESSAGE_GET_SOCKET_ELECTRICITY = 0X1C;
	
	public static final int LOCAL_MESSAGE_NONE_SOCKET_ONLINE = 0X1D;
	
	/**
	 * Zero means success and every error code is negative. Codes -5 and -6 are defined further
	 * down, and getError remaps only -1 to -4.
	 */
	public static final int MSG_ERROR_SUCCEEDED = 0;

	public static final int MSG_ERROR_UNKNOWN_ERROR = -1;

	public static final int MSG_ERROR_LOGIN_FAILED = -2;

	public static final int MSG_ERROR_DEVICE_OFFLINE = -3;

	public static final int MSG_ERROR_NETWORK_TIMEOUT = -4;

	public static final int MSG_ERROR_UNKNOWN_DEVICE_TYPE = -7;

	public static final int MSG_ERROR_ACCOUNT_REGISTER_ALREADY = -8;

	public static final int MSG_ERROR_DEVICE_REGISTER_ALREADY = -9;

	public static final int MSG_ERROR_DEVICE_NAME_EXIST = -10;

	/** 登陆未注册的用户  */
	public static final int MSG_ERROR_NOT_LOGIN = -5;

	/** 登陆后，Session超时 */
	public static final int MSG_ERROR_SESSION_TIMEOUT = -6;

	/**
	 * Three of these ids share the value 3, so an app id alone cannot tell those models apart.
	 * genAppId maps model numbers onto these values.
	 */
	public static final int APP_Y332 = 2;
	public static final int APP_Y320 = 3;
	public static final int APP_Y325 = 3;
	public static final int APP_Y335 = 3;
	public static final int APP_Y316 = 1;

	public static final String SESSION_TIMEOUT_ACTION = "rici.roplug.open.SESSION_TIMEOUT";
	public static final int REMOTE_NETWORK_ERROR_EPIPE = 8001;
	public static final int REMOTE_NETWORK_ERROR_TIMEOUT = 8002;
	
	/**
	 * Remote codes are grouped by number range: five-digit codes from 10000, codes 100 to 106, 230
	 * to 244, and 300 to 312.
	 */
	public static final int REMOTE_MESSAGE_SYNCHRONOUS_MESSAGE = 10000;
	
	public static final int REMOTE_MESSAGE_SYNCHRONOUS_DEVICE_ADD = 10100;
	public static final int REMOTE_MESSAGE_SYNCHRONOUS_DEVICE_DELETE = 10101;
	public static final int REMOTE_MESSAGE_SYNCHRONOUS_DEVICE_MODIFY = 10102;
	
	public static final int REMOTE_MESSAGE_SYNCHRONOUS_DEVICE_ONOFF_LINE = 10201;//远程设备在线情况
	public static final int REMOTE_MESSAGE_SYNCHRONOUS_DEVICE_SWITCH_STATE = 10202;//远程设备控制状态返回
	public static final int REMOTE_MESSAGE_SYNCHRONOUS_DEVICE_FIRMWARE_UPDATE_RESULT = 10203;//远程上传升级固件请求
	public static final int REMOTE_MESSAGE_SYNCHRONOUS_DEVICE_FIRMWARE_UPDATING = 10204;//远程正在上传到升级设备的进度情况
	public static final int REMOTE_MESSAGE_SYNCHRONOUS_NOTIFICATION_DEVICE_FIRMWARE_CHANGED = 10205;//远程设备的固件更改后通知

	public static final int REMOTE_MESSAGE_SYNCHRONOUS_TIMING_FUNCTION_ADD = 10300;
	public static final int REMOTE_MESSAGE_SYNCHRONOUS_TIMING_FUNCTION_DELETE = 10301;
	public static final int REMOTE_MESSAGE_SYNCHRONOUS_TIMING_FUNCTION_MODIFY = 10302;
	
	public static final int REMOTE_MESSAGE_SYNCHRONOUS_CLEAR_ELECTRICITY = 10303;

	
	public static final int REMOTE_MESSAGE_LINK_SERVER = 100;
	public static final int REMOTE_MESSAGE_USER_LOGIN = 101;
	public static final int REMOTE_MESSAGE_USER_REGISTE = 102;
	public static final int REMOTE_MESSAGE_GET_ALL_DEVICE = 103;
	public static final int REMOTE_MESSAGE_ADD_DEVICE = 104;
	public static final int REMOTE_MESSAGE_CHANGE_LOGIN_PASSWORD = 105;
	public static final int REMOTE_MESSAGE_WEIXIN_QRCODE = 106;
	
	public static final int REMOTE_MESSAGE_GET_SOCKET_REAL_TIME_ELECTRICITY = 300;
	public static final int REMOTE_MESSAGE_GET_SOCKET_YEAR_ELECTRICITY = 301;
	public static final int REMOTE_MESSAGE_GET_SOCKET_MONTH_ELECTRICITY = 302;
	public static final int REMOTE_MESSAGE_GET_SOCKET_DAY_ELECTRICITY = 303;
	public static final int REMOTE_MESSAGE_SET_SOCKET_POWER = 304;
	public static final int REMOTE_MESSAGE_SET_SOCKET_NAME = 305;
	public static final int REMOTE_MESSAGE_DELETE_SOCKET = 306;
	
	public static final int REMOTE_MESSAGE_GET_ALL_TIMING_FUNCTION = 307;
	public static final int REMOTE_MESSAGE_ADD_TIMING_FUNCTION = 308; 
	public static final int REMOTE_MESSAGE_DELETE_TIMING_FUNCTION = 309;
	public static final int REMOTE_MESSAGE_MODIFY_TIMING_FUNCTION = 310;

	public static final int REMOTE_MESSAGE_FIRMWARE_UPDATE = 311;
	
	public static final int REMOTE_MESSAGE_CLEAR_ELECTRICITY = 312;
	
	public static final int REMOTE_MESSAGE_GET_NEW_WIND_INFO = 240;
	public static final int REMOTE_MESSAGE_SET_NEW_WIND_POWER = 241;
	public static final int REMOTE_MESSAGE_BIND_NEW_WIND_GAS_CHECK = 242;
	public static final int REMOTE_MESSAGE_SET_NEW_WIND_NAME = 243;
	public static final int REMOTE_MESSAGE_DELETE_NEW_WIND = 244;
	
	public static final int REMOTE_MESSAGE_GET_GAS_CHECK_INFO = 230;
	public static final int REMOTE_MESSAGE_GET_GAS_CHECK_HISTORY_INFO = 231;
	public static final int REMOTE_MESSAGE_SET_GAS_CHECK_LED = 232;
	public static final int REMOTE_MESSAGE_SET_GAS_CHECK_ALARM = 233;
	public static final int REMOTE_MESSAGE_SET_GAS_CHECK_NAME = 234;
	public static final int REMOTE_MESSAGE_DELETE_GAS_CHECK = 235;
	
	/** 获取错误代码 */
	public int getError(int temp) {
		// Maps -1 to 0, -2 to 1, -3 to 2 and -4 to 3, which is -temp - 1 for those four inputs.
		// Any other input, such as 0 or -5, falls through and returns 0, the same result as -1.
		int ret = 0;
		switch (temp) {
		case -1:
			ret = 0;
			break;
		case -2:
			ret = 1;
			break;
		case -3:
			ret = 2;
			break;
		case -4:
			ret = 3;
			break;
		}
		return ret;
	}

	private String buildCommand(int method) {
		// Each shorter overload adds an empty string for the next missing argument and forwards
		// the call, ending at the four-argument version.
		return buildCommand(method, "");
	}
	
	private String buildCommand(int method, String ticket) {
		return buildCommand(method, ticket, "");
	}
	
	private String buildCommand(int method, String ticket, String paramOne) {
		return buildCommand(method, ticket, paramOne, "");
	}
	
	/**
	 * Each case appends a command token followed by its fields, with REGULAREX between parts. A
	 * code with no case appends nothing here, so its result is only the final separator.
	 */
	private static String buildCommand(int method, String ticket, String paramOne, String paramTwo) {
		StringBuffer stringBuff = new StringBuffer();
		switch (method) {
		// Layout is the command token, then ticket, paramOne and paramTwo, each after its own
		// separator.
		case LOCAL_MESSAGE_ADD_DEV_TO_SERVER:// 在服务器添加设备到用户主页
			stringBuff.append(SystemArgument.getInstance().TCP_SET_ADD_DEV_TO_SERVER);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(ticket);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(paramOne);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(paramTwo);
			break;
		case LOCAL_MESSAGE_GET_AIR_INFO:// 获取气体信息
			stringBuff.append(SystemArgument.getInstance().TCP_GET_DEV_INFO);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(SystemArgument.getInstance().TERMINAL_GAS_CHECK);
			break;
			
		case LOCAL_MESSAGE_BIND_NEW_WIND:
			stringBuff.append(SystemArgument.getInstance().TCP_SET_DEV_INFO);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(SystemArgument.getInstance().TERMINAL_NEW_WIND);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(SystemArgument.getInstance().TCP_BIND_NEW_WIND);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			// A null or empty ticket is sent as a single field, 0. Otherwise a 1 flag comes first
			// and the ticket follows in its own field, so the two forms differ by one field.
			if(ticket == null || ticket.toString().length() == 0){
				stringBuff.append(String.valueOf(0));
			}else{
				stringBuff.append(String.valueOf(1));
				stringBuff.append(SystemArgument.getInstance().REGULAREX);
				stringBuff.append(ticket.toString());
			}
			break;
			
		case LOCAL_MESSAGE_CHECK_LOGIN_PASSWORD:
			stringBuff.append(SystemArgument.getInstance().TCP_CHECK_PASSWD);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			// paramOne goes before ticket here. checkPassword passes the device search string as
			// paramOne and the password as ticket, so the device string comes first.
			stringBuff.append(paramOne);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(String.valueOf(ticket));
			break;

		case LOCAL_MESSAGE_TICKET:
			stringBuff.append(SystemArgument.getInstance().TCP_REPLY_TICK);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			// ticket must not be null in this case and the cases below that call toString on it; a
			// null throws NullPointerException.
			stringBuff.append(ticket.toString());
			break;
			
		// Buzzer and aperture commands share one layout. Only the on or off token passed as ticket
		// differs.
		case LOCAL_MESSAGE_CHANGE_BUZZER:
			stringBuff.append(SystemArgument.getInstance().TCP_SET_DEV_INFO);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(SystemArgument.getInstance().TERMINAL_GAS_CHECK); 
			stringBuff.append(SystemArgument.getInstance().REGULAREX); 
			stringBuff.append(ticket.toString());
			break;
		case LOCAL_MESSAGE_CHANGE_APERTURE:
			stringBuff.append(SystemArgument.getInstance().TCP_SET_DEV_INFO);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(SystemArgument.getInstance().TERMINAL_GAS_CHECK); 
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(ticket.toString());
			break;
		case LOCAL_MESSAGE_CHANGE_PASSWORD:
			stringBuff.append(SystemArgument.getInstance().TCP_SET_PASSWD);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			// The fields are the terminal token (sent as ticket), then the old password, then the
			// new password.
			stringBuff.append(ticket);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(paramOne);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(paramTwo);
			break;
			
		case LOCAL_MESSAGE_CHANGE_NEW_WIND:
			stringBuff.append(SystemArgument.getInstance().TCP_SET_DEV_INFO);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(SystemArgument.getInstance().TERMINAL_NEW_WIND);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(SystemArgument.getInstance().TCP_NEW_WIND_POWER);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			// ticket carries the power value, "1" or "0", from changeNewWindState.
			stringBuff.append(ticket.toString());
			break;
			
		case LOCAL_MESSAGE_GET_NEW_WIND:
			stringBuff.append(SystemArgument.getInstance().TCP_GET_DEV_INFO);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(SystemArgument.getInstance().TERMINAL_NEW_WIND);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(SystemArgument.getInstance().TCP_NEW_WIND_POWER);
			break;
			
		case LOCAL_MESSAGE_SET_SOCKET_POWER:
			stringBuff.append(SystemArgument.getInstance().TCP_SET_DEV_INFO);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(SystemArgument.getInstance().TERMINAL_SOCKET);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(SystemArgument.getInstance().TCP_SOCKET_POWER);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			// ticket carries the socket power value, "1" or "0", from changeSocketState.
			stringBuff.append(ticket.toString());
			break;
			
		case LOCAL_MESSAGE_GET_SOCKET_ELECTRICITY:
			stringBuff.append(SystemArgument.getInstance().TCP_GET_DEV_INFO);
			stringBuff.append(SystemArgument.getInstance().REGULAREX);
			stringBuff.append(SystemArgument.getInstance().TERMINAL_SOCKET);
			break;
			
		}
		// This separator is added after every case and after an unmatched code as well, so every
		// result ends with REGULAREX.
		stringBuff.append(SystemArgument.getInstance().REGULAREX);
		
		return stringBuff.toString();
	}
	
	public String getGasQuality(){
		// The result is TCP_GET_DEV_INFO, a separator, TERMINAL_GAS_CHECK and a final separator.
		return buildCommand(LOCAL_MESSAGE_GET_AIR_INFO);
	}

	public String getNewWindInfo(){
		return buildCommand(LOCAL_MESSAGE_GET_NEW_WIND);
	}

	public String associateNewWind(String cmd){
		// cmd is passed as the ticket, so a null or empty cmd produces the single 0 form of the
		// bind command.
		return buildCommand(LOCAL_MESSAGE_BIND_NEW_WIND, cmd);
	}
	
	public String checkPassword(String password, int deviceType){
		// The password goes in the ticket slot and the device search string in paramOne. The built
		// command sends the device string first.
		return  buildCommand(LOCAL_MESSAGE_CHECK_LOGIN_PASSWORD, password, WifiUtil.genSearchDevice(deviceType));
	}
	
	public String addDevToServer(int deviceType, String deviceName, String device){
		// The device search string fills the ticket slot, so the fields come out as search string,
		// name, then device.
		return buildCommand(LOCAL_MESSAGE_ADD_DEV_TO_SERVER,
				WifiUtil.genSearchDevice(deviceType), deviceName, device);
	}
	
	public String sendTicket(int deviceType){
		// A device type of 500 selects the new-wind terminal token; any other value selects the
		// gas-check token.
		return buildCommand(LOCAL_MESSAGE_TICKET, deviceType == 500 ? SystemArgument.getInstance().TERMINAL_NEW_WIND : SystemArgument.getInstance().TERMINAL_GAS_CHECK);
	}

	public String changeBuzzerState(boolean isOpen){
		// The alarm on or off token is passed as the ticket, which becomes the last field before
		// the final separator.
		return buildCommand(LOCAL_MESSAGE_CHANGE_BUZZER, isOpen ? SystemArgument.getInstance().GAS_AIARM_ON : SystemArgument.getInstance().GAS_AIARM_OFF);
	}
	
	public String changeAperture(boolean apertureState){
		return buildCommand(LOCAL_MESSAGE_CHANGE_APERTURE, 
				apertureState?SystemArgument.getInstance().GAS_LED_ON:SystemArgument.getInstance().GAS_LED_OFF);
	}
	
	public String changePassword(String oldPassword,String newPassword, int appId) {
		// As in sendTicket, an appId of 500 selects the new-wind terminal token and any other
		// value selects the gas-check token.
		return buildCommand(LOCAL_MESSAGE_CHANGE_PASSWORD,
				 appId == 500 ? SystemArgument.getInstance().TERMINAL_NEW_WIND: SystemArgument.getInstance().TERMINAL_GAS_CHECK, 
				 oldPassword,newPassword);
	}
	
	public String changeNewWindState(boolean apertureState){
		// true is sent as "1" and false as "0".
		return buildCommand(LOCAL_MESSAGE_CHANGE_NEW_WIND, 
				apertureState ? "1" : "0");
	}
	
	public String changeSocketState(boolean apertureState){
		// true is sent as "1" and false as "0", placed after the socket power token.
		return buildCommand(LOCAL_MESSAGE_SET_SOCKET_POWER,
				apertureState ? "1" : "0");
	}
	
	public String getSocketElectricity(){
		return buildCommand(LOCAL_MESSAGE_GET_SOCKET_ELECTRICITY);
	}

	/**
	 * Returns the app id as a string. Models 100, 200 and 700 give "3", 400 and 500 give "1", and
	 * 600, 610, 620 and 630 give "2". Any other model gives an empty string.
	 */
	public static String genAppId(int model) {
		String app_id = "";
		switch (model) {
			case 100:
				app_id = String.valueOf(BLLUtil.APP_Y325);
				break;
			case 200:
				app_id = String.valueOf(BLLUtil.APP_Y320);
				break;
			case 400:
				app_id = String.valueOf(BLLUtil.APP_Y316);
				break;
			case 500:
				app_id = String.valueOf(BLLUtil.APP_Y316);
				break;
			case 600:
			case 610:
			case 620:
			case 630:
				app_id = String.valueOf(BLLUtil.APP_Y332);
				break;
			case 700:
				app_id = String.valueOf(BLLUtil.APP_Y335);
				break;
		}
		return app_id;
	}
	
	public String formatMessage(Context context, int temp, int paramInt) {
		// Loads the string resource temp as a format pattern and fills its one placeholder with
		// the string resource paramInt.
		return String.format(context.getResources().getString(temp), new Object[] { context
				.getResources().getString(paramInt) });
	}
	
	/**
	 * Decodes a raw resource as RGB_565, which uses two bytes per pixel. It returns null if
	 * BitmapFactory cannot decode the stream.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }
	
	public static int getCurrentMonthDay() {
        Calendar calendar = Calendar.getInstance();
        // Set the day to the 1st, then roll it back by one. roll wraps within the month without
        // changing the month, so it lands on the last day; a 30-day month gives 30.
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }
	
	public static int getDaysByYearMonth(int year, int month) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // month is 1-based here but Calendar months are 0-based, so month 2 of a leap year becomes
        // index 1 and gives 29.
        calendar.set(Calendar.MONTH, month - 1);
        // Setting the day to 1 keeps the date inside the chosen month before the roll, even if
        // today's day number is past that month's end.
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }
	
	/**
	 * Always prints two decimals and at least one integer digit. For example, 1.5 gives "1.50",
	 * and 0.125 gives "0.12" under the default half-even rounding.
	 */
	public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("##0.00");
	public static final SimpleDateFormat SIMPLE_DATE_FORMAT =
			new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


	/**
	 * The base URL comes from the weixin.api.url system property, falling back to the public
	 * WeChat API host. The token path and the client_credential grant type are appended to it.
	 */
	public String WEIXIN_REQUEST_URL = System.getProperty("weixin.api.url", "https://api.weixin.qq.com") + "/cgi-bin/token?grant_type=client_credential";
	public String WEIXIN_APPID_NAME = "appid";
	public String WEIXIN_APPID = "YOUR_WEIXIN_APP_ID";
	public String WEIXIN_APPSECRET_NAME = "secret";
	public String WEIXIN_APPSECRET = "YOUR_WEIXIN_APP_SECRET";
}
