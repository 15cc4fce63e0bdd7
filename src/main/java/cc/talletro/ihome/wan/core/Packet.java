/*
 * Carries one message for a connection: an action string, the JSON body, an encryption flag, the
 * target connection ID and a separate string-to-string parameter map. All fields are mutable
 * through setters after construction.
 */
package cc.talletro.ihome.wan.core;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Packet {
	public static final String ACTION_WRITE = "ACTION_WRITE";
	public static final String ACTION_READ = "ACTION_READ";
	private String action;
	private JSONObject jsonObject;
	/**
	 * Starts true, so every packet is flagged for encryption unless setEncrpt(false) is called.
	 */
	private boolean isEncrpt = true;
	private String connectionID;
	/**
	 * Kept apart from the JSON body. putParameter overwrites an existing key, and getParameter
	 * returns null for an unknown key.
	 */
	private Map<String, String> parameters = new HashMap<String, String>();
	public Packet(String action,JSONObject jsonObject){
		this.action=action;
		this.jsonObject=jsonObject;
	}
	
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public JSONObject getJsonObject() {
		return jsonObject;
	}
	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public boolean isEncrpt() {
		return isEncrpt;
	}

	public void setEncrpt(boolean isEncrpt) {
		this.isEncrpt = isEncrpt;
	}
	
	public void putParameter(String key,String value){
		parameters.put(key, value);
	}
	public String getParameter(String key){
		return parameters.get(key);
	}

	public String getConnectionID() {
		return connectionID;
	}

	public void setConnectionID(String connectionID) {
		this.connectionID = connectionID;
	}
}
