package cc.talletro.ihome.wan.core;

import com.alibaba.fastjson.JSONObject;

/**
 * The settings of one gateway connection, as a JSON map (KEY_CONNECTION_ID, KEY_GATEWAY_ID,
 * KEY_CUSTOM_IP, ...), and the connection type (ConnectionManager.CONNECTION_TYPE_*) that decides
 * which kind of Connection carries it.
 */
public class Configuration extends JSONObject {
	private String connectionType;

	public Configuration(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getConnectionType() {
		return connectionType;
	}
}
