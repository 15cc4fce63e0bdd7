/*
 * Reads Wi-Fi details from the system WifiManager: the router and phone IPv4 addresses as dotted
 * text, the connected SSID without quotes, and the MAC address. The constructor turns Wi-Fi on if
 * it is off. It also takes a one-time WifiInfo snapshot that only getWifiMacAddress uses, while
 * the other getters query the manager on each call.
 */
package com.lorbezo.cn.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class XWifiUtils {

    private WifiInfo mWifiInfo;
    private WifiManager mWifiManager; //获取WIFI管理服务

    public XWifiUtils(Context mContext) {
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (!mWifiManager.isWifiEnabled()) { //WIFI开关
            mWifiManager.setWifiEnabled(true);
        }
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    /**
     * 获取当前路由器的ip地址
     * @return
     */
    public  String getRouterIP() {
        DhcpInfo di = mWifiManager.getDhcpInfo();
        // The DHCP server address from the current lease is what this returns as the router IP.
        String routerIp = intToIp(di.serverAddress);
        return routerIp;
    }

    /**
     * 获取手机ip
     * @return
     */
    public String getPhoneIp() {
        WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
        int ipAdress= wifiinfo.getIpAddress();
        String ip = intToIp(ipAdress);

        return ip;
    }

    /**
     * 获取当前路由器的SSID
     * @return
     */
    public String getConnWifiName( ) {
        String ssid = "";
        WifiInfo mConnInfo = mWifiManager.getConnectionInfo();
        String WifiID = mConnInfo.getSSID();
        if (WifiID.length() >= 2 && WifiID.startsWith("\"") && WifiID.endsWith("\"")) {
            // getSSID wraps the name in double quotes, and this strips them. For example,
            // "\"Home\"" becomes "Home". A name without quotes gives "".
            ssid = WifiID.substring(1, WifiID.length() - 1);
        }
        return ssid;
    }

    /**
     * Wifi的物理地址
     *
     * @return
     */
    public  String getWifiMacAddress() {
        return mWifiInfo.getMacAddress();
    }

    public String intToIp(int paramInt) {
        // The int holds the first octet in its low byte, so bytes are read from low to high:
        // 0x0101A8C0 gives 192.168.1.1.
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "." + (0xFF & paramInt >> 16) + "." + (0xFF & paramInt >> 24);
    }

    public String formatIpAddress(int ipAdress) {
        // This uses the same shifts and masks as intToIp, since >> binds tighter than &, so both
        // return the same text for any input.
        return (ipAdress & 0xFF) + "." + ((ipAdress >> 8) & 0xFF) + "." + ((ipAdress >> 16) & 0xFF) + "." + (ipAdress >> 24 & 0xFF);
    }

}
