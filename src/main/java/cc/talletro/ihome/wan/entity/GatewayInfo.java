package cc.talletro.ihome.wan.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A gateway as the server reports it on login (cmd 03): "data" is the result code.
 */
public class GatewayInfo implements Serializable {
	private String gwID;
	private String gwPwd;
	private String gwName;
	private String gwVer;
	private String gwSerIP;
	private String gwRoomID;
	private String time;
	private String zoneID;
	private String data;

	public GatewayInfo() {
	}

	public GatewayInfo(JSONObject obj) {
		gwID = obj.getString("gwID");
		gwPwd = obj.getString("gwPwd");
		gwName = obj.getString("gwName");
		gwVer = obj.getString("gwVer");
		gwSerIP = obj.getString("gwSerIP");
		gwRoomID = obj.getString("gwRoomID");
		time = obj.getString("time");
		zoneID = obj.getString("zoneID");
		data = obj.getString("data");
	}

	public String getGwID() {
		return gwID;
	}

	public void setGwID(String gwID) {
		this.gwID = gwID;
	}

	public String getGwPwd() {
		return gwPwd;
	}

	public void setGwPwd(String gwPwd) {
		this.gwPwd = gwPwd;
	}

	public String getGwName() {
		return gwName;
	}

	public String getGwVer() {
		return gwVer;
	}

	public String getGwSerIP() {
		return gwSerIP;
	}

	public void setGwSerIP(String gwSerIP) {
		this.gwSerIP = gwSerIP;
	}

	public String getGwRoomID() {
		return gwRoomID;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getZoneID() {
		return zoneID;
	}

	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}

	public String getData() {
		return data;
	}
}
