/*
 * Sends Wi-Fi credentials to a device over TCP. The constructor stores its arguments and starts
 * ConfigThread at once, so building an instance starts the exchange. The thread picks the device
 * address by product id, writes the JniC-packed payload from getSendMsg, and reads a single reply.
 * It reports back through the handler: SEARCH_SUCCESS with {"mac":...} JSON, or AP_CONFIG_FAIL on
 * an I/O error.
 */
package com.norvoro.smartconf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Locale;

import smartplug.JniC;

public class ApConfMannager {

	private String ssid;
	private Context context;
	private String passwd;
	private JniC jni;
	private String productId;
	private Handler handler;

	public ApConfMannager(Context context, Handler handler, String ssid, String passwd, String productId) {
		this.ssid = ssid;
		this.context = context;
		this.passwd = passwd;
		this.productId = productId;
		this.handler = handler;
		jni = new JniC();
		Thread apConfThread = new ConfigThread();
		apConfThread.start();
	}

	/**
	 * The local offset includes daylight saving. Example: +5:30 gives 19800000 ms, so tzH is 5,
	 * tzM is 19800 % 3600 / 60 = 30, giving "GMT+0530" (index 7). For -4:30, tzM comes out as -30;
	 * Math.abs makes it "GMT-0430".
	 */
	private byte[] getSendMsg() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
		int dstOffset = cal.get(Calendar.DST_OFFSET);
		int tzH = (zoneOffset + dstOffset) / 3600000;
		int tzM = (zoneOffset + dstOffset) / 1000 % 3600 / 60;

		String timezone = "GMT" + ((tzH < 0) ? "-" : "+")
				+ ((Math.abs(tzH) < 10) ? "0" + Math.abs(tzH) : (Math.abs(tzH) + ""))
				+ ((Math.abs(tzM) < 10) ? "0" + Math.abs(tzM) : (Math.abs(tzM) + ""));
		// An offset not in the table leaves i equal to TIME_ZONES.length, which is 35.
		int i = 0;
		for (i = 0; i < CommonMap.TIME_ZONES.length; i++) {
			if (timezone.equals(CommonMap.TIME_ZONES[i]))
				break;
		}
		String sendmsg;
		// K1 devices are sent the table index; all other products are sent the timezone text
		// itself.
		if (productId.equals(CommonMap.DeviceType_K1)) {
			sendmsg = "phone" + "%" + ssid + "%" + passwd + "%nopassword%name" + i;
		} else {
			sendmsg = "phone" + "%" + ssid + "%" + passwd + "%nopassword%name" + timezone;
		}
		return jni.PackageSendData(sendmsg, sendmsg.length());
	}
	private class ConfigThread extends Thread
	{
		@Override
		public void run() {
			String ipAddr;
			if (productId.equals(CommonMap.DeviceType_K1))
				ipAddr = CommonMap.DEVICEIP_GENERATION_2;
			else
				ipAddr = CommonMap.DEVICEIP_GENERATION_1;
			Socket socksocketClient = null;
			try{
				socksocketClient = new Socket(ipAddr, CommonMap.DEVICE_PORT);
				//连接服务器成功
				socksocketClient.setSoTimeout(5000);
				OutputStream os = socksocketClient.getOutputStream();

				os.write(getSendMsg());
				// Shutting down output signals that the request is complete while the input side
				// stays open for the reply.
				socksocketClient.shutdownOutput();
				//获取信息
				InputStream is = socksocketClient.getInputStream();
				byte[] recvbyte = new byte[512];
				int len = is.read(recvbyte);
				if (len < 0)
					throw new IOException("no reply");
				String recvStr = new String(jni.AnalyzeRecvData(recvbyte, len));
				if (recvStr != null) {
					String[] devInfo = recvStr.split("%");
					// The reply is split on "%", and the second field is reported as the MAC; a
					// reply with a single field sends no message.
					if (devInfo.length > 1) {
						Message msg = Message.obtain();
						msg.obj = "{\"mac\":\"" + devInfo[1] + "\"}";
						msg.what = CommonMap.SEARCH_SUCCESS;
						handler.sendMessage(msg);
					}
				}
			} catch (UnknownHostException e1) {
				// UnknownHostException is a subclass of IOException and is caught first, so in
				// this case the handler gets no failure message.
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
				Message msg = Message.obtain();
				msg.what = CommonMap.AP_CONFIG_FAIL;
				handler.sendMessage(msg);
			} finally {
				if (socksocketClient != null) {
					try {
						socksocketClient.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
}
