/*
 * Builds '#'-separated command strings and reads Wi-Fi and connectivity state through Android
 * system services. The builders only join strings. The query methods each fetch WifiManager or
 * ConnectivityManager from the given Context, and isNetConnected also saves the current SSID to
 * the shared preferences file.
 */
package rici.roplug.open.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetUtil {
	/**
	 * Preference key under which isNetConnected stores the unquoted SSID.
	 */
	public static final String WIFI_SSID_KEY = "wifi_ssid_key";
	public final static int SERVER_SOCKET_PORT = 6001;
	/**
	 * Joins three fields with no trailing delimiter, so ("1", "get", "AA") gives 1#get#AA.
	 */
	public static String combimationCommon(String netStatus, String sendData,
			String macAddress) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(netStatus);
		stringBuffer.append(CommonConfig.REGULAREX);
		stringBuffer.append(sendData);
		stringBuffer.append(CommonConfig.REGULAREX);
		stringBuffer.append(macAddress);
		return stringBuffer.toString();
	}
	
	/**
	 * Adds the id as a fourth field: the same inputs with id 5 give 1#get#AA#5.
	 */
	public static String combimationCommon(String netStatus, String sendData,
			String macAddress,int id) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(netStatus);
		stringBuffer.append(CommonConfig.REGULAREX);
		stringBuffer.append(sendData);
		stringBuffer.append(CommonConfig.REGULAREX);
		stringBuffer.append(macAddress);
		stringBuffer.append(CommonConfig.REGULAREX);
		stringBuffer.append(id);
		return stringBuffer.toString();
	}
	
	/**
	 * The field order differs from the shorter overloads: userKey comes before the MAC, and a
	 * trailing # ends the string, giving 1#get#K#AA#5# for userKey K.
	 */
	public static String combimationCommon(String netStatus, String sendData,
			String macAddress,int id,String userKey) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(netStatus);
		stringBuffer.append(CommonConfig.REGULAREX);
		stringBuffer.append(sendData);
		stringBuffer.append(CommonConfig.REGULAREX);
		stringBuffer.append(userKey);
		stringBuffer.append(CommonConfig.REGULAREX);
		stringBuffer.append(macAddress);
		stringBuffer.append(CommonConfig.REGULAREX);
		stringBuffer.append(id);
		stringBuffer.append(CommonConfig.REGULAREX);
		return stringBuffer.toString();
	}
	
	/**
	 * Puts a fixed first field, then the key, IP and port, each followed by #, so the result
	 * always ends in a delimiter.
	 */
	public static String combimationConnectionCommon(String userKey,String localIpAddress,int localApPort){
		final String AP_SSID = "RiCiConsole";
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(AP_SSID);
		stringBuffer.append(CommonConfig.REGULAREX);
		stringBuffer.append(userKey);
		stringBuffer.append(CommonConfig.REGULAREX);
		stringBuffer.append(localIpAddress);
		stringBuffer.append(CommonConfig.REGULAREX);
		stringBuffer.append(String.valueOf(localApPort));
		stringBuffer.append(CommonConfig.REGULAREX);
		return stringBuffer.toString();
	}
	
	/**
	 * 获取当前WIFI ssid值
	 * 
	 * @param context
	 * @return
	 */
	public static final String getCurrentWifiSSID(Context context) {
		WifiManager wifiMng = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiMng != null && wifiMng.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			String SSID = wifiMng.getConnectionInfo().getSSID();
			// Android reports the SSIDs of named networks in double quotes, and stripping them
			// turns "Home" into Home.
			if (SSID.startsWith("\"") && SSID.endsWith("\"")) {
				SSID = SSID.substring(1, SSID.length() - 1);
			}

			return SSID;
		}

		return null;
	}
	
	/**
	 * 获取当前局域网ip地址
	 * 
	 * @param context
	 * @return
	 */
	
	public static String getLocalIpAddress(Context context) {
		String resultString = null;
		WifiManager wifiMng = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// The result stays null when Wi-Fi is disabled.
		if (wifiMng.isWifiEnabled()) {
			int ip = 0;
			// Asks once a second, for up to ten seconds, until the address is non-zero; Wi-Fi on
			// without an address then gives 0.0.0.0, as WifiUtil.getLocalIpAddress does.
			for (int i = 0; i < 10 && (ip = wifiMng.getConnectionInfo().getIpAddress()) == 0; i++) {
				SystemClock.sleep(1000);
			}
			// getIpAddress packs the lowest byte first, so 0x04030201 yields the fields 1, 2, 3
			// and 4 in that order; >>> on the top byte keeps values of 128 and up positive.
			resultString = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
					+ ((ip >> 16) & 0xFF) + "." + (ip >>> 24);
		}
		return resultString;
	}
	
	
	/**
	 * 获取当前局域网mac地址
	 * 
	 * @param context
	 * @return
	 */
	
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * 获取当前使用网络类型
	 * 
	 * @param context
	 * @return
	 */
	public static int getNetType(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns -1 when no network is active; otherwise it returns a ConnectivityManager type
		// such as TYPE_WIFI.
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info == null) {
			return -1;
		}
		return info.getType();
	}
	
	/**
	 * 网络是否可用
	 * @param context
	 * @param forWifi
	 * @return
	 */
	public static boolean isNetConnected(Context context,Boolean forWifi) {
		// The answer depends only on an active, available network. forWifi merely adds saving the
		// SSID when that network is Wi-Fi and enabled, and a null forWifi fails on unboxing once a
		// network is available.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()) {
				if(forWifi&&ni.getType()==ConnectivityManager.TYPE_WIFI){
					WifiManager wifiMng = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					if(wifiMng.getWifiState()==WifiManager.WIFI_STATE_ENABLED){
						String ssid = wifiMng.getConnectionInfo().getSSID();
						String wifiSSID = ssid;
						if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
							wifiSSID = ssid.substring(1,ssid.length()-1);
						}
						SharedPreferences.Editor editor = context.getSharedPreferences(CommonConfig.SYSTEM_PERFERENCE_NAME,Context.MODE_PRIVATE).edit();
					    editor.putString(WIFI_SSID_KEY, wifiSSID);
					    editor.commit();
						return true;
					}
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 
	 * 是否全为数字
	 * @param value
	 * @return
	 */
	public static boolean isNumeric(String value) {
		// [0-9]* also accepts the empty string, so "" counts as numeric while "12a" or "-1" does
		// not.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(value);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
}
