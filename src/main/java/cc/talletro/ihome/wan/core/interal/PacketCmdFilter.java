/*
 * Accepts a packet when its JSON cmd value equals the cmd taken from a request's JSON at
 * construction, so a collector can pick out the reply to that request.
 */
package cc.talletro.ihome.wan.core.interal;

import cc.talletro.ihome.wan.core.Packet;

import com.alibaba.fastjson.JSONObject;

public class PacketCmdFilter implements PacketFilter {
	private String cmd;


	public PacketCmdFilter(JSONObject obj) {
		if (obj == null) {
			throw new RuntimeException("json object can not be null");
		}

		if (!obj.containsKey("cmd")) {
			throw new RuntimeException("json object cmd key is null");
		}
		this.cmd = obj.getString("cmd");

	}

	@Override
	public boolean accept(Packet packet) {
		boolean result = false;
		// A null packet or a packet without JSON is rejected; a reply with no cmd gives null and
		// fails the equals test.
		if (packet != null && packet.getJsonObject() != null && cmd.equals(packet.getJsonObject().getString("cmd")))
			result = true;
		return result;
	}

	@Override
	public String toString() {
		return "PacketCmdFilterby id: " + cmd;
	}
}
