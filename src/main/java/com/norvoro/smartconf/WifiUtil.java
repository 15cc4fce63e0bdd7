package com.norvoro.smartconf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class WifiUtil {
	private WifiManager wifiManager;
	private Context mContext;
	private WifiInfo wifiInfo;
	/**
	 * Connection info is read once here, so getSSID and getBSSID report the network as it was at
	 * construction.
	 */
	public WifiUtil(Context context){
		mContext = context;
		wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
	}
	
	public String getSSID(){
		// Returns the text "NULL" rather than null when there is no connection info.
		if(wifiInfo == null){
			return "NULL";
		}
		String ssid = wifiInfo.getSSID();
		// strip the surrounding quotes Android adds to readable SSIDs
		if(ssid.startsWith("\"") && ssid.endsWith("\"")){
			ssid = ssid.substring(1,ssid.length()-1);
		}	
		return ssid;
	}
	
	public String getBSSID(){
		if(wifiInfo == null){
			return "NULL";
		}else{
			return wifiInfo.getBSSID();
		}
	}
	
	/**
	 * The broadcast address of the current network; returns null if the lookup throws.
	 */
	public InetAddress getBroadcastAddr(){
        InetAddress addr = null;
		try {
			addr = DataUtil.getBroadcastAddress(mContext);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
		return addr;
	}
}
