/*
 * Broadcasts a timestamped heartbeat over UDP every two seconds and listens for device replies on
 * the same socket. After the first send, run starts one RecvThread. A reply containing "config"
 * stops this thread and SmartConfThread, and is parsed into a SEARCH_SUCCESS JSON message. The
 * stop flags are static, so stopKeepliveThread affects whichever instance is running, and each
 * constructor resets them. Send failures report CONFIG_TIMEOUT and stop both threads.
 */
package com.norvoro.smartconf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import smartplug.JniC;

public class KeepliveThread extends Thread {
	private static final String TAG = "KeepliveThread";
	private DatagramSocket udpSocket;
	private static final int port = 27431;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Checked once per loop pass, so a stop request can take up to the two-second sleep to take
	 * effect.
	 */
	public static boolean bSendStop = false;
	private static boolean bRecvStop = false;
	private static boolean bBusiness = false;

	@Override
	public void run() {
		try {
			boolean bStartRecv = false;
			WifiUtil wifiUtil = new WifiUtil(mContext);
			InetAddress broadcastAddr = wifiUtil.getBroadcastAddr();
			while (!bSendStop) {
				String nowstr = DateUtil.getFormatDate("yyyy-MM-dd-HH:mm:ss");
				JniC jnic = new JniC();
				byte[] cmd_buf = jnic.PackageHeartData(nowstr);	
				DatagramPacket datapacket = new DatagramPacket(cmd_buf, cmd_buf.length, broadcastAddr, port);
				try {
					udpSocket.send(datapacket);
				} catch (IOException e) {
					e.printStackTrace();
					sendMsgError();
					return;
				}
				// The receiver starts only after the first send succeeds, so the socket is already
				// bound to a local port when receive runs.
				if (!bStartRecv) {
					bStartRecv = true;
					new RecvThread().start();
				}
				sleep(2000);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			sendMsgError();
		} finally {
			// Closing the socket makes a blocked receive in RecvThread throw; it then loops back,
			// sees the stop flags and exits.
			if (udpSocket != null)
				udpSocket.close();
		}
	}

	public KeepliveThread(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;

		bSendStop = false;
		bRecvStop = false;
		try {
			// If creation fails, udpSocket stays null; run then fails at the first send and
			// reports CONFIG_TIMEOUT.
			udpSocket = new DatagramSocket();
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	public static void stopKeepliveThread() {
		bSendStop = true;
		bRecvStop = true;
	}

	/**
	 * Does nothing once stopped, so a deliberate stop never produces a timeout message.
	 */
	private void sendMsgError() {
		if (!bSendStop) {
			Message msgTimeOut = new Message();
			msgTimeOut.what = CommonMap.CONFIG_TIMEOUT;
			mHandler.sendMessage(msgTimeOut);
			stopKeepliveThread();
			SmartConfThread.stopConfThread();
		}
	}

	/**
	 * Fields split on "%": index 1 is the MAC, 2 the device password, 3 a "#"-separated status.
	 * Checks run in order, so "klight_hv" must come before the generic "hv" branch. Example:
	 * status "on#pro#x" matches "#pro#", giving type "5" (or "k2pro" in business mode) and status
	 * "on".
	 */
	void dealRecvDevHeart(String recvMsg) {

		String[] devInfo = recvMsg.split("%");
		// the status field at index 3 must be present
		if (devInfo.length > 3) {
			String[] devStat = devInfo[3].split("#");
			if (devStat.length >= 1) {
				String type = "";
				String devstatus = "";
				String status = devInfo[3];
				if (status.contains("klight_hv")) {
					if(bBusiness)
					 	type = "klight";
					else 
						type = CommonMap.DeviceType_KLIGHT;
					devstatus = devStat[0];						
				} else if (status.contains("kbulb_hv")) {
					if(bBusiness)
					 	type = "kbulb";
					else 
						type = CommonMap.DeviceType_KBULB;
					devstatus = devStat[0];						
				} else if (status.toLowerCase().contains("#pro#")) {
					if(bBusiness)
						type = "k2pro";
					else 
						type = CommonMap.DeviceType_K2_PRO;
					devstatus = devStat[0];
				} else if (status.contains("doorbell_hv")) {
					if(bBusiness)
					 	type = "doorbell";
					else 
						type = CommonMap.DeviceType_DOORBELL;
				} else if (status.contains("h8002_hv")) {
					if(bBusiness)
					 	type = "h8002";
					else 
						type = "h8002";
				} else if (status.contains("transparent")) {
					// The type is the part of the second "#" field before "_"; with no second
					// field it is "unknown".
					if (devStat.length < 2)
						type = "unknown";
					else if(bBusiness)
					 	type = devStat[1].split("_")[0];
					else 
						type = devStat[1].split("_")[0];
				} else if (status.contains("bridge")) {
					if(bBusiness)
					 	type = "kit";
					else 
						type = "kit";
				} else if (status.toLowerCase().contains("hv")) {
					// Any other "hv" value, without hv1 or hv2, leaves type as "".
					if (status.toLowerCase().contains("hv1")) {
						if(bBusiness)
						 	type = "mini_w";
						else 
							type = CommonMap.DeviceType_MINI;
					} else if (status.toLowerCase().contains("hv2")) {
						if(bBusiness)
						 	type = "mini_b";
						else 
							type = CommonMap.DeviceType_MINI_PRO;
					}
					devstatus = devStat[0];
				} else {
                    type = "unknown";
                }
                // devstatus is only set for the klight, kbulb, pro and hv branches; other types
                // report an empty status.
                String devicePwd = devInfo[2];
				Message msg = Message.obtain();
				msg.obj = "{\"mac\":\"" + devInfo[1] + "\",\"type\":\"" + type + "\",\"devpassword\":\"" + devicePwd + "\",\"status\":\"" + devstatus + "\"}";
				msg.what = CommonMap.SEARCH_SUCCESS;
				mHandler.sendMessage(msg);
			}
		}
	}

	class RecvThread extends Thread {
		@Override
		public void run() {
			// Receive errors are skipped with continue, so this loop ends only through the stop
			// flags.
			while (!bRecvStop) {
				if (bSendStop) {
					bRecvStop = true;
					break;
				}
				byte[] buf = new byte[1024];

					DatagramPacket packet = new DatagramPacket(buf,
							buf.length);
					try {
						udpSocket.receive(packet);
					} catch (Exception e1) {
						e1.printStackTrace();
						continue;
					}

					int len = packet.getLength();
					JniC jnic = new JniC();
					byte[] recvData = jnic.AnalyzeRecvData(buf, len);

				String recvMsg = "";
				try {
					// A decoding failure leaves recvMsg empty, and the packet is then ignored.
					recvMsg = new String(recvData, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
					// Both threads are stopped before parsing, so each instance handles only the
					// first "config" reply.
					if (recvMsg.contains("config")) {
						SmartConfThread.stopConfThread();
						stopKeepliveThread();
						dealRecvDevHeart(recvMsg);
					}
				}
			}
	}
}
