/*
 * Static helpers over Android's WifiManager and ConnectivityManager report the phone's Wi-Fi
 * address, broadcast address, SSID, BSSID and MAC, and whether any network is connected; the
 * address lookups poll until DHCP has assigned an address. Other helpers convert between bytes and
 * hex text, map device type codes to search keywords, and build the "#"-separated check message
 * from a DeviceInfo and user credentials. The lazily created instance carries a network check, an
 * HTTP reachability probe and the XOR-based encrypt, which uses the shared static key.
 */
package com.alsafen.wifi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.alsafen.wifi.bean.DeviceInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiUtil {

	private static volatile WifiUtil instance = null;
	private static String encryptKey = "YOUR_ENCRYPT_KEY";

	/**
	 * WifiManager gives the IPv4 address with the first octet in the low byte, so octets are read
	 * from the bottom up: 0x0101A8C0 gives 192.168.1.1. The last shift is unsigned so a top byte
	 * of 128 or more isn't sign-extended.
	 */
	private static String intToIp(int i) {
		return new StringBuilder(String.valueOf(i & 0xff)).append(".")
				.append(i >> 8 & 0xff).append(".").append(i >> 16 & 0xff)
				.append(".").append(i >>> 24).toString();
	}

	/**
	 * Two lowercase hex digits per byte: negatives are lifted into 0..255 and values below 16 get
	 * a leading zero, so {-1, 10} becomes "ff0a".
	 */
	public static String byteArr2HexStr(byte[] arrB) {
		int iLen = arrB.length;
		StringBuffer strBuf = new StringBuffer(iLen * 2);
		for (int i = 0; i < iLen; i++) {
			int intTmp = arrB[i];
			while (intTmp < 0) {
				intTmp = intTmp + 256;
			}

			if (intTmp < 16) {
				strBuf.append("0");
			}
			strBuf.append(Integer.toString(intTmp, 16));
		}
		return strBuf.toString();
	}

	/**
	 * Same mapping, case for case, as SystemArgument.genSearchDevice, with an empty string for
	 * unlisted codes.
	 */
	public static String genSearchDevice(int device_type) {
		String device_type_string = "";
		switch (device_type) {
		case DeviceInfo.RICI_DEVICE_Y325:
			device_type_string = SystemArgument.getInstance().TERMINAL_LIGHT;
			break;
		case DeviceInfo.RICI_DEVICE_DANAUS:
			device_type_string = SystemArgument.getInstance().TERMINAL_GAS_CHECK;
			break;
		case DeviceInfo.RICI_DEVICE_NEW_WIND:
			device_type_string = SystemArgument.getInstance().TERMINAL_NEW_WIND;
			break;
		case DeviceInfo.RICI_DEVICE_Y308:
			device_type_string = SystemArgument.getInstance().TERMINAL_CURTAIN;
			break;
		case DeviceInfo.RICI_DEVICE_SOCKET:
			device_type_string = SystemArgument.getInstance().TERMINAL_SOCKET;
			break;
		case DeviceInfo.RICI_DEVICE_INFRARED:
			device_type_string = SystemArgument.getInstance().TERMINAL_INFRARED;
			break;
		case DeviceInfo.RICI_DEVICE_AIR_CLEAN:
			device_type_string = SystemArgument.getInstance().TERMINAL_AIR_CLEAN;
			break;
		case DeviceInfo.RICI_DEVICE_MASSAGE:
			device_type_string = SystemArgument.getInstance().TERMINAL_MASSAGE;
			break;
		case DeviceInfo.RICI_DEVICE_WATER_HEAT:
			device_type_string = SystemArgument.getInstance().TERMINAL_WATER_HEATER;
			break;
		default:
			break;
		}
		return device_type_string;
	}

	public static String getBSSID(Context context) {
		String s = null;
		WifiManager wifimanager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		if (wifimanager.isWifiEnabled()) {
			s = wifimanager.getConnectionInfo().getBSSID();
		}
		return s;
	}

	public static String getBroadcaseIp(Context context) {
		WifiManager wifimanager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpinfo = wifimanager.getDhcpInfo();
		// network part of the address with all host bits set
		return intToIp(dhcpinfo.ipAddress & dhcpinfo.netmask
				| ~dhcpinfo.netmask);
	}

	public static String getBroadcastAddress(Context context) {
		WifiManager wifimanager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (isNetConnected(context)) {
			int ip = wifimanager.getConnectionInfo().getIpAddress();
			int i = 0;
			// wait up to ten seconds for an address to be assigned
			for (i = 0; (ip == 0) && i < 10; i++) {
				ip = wifimanager.getConnectionInfo().getIpAddress();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restores the interrupt flag and stops waiting, keeping whatever address was
					// read last.
					Thread.currentThread().interrupt();
					break;
				}
			}

			return new StringBuilder(String.valueOf(ip & 0xff)).append(".")
					.append(ip >> 8 & 0xff).append(".").append(ip >> 16 & 0xff)
					.append(".").append(ip >>> 24 | 0xff).toString();
		}
		return null;
	}

	/**
	 * Null when Wi-Fi isn't enabled. Names Android reports wrapped in double quotes have them
	 * stripped, so a network reported as "home" with quotes comes back as home.
	 */
	public static final String getCurrentWifiSSID(Context context) {
		String apssid = null;
		WifiManager mainWifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (mainWifi != null) {
			if (mainWifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				apssid = mainWifi.getConnectionInfo().getSSID();
				if (apssid.startsWith("\"") && apssid.endsWith("\"")) {
					apssid = apssid.substring(1, apssid.length() - 1);
				}
			}
		}
		return apssid;
	}

	public static WifiUtil getInstance() {
		if (instance == null)
			instance = new WifiUtil();
		return instance;
	}

	/**
	 * isNetConnected checks any active network, not Wi-Fi in particular; if the Wi-Fi address is
	 * still 0 after the polling, intToIp gives 0.0.0.0.
	 */
	public static String getLocalIpAddress(Context context) {
		WifiManager wifimanager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (isNetConnected(context)) {
			int ip = wifimanager.getConnectionInfo().getIpAddress();
			int i = 0;
			// wait up to ten seconds for an address to be assigned
			for (i = 0; (ip == 0) && i < 10; i++) {
				ip = wifimanager.getConnectionInfo().getIpAddress();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
			return intToIp(ip);
		}
		return null;
	}

	public static String getLocalMacAddress(Context context) {
		String s = null;
		WifiManager wifimanager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		if (wifimanager.isWifiEnabled()) {
			s = wifimanager.getConnectionInfo().getMacAddress();
		}
		return s;
	}

	/**
	 * Returns -1 when there is no active network, otherwise that network's ConnectivityManager
	 * type constant, such as TYPE_WIFI.
	 */
	public static int getNetType(Context context) {
		ConnectivityManager Manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = Manager.getActiveNetworkInfo();
		int i = (info == null) ? -1 : info.getType();
		return i;

	}

	/**
	 * Reverses byteArr2HexStr by parsing each pair of characters: "ff0a" gives {-1, 10}, since the
	 * cast keeps the low eight bits of 255. An odd length throws when the last pair runs past the
	 * end, and a non-hex pair throws NumberFormatException.
	 */
	public static byte[] hexStr2ByteArr(String strIn) {
		byte[] arrB = strIn.getBytes();
		int iLen = arrB.length;

		byte[] arrOut = new byte[iLen / 2];
		for (int i = 0; i < iLen; i = i + 2) {
			String strTmp = new String(arrB, i, 2);
			arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
		}
		return arrOut;
	}

	public static boolean isNetConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if ((info != null))
			return info.isConnected();
		return false;
	}

	/**
	 * The pattern allows zero digits, so "" counts as numeric; "123" is true, while "12a" and "-1"
	 * are false.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);

		return isNum.matches();
	}

	public static String linkNewConnected(String userID, String password,
			DeviceInfo device) {

		String linkState = SystemArgument.getInstance().TCP_CHECK_DEVICE_STRING;
		String deviceID = device.getMacAddress();
		String deviceAddress = device.getIp();
		int devicePort = device.getPort();

		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(linkState).append(SystemArgument.getInstance().REGULAREX)
				.append(userID).append(SystemArgument.getInstance().REGULAREX)
				.append(password)
				.append(SystemArgument.getInstance().REGULAREX)
				.append(deviceID)
				.append(SystemArgument.getInstance().REGULAREX)
				.append(deviceAddress)
				.append(SystemArgument.getInstance().REGULAREX)
				.append(String.valueOf(devicePort))
				.append(SystemArgument.getInstance().REGULAREX);

		return sBuffer.toString();

	}

	/**
	 * Same test as isNetConnected, with a log call on each branch.
	 */
	public boolean checkNetWorkStatus(Context c) {

		boolean netstate = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			L.i("The net was connected");
			netstate = true;
		} else {
			L.i("The net was bad!");
			netstate = false;
		}
		return netstate;
	}

	/**
	 * True only for a 200 reply; redirects, error codes and any IOException give false. The
	 * finally block disconnects even on the early returns from the catch blocks.
	 */
	public boolean checkURL(String url) {

		boolean connected = false;
		HttpURLConnection con = null;
		try {

			URL serverUrl = new URL(url);
			con = (HttpURLConnection) serverUrl
					.openConnection();
			int state = con.getResponseCode();
			L.d(">>>>>>>>>>>>>>>> " + state + " <<<<<<<<<<<<<<<<<<");
			if (state == 200) {
				connected = true;
			}
		} catch (MalformedURLException e1) {

			e1.printStackTrace();
			return false;
		} catch (IOException e) {

			e.printStackTrace();
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return connected;
	}

	// XOR with the key, leaving bytes unchanged whose result would be CR, LF or NUL. The result holds
	// one byte a char (ISO-8859-1), so writeBytes sends non-ASCII text, such as a Chinese Wi-Fi name,
	// as the bytes it XORs to.
	public String encrypt(String strIn) {
		// The key repeats: byte cnt uses key byte cnt % len. The input is encoded with the
		// platform default charset before the XOR.
		int len = encryptKey.length();
		byte[] bstrIn = strIn.getBytes();
		byte[] bkey = encryptKey.getBytes();
		int iVarA = 0;
		int iVarB = 0;
		for (int cnt = 0; cnt < bstrIn.length; cnt++) {
			iVarA = bstrIn[cnt];
			iVarB = bkey[cnt % len];
			// Sign extension doesn't spoil these tests: the XOR's low byte can be CR, LF or 0 only
			// when both bytes share their top bit, and then the upper bits cancel, so comparing
			// the int gives the same answer as comparing the byte.
			if (((iVarA ^ iVarB) != '\r') && ((iVarA ^ iVarB) != '\n') && ((iVarA ^ iVarB) != 0)) {
				bstrIn[cnt] = (byte) (iVarA ^ iVarB);
			}

		}

		return new String(bstrIn, StandardCharsets.ISO_8859_1);
	}
}
