/*
 * Carries a gateway's login report. The JSONObject constructor copies gwID, gwSerIP, time, zoneID
 * and data with getString, so a missing key leaves null. gwPwd is never read from JSON and comes
 * only through its setter.
 */
package cc.talletro.ihome.wan.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A gateway as the server reports it on login (cmd 03): "data" is the result code.
 */
public class GatewayInfo implements Serializable {
	private String gwID;
	private String gwPwd;
	private String gwSerIP;
	private String time;
	private String zoneID;
	private String data;

	public GatewayInfo() {
	}

	/**
	 * Reads nothing else from obj, so any other keys in the report are dropped.
	 */
	public GatewayInfo(JSONObject obj) {
		gwID = obj.getString("gwID");
		gwSerIP = obj.getString("gwSerIP");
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

	public void setGwPwd(String gwPwd) {
		this.gwPwd = gwPwd;
	}

	public String getGwSerIP() {
		return gwSerIP;
	}

	public void setGwSerIP(String gwSerIP) {
		this.gwSerIP = gwSerIP;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}

	public String getData() {
		return data;
	}
}
