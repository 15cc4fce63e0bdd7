/*
 * Client for a line-based, DES-encrypted protocol with a remote server, shared as a lazily created
 * singleton. Most request methods fill the shared clientInfo with a RemoteDevice, a device list,
 * timing info or credentials, then queue a numeric command on a worker HandlerThread via
 * sendMessageToRemote. connect() opens the socket and starts a ReceiveThread, which decodes
 * replies and passes them to activityHandler. A heartbeat timer sends command 3000 every 20 s and
 * reconnects once three probes in a row go unanswered. init(appType) must run first with the
 * network up, since it creates clientInfo, the worker handler and the key character pool.
 */
package rici.roplug.open.bll;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;

import com.alsafen.wifi.bean.DeviceInfo;
import com.alsafen.wifi.util.L;
import com.alsafen.wifi.util.WifiUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import rici.roplug.open.application.MainApplication;
import rici.roplug.open.bll.bean.RemoteDevice;
import rici.roplug.open.bll.bean.SendRemoteInfo;
import rici.roplug.open.bll.bean.TimingFunctionInfo;

public class RemoteServerConnecte implements IRemoteServerConnecte {

	/**
	 * Set only by getInstance. heartbeat() reconnects only when it is non-null.
	 */
	static volatile RemoteServerConnecte instance = null;

	/**
	 * what codes for messages queued on the worker handler. REMOTE_MESSAGE_SEND_MESSAGE is also
	 * the what of send-failure notices posted to the activity handler.
	 */
	public static final int REMOTE_MESSAGE_LINK_SERVER = 0;
	public static final int REMOTE_MESSAGE_SEND_MESSAGE = 1;
	public static final int REMOTE_MESSAGE_WEIXIN_QRCODE = 2;

	/**
	 * Result codes carried in arg1 of messages to the activity handler. In this class,
	 * sendRawMessage posts MSG_ERROR_NOT_LOGIN and MSG_ERROR_NETWORK_TIMEOUT.
	 */
	public static final int MSG_ERROR_SUCCEEDED = 0;

	public static final int MSG_ERROR_UNKNOWN_ERROR = -1;
	public static final int MSG_ERROR_LOGIN_FAILED = -2;
	public static final int MSG_ERROR_DEVICE_OFFLINE = -3;
	public static final int MSG_ERROR_NETWORK_TIMEOUT = -4;
	public static final int MSG_ERROR_NOT_LOGIN = -5;
	public static final int MSG_ERROR_SESSION_TIMEOUT = -6;
	public static final int MSG_ERROR_UNKNOWN_DEVICE_TYPE = -7;
	public static final int MSG_ERROR_ACCOUNT_REGISTER_ALREADY = -8;

	/**
	 * Fallback address for connect() when SocketBLL has no IP. The host can be overridden with the
	 * plug.cloud.host system property.
	 */
	private String serverHost = System.getProperty("plug.cloud.host", "203.0.113.10");
	private int serverPort = 7305;
	/**
	 * In milliseconds. It serves both as the connect timeout and as the read timeout while a send
	 * is in progress.
	 */
	private int socketTimeout = 10000;

	private Context context = null;
	private boolean connected = false;

	/**
	 * The package-visible fields here are shared with ReceiveThread. It reads the socket,
	 * clientInfo and this handler, and rewrites heartbeatCount.
	 */
	Handler activityHandler = null;
	private RemoteServerHandler workHandler = null;
	private ReceiveThread receiveThread = null;
	private HandlerThread handlerThread = null;

	Message message = null;
	Socket socket = null;
	private DataOutputStream outputStream = null;

	private String uuid = null;

	/**
	 * Current request state. Each request method overwrites parts of it before queuing a command,
	 * and ReceiveThread writes the session token and user fields back after a register or login
	 * reply.
	 */
	SendRemoteInfo clientInfo = null;

	/**
	 * Filled by init with 'a' to 'z' and then '0' to '9', 36 characters in all. Key prefixes index
	 * into it, so it must be filled before any message is encoded or decoded.
	 */
	private StringBuffer charPool = new StringBuffer();

	/**
	 * Heartbeat rounds since the last received line. It is -1 right after a reply, and a reconnect
	 * happens once it has reached 3.
	 */
	int heartbeatCount = -1;
	private int heartbeatInterval = 20000;
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs this object, and that thread must have one.
	 */
	private Handler heartbeatHandler = new Handler();
	/**
	 * A single instance, so that removeCallbacks in heartbeat() can cancel the pending tick.
	 */
	private Runnable heartbeatTask = new HeartbeatTask(this);

	public RemoteServerConnecte(Context context) {
		this.context = context;
	}

	/**
	 * 字符串解密
	 */
	final String decodeMessage(final String message) {
		// Expects a 16-digit prefix of eight two-digit indices into charPool, followed by Base64
		// DES ciphertext. For example, a prefix starting 0326 gives key characters 'd' (index 3)
		// and '0' (index 26). Returns null if decryption fails; a short or non-numeric prefix
		// throws instead.
		String result = null;
		final String decodeKeyIndex = message.substring(0, 16);
		StringBuffer decodeKeyBuffer = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			String index = decodeKeyIndex.substring(i << 1, (i + 1) << 1);
			char keyChar = charPool.charAt(Integer.valueOf(index));
			decodeKeyBuffer.append(keyChar);
		}
		byte[] messageByte = Base64.decode(message.substring(16), Base64.DEFAULT);
		byte[] messageDecrypt = null;
		try {
			String decodeKey = decodeKeyBuffer.toString();
			DESKeySpec deskey = new DESKeySpec(decodeKey.getBytes());
			SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(deskey);
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, key, new SecureRandom());
			messageDecrypt = c.doFinal(messageByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (messageDecrypt != null) {
			result = new String(messageDecrypt);
		}
		return result;
	}

	/**
	 * DES算法，加密
	 * 
	 * @param data
	 *            byte[] 待加密数据
	 * @param key
	 *            String 密钥
	 * @return byte[] 加密后的数据
	 */
	private static byte[] desEncrypt(byte[] data, String key) throws Exception {
		// DESKeySpec uses the first 8 bytes of the key and throws if there are fewer, so the key
		// string must encode to at least 8 bytes.
		byte[] bt = null;
		try {
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new SecureRandom());
			bt = cipher.doFinal(data);
		} catch (Exception e) {
			throw e;
		}
		return bt;
	}

	/**
	 * 字符串加密，返回密钥下标与Base64密文的拼接
	 */
	private String encodeMessage(final String message, final int keyLengh) {
		// Draws keyLengh random indices into charPool, writes each as two digits with the 00
		// format, and uses the picked characters as the DES key. With indices 3 and 26 first, the
		// prefix starts 0326 and the key starts d0, which decodeMessage reverses. Returns null if
		// encryption fails.
		String result = null;
		int textLength = charPool.length();
		DecimalFormat decimalFormat = new DecimalFormat("00");
		StringBuffer encodeKeyIndex = new StringBuffer();
		StringBuffer encodeKey = new StringBuffer();
		Random random = new Random();
		for (int i = 0; i < keyLengh; i++) {
			int index = random.nextInt(textLength);
			encodeKeyIndex.append(decimalFormat.format(index));
			char keyChar = charPool.charAt(index);
			encodeKey.append(keyChar);
		}
		byte[] messageEncrypt = null;
		try {
			messageEncrypt = desEncrypt(message.getBytes(), encodeKey.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (messageEncrypt != null) {
			// Prefix and ciphertext are joined with no separator. The reader splits at a fixed 16
			// characters, which matches only when keyLengh is 8.
			result = encodeKeyIndex + Base64.encodeToString(messageEncrypt, Base64.DEFAULT);
		}
		return result;
	}

	/**
	 * Encrypts one command line with an 8-character key and writes it followed by CRLF. Returns
	 * true only when the write and flush complete, and false without writing when socket is null.
	 */
	final boolean sendRawMessage(final String message) {
		boolean res = false;
		L.d("sendCommond:" + message);
		try {
			if (socket != null) {
				// The read timeout is raised to socketTimeout only for the send. The finally block
				// sets it back to 0, meaning no limit, so reads in the receive thread do not time
				// out between sends.
				socket.setSoTimeout(socketTimeout);
				// Set before the write so that any exception below resets it to false.
				res = true;
				String sendMessage = encodeMessage(message, 8);
				outputStream.writeBytes(sendMessage + "\r\n");
				outputStream.flush();
			}
		} catch (SocketException ex) {
			res = false;
			// A broken pipe is reported to the activity as not logged in. Other socket errors just
			// return false with no message.
			if (ex.toString().contains("EPIPE")) {
				if (activityHandler != null) {
					Message m = activityHandler.obtainMessage();
					m.what = REMOTE_MESSAGE_SEND_MESSAGE;
					m.arg1 = MSG_ERROR_NOT_LOGIN;
					activityHandler.sendMessage(m);
				}
			}
		} catch (Exception ex) {
			res = false;
			L.d("device unconnected");
			if (activityHandler != null) {
				Message m = activityHandler.obtainMessage();
				m.what = REMOTE_MESSAGE_SEND_MESSAGE;
				m.arg1 = MSG_ERROR_NETWORK_TIMEOUT;
				activityHandler.sendMessage(m);
			}
		} finally {
			if (socket != null) {
				try {
					socket.setSoTimeout(0);
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	/**
	 * Called after a failed attempt so that the next pass of connect() sees a null socket and
	 * builds a new one.
	 */
	private void closeUnconnectedSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	/**
	 * Makes up to three attempts. On success it creates the output stream and a ReceiveThread on
	 * the new socket. If socket is already non-null on entry, no attempt is made, res stays false
	 * and the teardown at the end closes the existing connection.
	 */
	final Boolean connect() {
		Boolean res = false;
		int reconnectServerCount = 0;
		while (reconnectServerCount++ < 3) {
			try {
				if (socket == null) {
					socket = new Socket();
					SocketBLL socketBLL = SocketBLL.getInstance();
					InetSocketAddress address = null;
					// SocketBLL's address takes precedence over serverHost and serverPort whenever
					// it has an IP.
					if (socketBLL.getIp() != null) {
						address = new InetSocketAddress(socketBLL.getIp(), socketBLL.getPort());
					} else {
						address = new InetSocketAddress(serverHost, serverPort);
					}
					socket.connect(address, socketTimeout);

					outputStream = new DataOutputStream(socket.getOutputStream());

					receiveThread = new ReceiveThread(this, socket);
					// Must come before start(), because ReceiveThread begins with isStop true and
					// its loop would exit immediately.
					receiveThread.stop(false);
					receiveThread.start();
					res = true;
					break;
				}
			} catch (UnknownHostException e) {
				// An unresolvable host is retried at once, without the one-second pause used for
				// other errors.
				closeUnconnectedSocket();
				e.printStackTrace();
			} catch (Exception e) {
				closeUnconnectedSocket();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}
		// Clears any half-built state once all three attempts have failed.
		if (!res) {
			exitCurrentSocket();
		}
		return res;
	}

	/**
	 * Called by HeartbeatTask after each probe and by ReceiveThread after each reply, and always
	 * cancels the pending tick first. A reply sets the count to -1 and this call makes it 0. Three
	 * ticks with no reply raise it to 1, 2 and 3, and the fourth tick finds 3 and reconnects
	 * instead. No new tick is posted on that path, and the count is not reset here.
	 */
	final void heartbeat() {
		heartbeatHandler.removeCallbacks(heartbeatTask);
		if (heartbeatCount >= 3) {
			L.d("remote connecte timeout,reconnect server!!!!");
			if (instance != null) {
				exitCurrentSocket();
				// linkRemoteServer only queues a request on the worker, so the reconnect happens
				// asynchronously.
				linkRemoteServer();
			}
		} else {
			heartbeatCount++;
			heartbeatHandler.postDelayed(heartbeatTask, heartbeatInterval);
		}
	}

	/**
	 * 获取RemoteServerConnecte实例(单例)
	 */
	public static RemoteServerConnecte getInstance(Context context) {
		// Created on the first call. Later calls return the same object and ignore their context
		// argument.
		if (instance == null) {
			instance = new RemoteServerConnecte(context);
		}
		return instance;
	}

	@Override
	public void addNewDevice(DeviceInfo deviceinfo) {
		// Sends the one device as a single-element list. Nothing happens when init has not created
		// clientInfo.
		if (clientInfo != null) {
			ArrayList<RemoteDevice> deviceInfo = new ArrayList<RemoteDevice>();
			RemoteDevice remoteDevice = new RemoteDevice();
			remoteDevice.setDeviceId(deviceinfo.getMacAddress());
			remoteDevice.setDeviceType(deviceinfo.getDeviceType());
			remoteDevice.setDeviceName(deviceinfo.getDeviceName());
			remoteDevice.setCurrentFirmwareVersion(deviceinfo.getCurrentFirmwareVersion());
			remoteDevice.setFirmwareType(deviceinfo.getFiremwareType());
			deviceInfo.add(remoteDevice);
			clientInfo.setDeviceInfo(deviceInfo);
			sendMessageToRemote(2101);
		}

	}

	@Override
	public void addTimingFunction(TimingFunctionInfo tinfo) {
		// There is no null check here, so calling this before init throws NullPointerException.
		clientInfo.setTimingFunctionInfo(tinfo);
		sendMessageToRemote(2508);
	}

	/**
	 * 绑定新风机：2302
	 * 
	 * @param ds
	 *            要绑定的新风机
	 */
	@Override
	public void bindNewWind(ArrayList ds) {
		if (clientInfo != null) {
			// An unchecked view of the raw list; an element that is not a DeviceInfo throws
			// ClassCastException in the loop.
			ArrayList<DeviceInfo> bindName = ds;
			ArrayList<RemoteDevice> deviceInfo = new ArrayList<RemoteDevice>();
			for (DeviceInfo deviceinfo : bindName) {
				RemoteDevice remoteDevice = new RemoteDevice();
				remoteDevice.setDeviceId(deviceinfo.getMacAddress());
				remoteDevice.setDeviceType(deviceinfo.getDeviceType());
				remoteDevice.setBindingDeviceId(deviceinfo.getAssociateAddress());
				// The binding state is sent as 1 when associated and 0 otherwise.
				remoteDevice.setBindingState(deviceinfo.isAssociate() ? 1 : 0);
				deviceInfo.add(remoteDevice);
			}
			clientInfo.setDeviceInfo(deviceInfo);
			sendMessageToRemote(2302);
		}

	}

	@Override
	public void changeTimingFunctionState(TimingFunctionInfo t) {
		// Flips the status on the caller's own object, then sends the same 2510 command that
		// modifyTimingFunction uses. Requires init, as clientInfo is not checked.
		boolean status = t.getStatus();
		t.setStatus(!status);
		clientInfo.setTimingFunctionInfo(t);
		sendMessageToRemote(2510);
	}

	@Override
	public boolean checkIsConnected() {
		// Reports network availability through WifiUtil, not the state of the server socket;
		// isSocketConnected covers that.
		connected = WifiUtil.isNetConnected(context);
		return connected;
	}

	@Override
	public void clearElectricity(DeviceInfo deviceinfo) {
		RemoteDevice remoteDevice = new RemoteDevice();
		remoteDevice.setDeviceId(deviceinfo.getMacAddress());
		remoteDevice.setDeviceType(deviceinfo.getDeviceType());
		// Requires init, as clientInfo is not checked.
		clientInfo.setRemoteDevice(remoteDevice);
		sendMessageToRemote(2512);
	}

	@Override
	public void deleteDevice(DeviceInfo deviceinfo) {
		if (clientInfo != null) {
			RemoteDevice remoteDevice = new RemoteDevice();
			remoteDevice.setDeviceId(deviceinfo.getMacAddress());
			remoteDevice.setDeviceType(deviceinfo.getDeviceType());
			remoteDevice.setDeviceName(deviceinfo.getDeviceName());
			clientInfo.setRemoteDevice(remoteDevice);
		
			// The first matching test wins: type 400, then isNewWind, then isSocket. If none
			// match, remoteDevice is still stored but no command is queued.
			if (deviceinfo.getDeviceType() == 400) {// 燃气报警
				sendMessageToRemote(2205);
			} else if (deviceinfo.isNewWind()) {// 新风机
				sendMessageToRemote(2304);
			} else if (deviceinfo.isSocket()) {// 插座
				sendMessageToRemote(2506);
			}
		}
	}

	@Override
	public void deleteTimingFunction(TimingFunctionInfo t) {
		// Requires init, as clientInfo is not checked.
		clientInfo.setTimingFunctionInfo(t);
		sendMessageToRemote(2509);
	}

	/**
	 * Closing the socket's output stream also closes the socket, and stop(true) then ends the
	 * receive loop. Clearing socket lets the next connect() build a new one. If close throws, the
	 * receive thread is not stopped and socket stays set.
	 */
	public void exitCurrentSocket() {
		if (socket != null) {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (receiveThread != null) {
					receiveThread.stop(true);
					receiveThread = null;
				}
				socket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void genWeiXinQRcode() {
		// Depends on workHandler from init; before that it throws NullPointerException.
		Message message = workHandler.obtainMessage();
		message.what = REMOTE_MESSAGE_WEIXIN_QRCODE;
		workHandler.sendMessage(message);
	}

	/**
	 * 获取所有设备：2100
	 */
	@Override
	public void getAllDevice() {
		sendMessageToRemote(2100);
	}

	@Override
	public void getAllTimingFunction() {
		sendMessageToRemote(2507);
	}

	@Override
	public SendRemoteInfo getClientInfo() {
		return clientInfo;
	}

	@Override
	public void getDeviceHistoryData(DeviceInfo deviceinfo) {
		if (clientInfo != null) {
			RemoteDevice remoteDevice = new RemoteDevice();
			remoteDevice.setDeviceId(deviceinfo.getMacAddress());
			remoteDevice.setDeviceType(deviceinfo.getDeviceType());
			clientInfo.setRemoteDevice(remoteDevice);
			
			sendMessageToRemote(2201);
		}
	}

	@Override
	public void getGasCheckInfo(DeviceInfo deviceinfo) {
		if (clientInfo != null) {
			RemoteDevice remoteDevice = new RemoteDevice();
			remoteDevice.setDeviceId(deviceinfo.getMacAddress());
			remoteDevice.setDeviceType(deviceinfo.getDeviceType());
			clientInfo.setRemoteDevice(remoteDevice);
			sendMessageToRemote(2200);
		}
	}

	@Override
	public void getNewWindInfo(DeviceInfo deviceinfo) {
		if (clientInfo != null) {
			RemoteDevice remoteDevice = new RemoteDevice();
			remoteDevice.setDeviceId(deviceinfo.getMacAddress());
			remoteDevice.setDeviceType(deviceinfo.getDeviceType());
			clientInfo.setRemoteDevice(remoteDevice);
			sendMessageToRemote(2300);
		}
	}

	@Override
	public void getSocketDayElectricity(DeviceInfo deviceinfo, String day,
			String endDay) {
		RemoteDevice remoteDevice = new RemoteDevice();
		remoteDevice.setDeviceId(deviceinfo.getMacAddress());
		remoteDevice.setDeviceType(deviceinfo.getDeviceType());
		// Sends the range as day and endDay joined by a hyphen; for example, 1 and 7 give 1-7.
		// Requires init, as clientInfo is not checked.
		remoteDevice.setData(day + "-" + endDay);
		clientInfo.setRemoteDevice(remoteDevice);
		sendMessageToRemote(2503);
	}

	@Override
	public void getSocketMonthElectricity(DeviceInfo deviceinfo, String year) {
		RemoteDevice remoteDevice = new RemoteDevice();
		remoteDevice.setDeviceId(deviceinfo.getMacAddress());
		remoteDevice.setDeviceType(deviceinfo.getDeviceType());
		// year is already a String, so it passes through unchanged, with null becoming the text
		// "null". Requires init.
		remoteDevice.setData(String.valueOf(year));
		clientInfo.setRemoteDevice(remoteDevice);
		sendMessageToRemote(2502);
	}

	@Override
	public void getSocketRealTimeElectricity(DeviceInfo deviceinfo) {
		RemoteDevice remoteDevice = new RemoteDevice();
		remoteDevice.setDeviceId(deviceinfo.getMacAddress());
		remoteDevice.setDeviceType(deviceinfo.getDeviceType());
		// Requires init, as clientInfo is not checked.
		clientInfo.setRemoteDevice(remoteDevice);
		sendMessageToRemote(2500);
	}

	@Override
	public void getSocketYearElectricity(DeviceInfo deviceinfo) {
		RemoteDevice remoteDevice = new RemoteDevice();
		remoteDevice.setDeviceId(deviceinfo.getMacAddress());
		remoteDevice.setDeviceType(deviceinfo.getDeviceType());
		// Requires init, as clientInfo is not checked.
		clientInfo.setRemoteDevice(remoteDevice);
		sendMessageToRemote(2501);
	}

	public String getUuid() {
		return uuid;
	}

	@Override
	public void init(int appType) {
		// Does nothing when the network is down. clientInfo, workHandler and the pool then stay
		// unset, so later queued commands are dropped.
		connected = WifiUtil.isNetConnected(context);
		if (connected) {
			clientInfo = new SendRemoteInfo();
			clientInfo.setDeviceType(appType);
			String appId = BLLUtil.genAppId(appType);
			clientInfo.setAppId(appId);
			// A worker thread whose looper runs the RemoteServerHandler, so queued commands are
			// handled off the caller's thread.
			handlerThread = new HandlerThread("RiCi_remote");
			handlerThread.start();
			workHandler = new RemoteServerHandler(this, handlerThread.getLooper());

			// "a".hashCode() is 97, the code of 'a', so this appends 'a' to 'z' at indices 0 to
			// 25, and the digits follow at 26 to 35. A second call would append a second copy.
			for (int i = 0; i < 26; i++) {
				char c = (char) ("a".hashCode() + i);
				charPool.append(String.valueOf(c));
			}
			for (int i = 0; i <= 9; i++) {
				charPool.append(String.valueOf(i));
			}
		}
	}

	@Override
	public boolean isSocketConnected() {
		// Only checks that a socket object exists, not that it is still open.
		if (socket != null) {
			return true;
		}
		return false;
	}

	@Override
	public void linkRemoteServer() {
		// Ignored until init has created the worker handler.
		if (workHandler != null) {
			Message message = workHandler.obtainMessage();
			message.what = REMOTE_MESSAGE_LINK_SERVER;
			workHandler.sendMessage(message);
		}
	}

	/**
	 * 用户登录：2001
	 */
	@Override
	public void loginUser(String userName, String password) {
		// Stores the JsonUtil.md5 result in clientInfo in place of the raw password before queuing
		// 2001. ReceiveThread later writes the reply's session data back.
		if (clientInfo != null) {
			clientInfo.setUserName(userName);
			clientInfo.setPassword(JsonUtil.md5(password).toString());
			sendMessageToRemote(2001);
		}
	}

	@Override
	public void modifyPassword(String newPassword) {
		RemoteDevice remoteDevice = new RemoteDevice();
		remoteDevice.setNewPassword(JsonUtil.md5(newPassword).toString());
		// Unlike the other request methods, this queues the command even when clientInfo is null,
		// and the worker then gets a null obj.
		if (clientInfo != null) {
			clientInfo.setRemoteDevice(remoteDevice);
		}
		sendMessageToRemote(2002);
	}

	@Override
	public void modifyTimingFunction(TimingFunctionInfo t) {
		clientInfo.setTimingFunctionInfo(t);
		sendMessageToRemote(2510);
	}

	/***
	 * 注册用户：2000
	 */
	public void registeNewUser(String userName, String password) {
		if (clientInfo != null) {
			clientInfo.setUserName(userName);
			clientInfo.setPassword(JsonUtil.md5(password).toString());
			sendMessageToRemote(2000);
		}
	}

	public void sendMessageToRemote(int commond) {
		// Drops the command silently when init has not created the worker. The queued obj is the
		// result of clientInfo.clone() taken at queue time, not the shared field itself.
		if (workHandler != null) {
			Message message = workHandler.obtainMessage();
			message.what = REMOTE_MESSAGE_SEND_MESSAGE;
			message.arg1 = commond;
			message.obj = clientInfo == null ? null : clientInfo.clone();
			workHandler.sendMessage(message);
		}
	}

	@Override
	public void setActivityHandler(Handler activityHandler) {
		// Receives decoded replies and send-failure notices; null turns all such messages off.
		this.activityHandler = activityHandler;
	}

	/**
	 * 蜂鸣器：2203
	 */
	public void setAlarmState(DeviceInfo d, boolean openAlarmOrNot) {
		if (clientInfo != null) {
			RemoteDevice remoteDevice = new RemoteDevice();
			remoteDevice.setDeviceId(d.getMacAddress());
			remoteDevice.setDeviceType(d.getDeviceType());
			remoteDevice.setAlarmState(openAlarmOrNot ? 1 : 0);
			clientInfo.setRemoteDevice(remoteDevice);
			sendMessageToRemote(2203);
		}
	}

	/**
	 * 修改设备名称：燃气2204，新风机2303，插座2505
	 */
	@Override
	public void setDeviceName(DeviceInfo d) {
		if (clientInfo != null) {
			RemoteDevice remoteDevice = new RemoteDevice();
			remoteDevice.setDeviceId(d.getMacAddress());
			remoteDevice.setDeviceType(d.getDeviceType());
			remoteDevice.setDeviceName(d.getDeviceName());
			clientInfo.setRemoteDevice(remoteDevice);

			// The first matching test wins. A device matching none still has its remoteDevice
			// stored, but no command is queued.
			if (d.isGasCheck()) {
				sendMessageToRemote(2204);
			} else if (d.isNewWind()) {
				sendMessageToRemote(2303);
			} else if (d.isSocket()) {
				sendMessageToRemote(2505);
			}
		}
	}

	/**
	 * LED开关：2202
	 */
	@Override
	public void setLedState(DeviceInfo d, boolean openLedOrNot) {
		if (clientInfo != null) {
			RemoteDevice remoteDevice = new RemoteDevice();
			remoteDevice.setDeviceId(d.getMacAddress());
			remoteDevice.setDeviceType(d.getDeviceType());
			remoteDevice.setLedState(openLedOrNot ? 1 : 0);
			clientInfo.setRemoteDevice(remoteDevice);
			sendMessageToRemote(2202);
		}
	}

	/**
	 * 插座开关：2504
	 */
	@Override
	public void setSocketSwitchState(DeviceInfo d, boolean openSwitch) {
		if (clientInfo != null) {
			RemoteDevice remoteDevice = new RemoteDevice();
			remoteDevice.setDeviceId(d.getMacAddress());
			remoteDevice.setDeviceType(d.getDeviceType());
			remoteDevice.setSwitchState(openSwitch ? 1 : 0);
			clientInfo.setRemoteDevice(remoteDevice);
			sendMessageToRemote(2504);
		}
	}

	/**
	 * 新风机开关：2301
	 */
	@Override
	public void setSwitchStatew(DeviceInfo d, boolean openSwitch) {
		if (clientInfo != null) {
			RemoteDevice remoteDevice = new RemoteDevice();
			remoteDevice.setDeviceId(d.getMacAddress());
			remoteDevice.setDeviceType(d.getDeviceType());
			remoteDevice.setSwitchState(openSwitch ? 1 : 0);
			clientInfo.setRemoteDevice(remoteDevice);
			sendMessageToRemote(2301);
		}
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public void updateFirmware(DeviceInfo d) {
		RemoteDevice remoteDevice = new RemoteDevice();
		remoteDevice.setDeviceId(d.getMacAddress());
		remoteDevice.setDeviceType(d.getDeviceType());
		// The current version is looked up in the application-wide map keyed by firmware type.
		// When the type is absent it is left unset; the cast fails if the stored value is not an
		// Integer.
		if (MainApplication.getInstance().getDeviceFirmwareVersionMap().containsKey(d.getFiremwareType())) {
			remoteDevice.setCurrentFirmwareVersion((Integer) MainApplication.getInstance().getDeviceFirmwareVersionMap()
					.get(d.getFiremwareType()));
		}
		// Requires init, as clientInfo is not checked.
		clientInfo.setRemoteDevice(remoteDevice);
		sendMessageToRemote(2511);
	}

}
