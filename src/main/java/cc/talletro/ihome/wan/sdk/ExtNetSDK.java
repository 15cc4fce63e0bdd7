/*
 * Routes packets between the app and its gateways through static state shared by every subclass:
 * the ConnectionManager singleton, the MessageCallback that init stores, and a set of devices
 * already reported. Outgoing packets go through sendPacket, either to the manager by gateway ID or
 * straight through a given connection. Incoming packets reach packetListener, which takes the
 * JSON, reads its cmd and gwID and hands them to dispatch. dispatch turns each known cmd into one
 * callback call with fields picked from the message; unknown cmds are only logged.
 */
package cc.talletro.ihome.wan.sdk;

import cc.talletro.ihome.wan.MessageCallback;
import cc.talletro.ihome.wan.core.Connection;
import cc.talletro.ihome.wan.core.ConnectionManager;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.core.PacketListener;
import cc.talletro.ihome.wan.entity.DeviceEPInfo;
import cc.talletro.ihome.wan.entity.DeviceInfo;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the static SDK: sends packets to the connection of a gateway and turns what the
 * gateways send into MessageCallback calls. A reply carries the cmd of its request.
 */
public class ExtNetSDK {
	protected static ConnectionManager connectionManager = ConnectionManager.getInstance();
	/**
	 * Null until init runs; packetListener drops every packet while it is null, so messages that
	 * arrive earlier are lost rather than queued.
	 */
	protected static MessageCallback messageCallback;
	/**
	 * gwID + devID of every device reported since start, so DeviceUp can tell a first report.
	 */
	private static Set<String> reportedDevices = ConcurrentHashMap.newKeySet();

	/**
	 * Passed to the connection manager on connect. Any exception from reading fields or from the
	 * callback goes to HandleException, so one bad message does not stop later ones.
	 */
	protected static PacketListener packetListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			JSONObject obj = packet.getJsonObject();
			// A packet without a JSON body is ignored.
			if (obj == null || messageCallback == null) {
				return;
			}
			try {
				dispatch(obj.getString("cmd"), obj.getString("gwID"), obj, messageCallback);
			} catch (Exception e) {
				messageCallback.HandleException(e);
			}
		}
	};

	public static void sendPacket(String gwID, Packet packet) {
		connectionManager.sendPacket(gwID, packet);
	}

	/**
	 * Sends through a connection the caller already looked up for this gateway.
	 */
	public static void sendPacket(String gwID, Packet packet, Connection connection) {
		// A null or disconnected connection turns the send into a no-op; gwID is not used on this
		// path.
		if (connection != null && connection.isConnected()) {
			connection.sendPacket(packet);
		}
	}

	private static void dispatch(String cmd, String gwID, JSONObject obj, MessageCallback cb) {
		// A null or empty cmd becomes "", which no case matches, so it falls through to the debug
		// log.
		switch (StringUtil.isNullOrEmpty(cmd) ? "" : cmd) {
		case "05":
			cb.GatewayData(StringUtil.toInteger(obj.getString("data")), gwID);
			break;
		case "11":
			DeviceInfo devInfo = new DeviceInfo();
			devInfo.setGwID(gwID);
			devInfo.setDevID(obj.getString("devID"));
			devInfo.setType(obj.getString("type"));
			devInfo.setName(obj.getString("name"));
			devInfo.setRoomID(obj.getString("roomID"));
			devInfo.setIsOnline(obj.getString("isOnline"));
			// LinkedHashSet keeps the order of the data array; DeviceEPInfo keeps Object equality,
			// so identical entries still count twice.
			Set<DeviceEPInfo> epSet = new LinkedHashSet<DeviceEPInfo>();
			JSONArray eps = array(obj);
			// The null check covers a missing or non-array data, which yields an empty set instead
			// of an exception.
			for (int i = 0; eps != null && i < eps.size(); i++) {
				epSet.add(JSON.toJavaObject(eps.getJSONObject(i), DeviceEPInfo.class));
			}
			// Set.add returns true only the first time a key goes in, so isFirst is true once per
			// pair: "G1/D7" gives true, then false on every later report. A null devID gives the
			// key "G1/null".
			cb.DeviceUp(devInfo, epSet, reportedDevices.add(gwID + "/" + devInfo.getDevID()));
			break;
		case "12":
		// Both cmds share one path: the whole message is bound into DeviceEPInfo, so its top-level
		// ep, epType, epName, epData and epStatus become the endpoint.
		case "18":
			cb.DeviceData(gwID, obj.getString("devID"), obj.getString("type"),
					JSON.toJavaObject(obj, DeviceEPInfo.class));
			break;
		case "39":
			// The whole message goes on as data, cmd and gwID included.
			cb.getTimezonConfigMsg(gwID, obj.getString("cmdtype"), obj);
			break;
		case "41":
			cb.setGatewayInfo(gwID, obj.getString("mode"), obj.getString("gwVer"), obj.getString("gwName"),
					obj.getString("gwRoomID"), obj.getString("gwLocation"), obj.getString("gwPath"),
					obj.getString("gwChannel"), obj.getString("gwSerIP"), obj.getString("data"));
			break;
		case "48":
			cb.SetCombindDevInfo(gwID, obj.getString("mode"), obj.getString("bindID"), obj.getString("name"),
					obj.getString("roomID"), obj.getString("bindDevID1"), obj.getString("bindDevID2"));
			break;
		case "49":
			cb.GetCombindDevInfo(gwID, array(obj));
			break;
		case "50":
			cb.sendControlGroupDevices(gwID, obj.getString("group"), obj.getString("mode"), obj.getString("data"));
			break;
		case "51":
			cb.SetBindSceneInfo(gwID, obj.getString("mode"), obj.getString("devID"), array(obj));
			break;
		case "52":
			cb.GetBindSceneInfo(gwID, obj.getString("devID"), array(obj));
			break;
		case "53":
			cb.SetBindDevInfo(gwID, obj.getString("mode"), obj.getString("devID"), array(obj));
			break;
		case "54":
			cb.GetBindDevInfo(gwID, obj.getString("devID"), array(obj));
			break;
		case "55":
			cb.QueryDevRelaInfo(gwID, obj.getString("devID"), obj.getString("data"));
			break;
		case "56":
			cb.QueryDevRssiInfo(gwID, obj.getString("devID"), obj.getString("data"));
			break;
		case "59":
			cb.PermitDevJoin(gwID, obj.getString("devID"), obj.getString("data"));
			break;
		case "330":
			cb.MiniGatewayWifiSetting(gwID, obj.getString("cmdindex"), obj.getString("cmdtype"), obj.getString("data"));
			break;
		case "401":
			cb.GetRouterConfigMsg(gwID, obj.getString("cmdindex"), obj.getString("cmdtype"), obj);
			break;
		case "402":
			cb.getDreamFlowerConfigMsg(gwID, obj.getString("cmdindex"), obj.getString("cmdtype"), obj);
			break;
		case "403":
			cb.GetMigrationTaskMsg(gwID, obj.getString("cmdtype"), obj.getString("zoneID"));
			break;
		case "406":
			// The short keys map in order to devID, mode, time, key and value; getLongValue gives
			// 0 when t is missing.
			cb.commondDeviceConfiguration(gwID, obj.getString("d"), obj.getString("m"), obj.getLongValue("t"),
					obj.getString("k"), obj.getString("v"));
			break;
		default:
			// An unhandled cmd produces no callback at all, only this debug line.
			Logger.debug("no callback for cmd " + cmd);
		}
	}

	/**
	 * Returns data only when fastjson parsed it as an array; a string, an object or a missing
	 * value gives null, which callers pass on unchanged.
	 */
	private static JSONArray array(JSONObject obj) {
		Object data = obj.get("data");
		return data instanceof JSONArray ? (JSONArray) data : null;
	}
}
