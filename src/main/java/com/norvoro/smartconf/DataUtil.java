/*
 * Derives LAN addresses from the current Wi-Fi DHCP info. When the system property
 * smartconf.lan.host is set, both lookups return that host instead.
 */
package com.norvoro.smartconf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DataUtil {

	/** 当前WiFi的网关地址 */
	public static String getGateWay(Context context) {
		String host = System.getProperty("smartconf.lan.host");
		if (host != null) {
			return host;
		}
		return intToIp(getDhcpInfo(context).gateway);
	}

	/** 当前WiFi的广播地址 */
	public static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
		String host = System.getProperty("smartconf.lan.host");
		if (host != null) {
			return InetAddress.getByName(host);
		}
		DhcpInfo dhcpInfo = getDhcpInfo(context);
		return InetAddress.getByName(intToIp(dhcpInfo.ipAddress & dhcpInfo.netmask | ~dhcpInfo.netmask));
	}

	/** 小端存放的IPv4地址转为点分形式 */
	public static String intToIp(int ip) {
		// The lowest byte is printed first, so 0x0101A8C0 becomes 192.168.1.1.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	private static DhcpInfo getDhcpInfo(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getDhcpInfo();
	}
}
