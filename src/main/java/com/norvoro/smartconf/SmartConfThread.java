/*
 * Sends Wi-Fi settings to a device by packet length. JniC turns the BSSID, password and timezone
 * index into an array of lengths, and sendMsg sends one zero-filled UDP packet of each length to
 * port 15000, repeating until stopped. The target is the gateway address by default. For k2pro and
 * kit it is the broadcast address, with a 20 ms gap after each packet instead of after each batch.
 * The static flags are cleared by stopConfThread, which KeepliveThread calls when a device
 * answers.
 */
package com.norvoro.smartconf;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Locale;

import smartplug.JniC;

public class SmartConfThread extends Thread {
	public static volatile boolean bConfStop = false;
	public static boolean bStartConf = false;
	private Context mContext;
	private Handler mHandler;
	private String password;
	private String ssid;
	private String deviceType;
	/**
	 * Static and shared across instances; run resets it to true before each session.
	 */
	private static boolean bMiniSeries = true;
	private static String TAG = SmartConfThread.class.getName();
	private DatagramSocket confSocket;

    /**
     * Each element is a packet length, and a zero ends the batch early. The packet contents are
     * always zero bytes.
     */
    private void sendMsg(int[] bytes, InetAddress broadcastAddr) throws Exception {
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            int bLength = bytes[i];
            if (bLength == 0) {
                break;
            }
            byte[] b = new byte[bLength];
            DatagramPacket datapacket = new DatagramPacket(b, bLength, broadcastAddr, 15000);
            confSocket.send(datapacket);
            if (!bMiniSeries) {
                sleep(20);
            }
        }
        if (bMiniSeries) {
            sleep(20);
        }
    }

	@Override
	public void run() {
		try {
			bStartConf = true;
			confSocket = new DatagramSocket();
			confSocket.setSoTimeout(3000);
			String gateway = DataUtil.getGateWay(mContext);
			InetAddress broadcastAddr = InetAddress.getByName(gateway);
			bMiniSeries = true;
			// Only these two types use broadcast with per-packet pacing; any other type, including
			// null, targets the gateway.
			if ("k2pro".equals(deviceType) || "kit".equals(deviceType)) {
				broadcastAddr = DataUtil.getBroadcastAddress(mContext);
				confSocket.setBroadcast(true);
				bMiniSeries = false;
			}
			JniC jnic = new JniC();
			//get timezone
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
			int dstOffset = cal.get(Calendar.DST_OFFSET);
			int tzH = (zoneOffset + dstOffset) / 3600000;
			int tzM = (zoneOffset + dstOffset) / 1000 % 3600 / 60;
			String timezone = "GMT" + ((tzH < 0) ? "-" : "+") + (Math.abs(tzH) < 10 ? "0" + Math.abs(tzH) : (Math.abs(tzH) + "" )) + (Math.abs(tzM) < 10 ? "0" + Math.abs(tzM) : (Math.abs(tzM) + ""));
			int i = 0;
			for (i = 0; i < CommonMap.TIME_ZONES.length; i++) {
				if (timezone.equals(CommonMap.TIME_ZONES[i]))
					break;
			}
			while (!bConfStop) {
				WifiUtil wifiUtil = new WifiUtil(mContext);
				String bssid = wifiUtil.getBSSID();
				// An empty BSSID ends the thread without sending any handler message; finally
				// still clears bStartConf.
				if (TextUtils.isEmpty(bssid)) return;
				// i is the TIME_ZONES index of the local offset, or 35 when none matches.
				int[] bssids = jnic.PackageConfigData(bssid, password, i);
                sendMsg(bssids, broadcastAddr);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// Errors after a deliberate stop are not reported.
			if (!bConfStop) {
				KeepliveThread.stopKeepliveThread();
				mHandler.sendEmptyMessage(CommonMap.CONFIG_TIMEOUT);
			}
		} finally {
			bStartConf = false;
			if (confSocket != null) confSocket.close();
		}
	}

	public static void stopConfThread()
	{
		bConfStop = true;
        bStartConf = false;
	}

	public SmartConfThread(String password, String deviceType, Context context, Handler handler)
	{
		this.password = password;
		this.mContext = context;
		this.mHandler = handler;
		this.deviceType = deviceType;
		// Clearing the shared stop flag lets a new session run after an earlier stop; bStartConf
		// is set only once run begins.
		bConfStop = false;
	}

}
