/*
 * Manages one TCP link to the server: connect opens the socket, starts a ReaderThread and a
 * WriterThread, then sends an unencrypted register command ("01") and treats a non-null reply as
 * success. login sends the gateway command ("03") with the gateway credentials and device details,
 * then schedules a heartbeat ("00") every HEAT_HEART_TIME. Traffic in both directions is DES-coded
 * with a key derived from the device id, so setRegisterInfo must be called before connect, login
 * or any encode/decode. A failed read or write, an end of stream, or a heartbeat with no reply all
 * route through fireDisconnected, which tears down the threads, the socket and any waiting
 * collectors.
 */
package cc.talletro.ihome.wan.core.socket;

import cc.talletro.ihome.wan.core.Configuration;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.core.interal.AbstractConnection;
import cc.talletro.ihome.wan.core.interal.PacketCollector;
import cc.talletro.ihome.wan.entity.GatewayInfo;
import cc.talletro.ihome.wan.entity.RegisterInfo;
import cc.talletro.ihome.wan.util.DesUtil;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.MD5Util;
import cc.talletro.ihome.wan.util.StringUtil;
import cc.talletro.ihome.wan.util.TaskExecutor;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * @description SocketConnection
 */

public class SocketConnection extends AbstractConnection {

	public static final int REQUEST_TIMEOUT = 10 * 1000;
	public static final int SOCKET_CONNECT_TIMEOUT = 3 * 1000;
	/**
	 * 180500 ms is just over three heartbeat intervals, so a silent socket times out only after
	 * three heartbeats have gone unanswered.
	 */
	public static final int SOCKET_SO_TIMEOUT = 180500;
	/**
	 * Not final; its value is read each time startSendHeartMsg schedules the heartbeat.
	 */
	public static long HEAT_HEART_TIME = 60 * 1000; // 60s

	/**
	 * These codes are passed to fireDisconnected; the reader uses -1 for end of stream.
	 */
	public static final int RESULT_DISCONNECT = 1;
	public static final int RESULT_EXCEPTION = 2;

	private Socket socket;
	private ReaderThread readerThread;
	private WriterThread writerThread;
	private DesUtil desUtil;
	private RegisterInfo registerInfo;

	@Override
	public synchronized int connect(String host, int port) {
		try {
			// An existing link returns 0 without registering again.
			if (isConnected()) {
				return 0;
			}
			currentPort = port;
			currentHost = host;
			// close is needed first because initConnect returns early while the socket field is
			// non-null.
			close();
			initConnect();
			/* register result */
			JSONObject registerObj = register(registerInfo.getDeviceId(),
					registerInfo.getSdkToken());
			// A null reply means registration failed, so the half-open link is closed; a null
			// registerInfo throws and is caught, also returning -1.
			if (registerObj != null) {
				fireConnected();
				return 0;
			}
			close();
			return -1;
		} catch (Exception e) {
			return -1;
		}
	}

	public RegisterInfo getRegisterInfo() {
		return registerInfo;
	}

	public void setRegisterInfo(RegisterInfo registerInfo) {
		this.registerInfo = registerInfo;
	}

	@Override
	public boolean isConnected() {
		// The state rests on the field, which close sets to null.
		return socket != null && socket.isConnected();
	}

	@Override
	public synchronized void reconnect() {
		connect(currentHost, currentPort);
	}

	@Override
	public synchronized void close() {
		try {
			// The threads are stopped before the socket closes; the close then unblocks the
			// reader's readLine with a "socket closed" exception, which the reader does not
			// report.
			if (readerThread != null) {
				readerThread.shutdown();
				readerThread = null;
			}
			if (writerThread != null) {
				writerThread.shutdown();
				writerThread = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
			stopSendHeartMsg();
			// requests still waiting for a reply on this socket get none
			for (PacketCollector c : packetCollectors) {
				c.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendPacket(Packet packet) {
		// Packets sent while disconnected are dropped without notice.
		if (isConnected()) {
			writerThread.addPacket(packet);
		}
	}

	@Override
	public String getAppID() {
		// Requires setRegisterInfo to have been called.
		return registerInfo.getAppID();
	}

	public DesUtil getDesUtil() {
		if (registerInfo == null
				|| StringUtil.isNullOrEmpty(registerInfo.getDeviceId())) {
			throw new UnsupportedOperationException("设备imei必须的");
		}
		// The key is built once and cached, so a later change of device id keeps the old key
		// unless setDesUtil replaces it.
		if (desUtil == null) {
			desUtil = createTalletroDesKey(registerInfo.getDeviceId());
		}
		return desUtil;
	}

	public void setDesUtil(DesUtil desUtil) {
		this.desUtil = desUtil;
	}

	@Override
	public String encode(String str) {
		return this.getDesUtil().Encode(str);
	}

	@Override
	public String decode(String str) {
		return this.getDesUtil().Decode(str);
	}

	protected JSONObject register(String imeiId, String token) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "01");
			jsonObj.put("imeiId", imeiId);
			if (!StringUtil.isNullOrEmpty(token)) {
				jsonObj.put("sdkToken", token);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		// Registration goes out unencrypted, unlike the gateway and heartbeat commands.
		p.setEncrpt(false);
		Packet result = sendPacketCallBack(p);
		// A null reply from sendPacketCallBack turns into a null result, which callers treat as
		// failure.
		return result != null ? result.getJsonObject() : null;

	}

	/* 创建加密Key */
	protected DesUtil createTalletroDesKey(String imei) {
		// The key is the first 8 characters of MD5Util.encrypt of the device id; DES takes an
		// 8-byte key.
		String desKey = MD5Util.encrypt(imei).substring(0, 8);
		DesUtil desUtil = new DesUtil();
		desUtil.setKey(desKey);
		return desUtil;
	}

	protected JSONObject connectGateway(String gwID, String gwPwd,
			RegisterInfo registerInfo) {
		if (registerInfo == null) {
			throw new IllegalArgumentException("注册信息不可以为空");
		}
		JSONObject jsonObj = new JSONObject();
		try {
			JSONObject gwJsonObj = new JSONObject();
			gwJsonObj.put("gwID", gwID);
			gwJsonObj.put("gwPwd", gwPwd);
			JSONArray gwJsonArr = new JSONArray();
			// The credentials travel as a one-element array under "data".
			gwJsonArr.add(gwJsonObj);
			jsonObj.put("data", gwJsonArr);
			jsonObj.put("cmd", "03");
			jsonObj.put("appID", registerInfo.getAppID());
			jsonObj.put("appType", registerInfo.getAppType());
			jsonObj.put("appVer", registerInfo.getAppVersion());
			if (!StringUtil.isNullOrEmpty(registerInfo.getSdkToken())) {
				jsonObj.put("sdkToken", registerInfo.getSdkToken());
			}
			jsonObj.put("imeiId", registerInfo.getDeviceId());
			jsonObj.put("imsiId", registerInfo.getSimId());
			jsonObj.put("netType", registerInfo.getNetType());
			jsonObj.put("simSerialNo", registerInfo.getSimSerialNo());
			jsonObj.put("simCountryIso", registerInfo.getSimCountryIso());
			jsonObj.put("simOperatorName", registerInfo.getSimOperatorName());
			jsonObj.put("phoneType", registerInfo.getPhoneType());
			jsonObj.put("phoneOS", registerInfo.getPhoneOS());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		// The gateway id is used as the packet's connection id.
		p.setConnectionID(gwID);
		Packet result = sendPacketCallBack(p);
		return result != null ? result.getJsonObject() : null;
	}

	@Override
	public void fireDisconnected(int result) {
		close();
		stopSendHeartMsg();
		super.fireDisconnected(result);
	}

	protected void initConnect() throws IOException {
		if (isConnected()) {
			return;
		}

		// A socket that exists but is not connected is left as is, which is why connect calls
		// close first.
		if (socket != null) {
			return;
		}

		Logger.debug("connect host:" + currentHost + ";port:" + currentPort);
		socket = new Socket();
		SocketAddress remoteAddr = new InetSocketAddress(currentHost,currentPort);
		// Connecting waits at most 3 s; the read timeout is set once the link is up and applies to
		// the reader's readLine.
		socket.connect(remoteAddr, SOCKET_CONNECT_TIMEOUT);
		socket.setSoTimeout(SOCKET_SO_TIMEOUT);
		readerThread = new ReaderThread(socket, this);
		writerThread = new WriterThread(socket, this);
		// Both threads are built before either starts, so a failure building the writer leaves
		// neither running.
		readerThread.startup();
		writerThread.startup();
	}

	private Runnable heatHeartRunnbale = new Runnable() {
		@Override
		public void run() {

			Logger.debug("check heatHeart");
			if (isConnected()) {
				JSONObject heatObj = sendHeartMsg();
				// The second isConnected check keeps a close that happened while waiting for the
				// reply from being reported as a failure.
				if (heatObj == null && isConnected()) {
					Logger.debug("heat heart exeception");
					SocketConnection.this.fireDisconnected(RESULT_EXCEPTION);
				}
			}

		}

	};

	protected void startSendHeartMsg() {
		// An initial delay of 0 sends the first heartbeat as soon as login succeeds.
		TaskExecutor.getInstance().addScheduled(heatHeartRunnbale, 0,
				HEAT_HEART_TIME, TimeUnit.MILLISECONDS);
	}

	protected void stopSendHeartMsg() {
		TaskExecutor.getInstance().removeScheduled(heatHeartRunnbale);
	}

	protected JSONObject sendHeartMsg() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "00");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		Packet result = sendPacketCallBack(p);
		return result != null ? result.getJsonObject() : null;
	}

	@Override
	public int login(Configuration configuration) {
		String gwID = configuration
				.getString("KEY_GATEWAY_ID");
		String password = configuration.getString(
				"KEY_GATEWAY_PASSWORD");
		if (registerInfo == null) {
			throw new UnsupportedOperationException("注册信息是必须的");
		}
		if (StringUtil.isNullOrEmpty(registerInfo.getDeviceId())) {
			throw new UnsupportedOperationException("设备imei是必须的");
		}
		if (StringUtil.isNullOrEmpty(gwID)) {
			throw new UnsupportedOperationException("网关ID是必须的");
		}

		if (StringUtil.isNullOrEmpty(password)) {
			throw new UnsupportedOperationException("网关密码是必须的");
		}

		JSONObject gatewayResult = connectGateway(gwID, password,
				registerInfo);
		if (gatewayResult != null) {
			GatewayInfo gwInfo = new GatewayInfo(gatewayResult);
			configuration.put("KEY_GATEWAYINFO",gwInfo);
			int code = StringUtil.toInteger(gwInfo.getData());
			gwInfo.setGwSerIP(currentHost);
			// Only when the result code is 14 is the reply's gwSerIP stored under KEY_OTHER_IP.
			if (14 == code) {
				String otherHost = gatewayResult.getString("gwSerIP");
				configuration.put("KEY_OTHER_IP",otherHost);

			}
			// The heartbeat starts for any non-null reply, whatever its code.
			startSendHeartMsg();
			return code;
		} 
		// -1 means no reply to the gateway command.
		return -1;


	}

}
