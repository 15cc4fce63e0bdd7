/*
 * Background reader for the server connection. It reads one line at a time from the socket,
 * decrypts it with decodeMessage, restarts the heartbeat timer, parses the text into a
 * SendRemoteInfo and forwards it to the activity handler under a mapped message code. It shares
 * the socket, clientInfo, heartbeatCount and activityHandler fields of its RemoteServerConnecte,
 * and updates clientInfo in place on register and login replies. connect() must call stop(false)
 * before start(), because the loop does not run while isStop is true.
 */
package rici.roplug.open.bll;

import com.alsafen.wifi.util.L;

import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import rici.roplug.open.bll.bean.SendRemoteInfo;

final class ReceiveThread extends Thread {

	private RemoteServerConnecte remoteServerConnecte = null;
	private BufferedReader receiveReader = null;
	private String receiveTemp = "";
	/**
	 * Starts as true, so run() exits at once unless stop(false) was called first. It is volatile
	 * so that a stop requested from another thread is seen by the loop.
	 */
	private volatile boolean isStop = true;

	ReceiveThread(RemoteServerConnecte remoteServerConnecte, final Socket socket) {
		super();
		this.remoteServerConnecte = remoteServerConnecte;
		try {
			receiveReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passing true also closes the reader, which makes a blocked readLine fail with an IOException
	 * so the loop ends. Passing false only arms the loop.
	 */
	public final void stop(Boolean isStop) {
		this.isStop = isStop;
		if (isStop && receiveReader != null) {
			try {
				receiveReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void run() {
		while (!isStop) {
			try {
				if (!remoteServerConnecte.socket.isClosed()) {
					L.d(remoteServerConnecte.socket.toString());
					if (remoteServerConnecte.socket.isConnected()) {
						if (!remoteServerConnecte.socket.isInputShutdown()) {
							// A null line means the server closed the stream, and the else branch
							// then ends the thread.
							if (((receiveTemp = receiveReader.readLine()) != null)) {
								if (receiveTemp != null) {
									String receive = remoteServerConnecte
											.decodeMessage(receiveTemp);
									L.d("receive:" + receive);
									// Any received line counts as a sign of life. The count drops
									// to -1, then heartbeat() raises it to 0 and schedules the
									// next probe, so the three-miss reconnect threshold starts
									// over.
									if (remoteServerConnecte.heartbeatCount >= 0) {
										remoteServerConnecte.heartbeatCount = -1;
									}
									remoteServerConnecte.heartbeat();
									// 解析报文
									SendRemoteInfo receiveInfo = JsonUtil
											.getInstance()
											.decodeMessageJSON(receive);
									int message = -1;
									// Maps each server command to the code posted to the activity,
									// where -1 means nothing is posted. For example, a 2503 reply
									// is posted with what 303, arg1 set to its result code and obj
									// set to the parsed info.
									switch (receiveInfo.getCommand()) {
									// Register and login replies copy the result code, session
									// token, user name and user id into the shared clientInfo. If
									// clientInfo is null, message stays -1 and nothing is posted.
									case 2000:
										if (remoteServerConnecte.clientInfo != null) {
											remoteServerConnecte.clientInfo
													.setResultCode(receiveInfo
															.getResultCode());
											remoteServerConnecte.clientInfo
													.setSessionToken(receiveInfo
															.getSessionToken());
											remoteServerConnecte.clientInfo
													.setUserName(receiveInfo
															.getUserName());
											remoteServerConnecte.clientInfo
													.setUserId(receiveInfo
															.getUserId());
											message = 102;
										}
										break;
									case 2001:
										if (remoteServerConnecte.clientInfo != null) {
											remoteServerConnecte.clientInfo
													.setResultCode(receiveInfo
															.getResultCode());
											remoteServerConnecte.clientInfo
													.setSessionToken(receiveInfo
															.getSessionToken());
											remoteServerConnecte.clientInfo
													.setUserName(receiveInfo
															.getUserName());
											remoteServerConnecte.clientInfo
													.setUserId(receiveInfo
															.getUserId());
											message = 101;
										}
										break;
									case 2002:
										message = 105;
										break;
									case 2100:
										message = 103;
										break;
									case 2101:
										message = 104;
										break;
									case 2200:
										message = 230;
										break;
									case 2201:
										message = 231;
										break;
									case 2202:
										message = 232;
										break;
									case 2203:
										message = 233;
										break;
									case 2204:
										message = 234;
										break;
									case 2205:
										message = 235;
										break;
									case 2301:
										message = 241;
										break;
									case 2302:
										message = 242;
										break;
									case 2303:
										message = 243;
										break;
									case 2304:
										message = 244;
										break;
									case 2500:
										message = 300;
										break;
									case 2501:
										message = 301;
										break;
									case 2502:
										message = 302;
										break;
									case 2503:
										message = 303;
										break;
									case 2504:
										message = 304;
										break;
									case 2505:
										message = 305;
										break;
									case 2506:
										message = 306;
										break;
									case 2507:
										message = 307;
										break;
									case 2508:
										message = 308;
										break;
									case 2509:
										message = 309;
										break;
									case 2510:
										message = 310;
										break;
									case 2511:
										message = 311;
										break;
									case 2512:
										message = 312;
										break;
									// 3000 is the command HeartbeatTask sends. Its reply only
									// resets the heartbeat count above and is not forwarded.
									case 3000:
										message = -1;
										break;
									case 3001:
										message = 10000;
										break;
									default:
										message = -1;
										break;
									}
									// Without an activity handler, replies are still parsed and
									// the heartbeat reset, but the result is dropped.
									if (remoteServerConnecte.activityHandler != null) {
										if (message != -1) {
											Message m = remoteServerConnecte.activityHandler.obtainMessage();
											m.what = message;
											m.arg1 = receiveInfo.getResultCode();
											m.obj = receiveInfo;
											remoteServerConnecte.activityHandler.sendMessage(m);
										}
									}
								}
							} else {
								break;
							}
						}
					}
				}
			} catch (java.net.SocketTimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
