/*
 * Builds JSON command messages for a gateway and sends each through the inherited sendPacket.
 * Every method puts a "cmd" code and the gateway ID into a JSONObject, wraps it in an ACTION_WRITE
 * Packet and sets the packet's connection ID to that gateway ID. sendDevMsg is the exception: it
 * sends a caller-built object without adding any fields. sendRefreshDevListMsg first looks up the
 * gateway's Connection in connectionManager. If none is registered, it sends nothing, because the
 * message also needs that connection's appID.
 */
package cc.talletro.ihome.wan;

import cc.talletro.ihome.wan.core.Connection;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.sdk.UserNetSDK;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class NetSDK extends UserNetSDK {

	private static final String VER = "V5.2.9";
	
	public static String getVersion() {
		return VER;
	}
	
	/**
	 * 更改网关连接密码
	 * @param gwID - 网关ID
	 * @param gwPwd - 旧的连接密码
	 * @param gwNewPwd - 新的连接密码
	 */
	public static void sendChangeGwPwdMsg(String gwID, String gwPwd, String gwNewPwd) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "05");
			jsonObj.put("gwID", gwID);
			jsonObj.put("gwPwd", gwPwd);
			jsonObj.put("data", gwNewPwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The connection ID is set to the same gateway ID that is passed to sendPacket, so the
		// packet and the send call name the same gateway.
		Packet p = new Packet(Packet.ACTION_WRITE, jsonObj);
		p.setConnectionID(gwID);
		sendPacket(gwID, p);
	}
	
	public static void sendRefreshDevListMsg(String gwID, String devID) {
		// A gateway with no registered connection returns here silently, with no error or
		// callback.
		Connection connection = connectionManager.getConnection(gwID);
		if (connection == null) {
			return;
		}
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "11");
			jsonObj.put("gwID", gwID);
			jsonObj.put("appID", connection.getAppID());
			// devID is optional. With devID null or "", the message carries only cmd, gwID and
			// appID.
			if (!StringUtil.isNullOrEmpty(devID)) {
				jsonObj.put("devID", devID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet(Packet.ACTION_WRITE, jsonObj);
		p.setConnectionID(gwID);
		// Passes the connection already fetched above, so the lookup is not repeated.
		sendPacket(gwID, p,connection);
	}
	
	/**
	 * 控制设备
	 * @param gwID - 网关id
	 * @param devID - 要控制的设备id
	 * @param ep - 设备ep号
	 * @param epType - 设备的epType
	 * @param data - 要控制的数据
	 */
	public static void sendControlDevMsg(String gwID,String devID,String ep,String epType,String data){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "12");
			jsonObj.put("gwID", gwID);
			jsonObj.put("devID", devID);
			jsonObj.put("ep", ep);
			jsonObj.put("epType", epType);
			jsonObj.put("epData", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet(Packet.ACTION_WRITE, jsonObj);
		p.setConnectionID(gwID);
		sendPacket(gwID, p);
	}
	 
	/**
	 * 发送带时长的设备命令
	 * @param gwID 网关ID
	 * @param devID 设备ID
	 * @param ep 设备ep号
	 * @param epType 设备的epType
	 * @param period 本次报警的秒数
	 */
	public static void sendPeriodDevMsg(String gwID,String devID,String ep,String epType, int period){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "18");
			jsonObj.put("gwID", gwID);
			jsonObj.put("devID", devID);
			jsonObj.put("ep", ep);
			jsonObj.put("epType", epType);
			// The period goes into the same epData field that sendControlDevMsg uses, converted to
			// text, so 30 is sent as "30".
			jsonObj.put("epData",String.valueOf(period));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet(Packet.ACTION_WRITE, jsonObj);
		p.setConnectionID(gwID);
		sendPacket(gwID, p);
	}
	
	/**
	 * 发送设备命令
	 * @param gwID 网关ID
	 * @param jsonObj 设备命令
	 */
	public static void sendDevMsg(String gwID,JSONObject jsonObj){
		// jsonObj is sent as given, so the caller must supply "cmd", "gwID" and every other field
		// the gateway expects.
		Packet p = new Packet(Packet.ACTION_WRITE, jsonObj);
		p.setConnectionID(gwID);
 		sendPacket(gwID, p);
	}
	
	/**
	 * 网关WiFi配置、服务器切换等操作
	 * @param gwID 网关ID
	 * @param cmdindex 命令序号
	 * @param cmdtype 命令类型
	 * @param data 命令数据，可为null
	 */
	public static void sendMiniGatewayWifiSettingMsg(String gwID,String cmdindex, String cmdtype, JSONArray data) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "330");
			jsonObj.put("gwID", gwID);
			jsonObj.put("cmdtype", cmdtype);
			jsonObj.put("cmdindex", cmdindex);
			// The "data" key is left out entirely when no array is given. cmdtype and cmdindex are
			// always put.
			if(data != null) {
				jsonObj.put("data",data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet(Packet.ACTION_WRITE, jsonObj);
		p.setConnectionID(gwID);
		sendPacket(gwID, p);
	}
}
