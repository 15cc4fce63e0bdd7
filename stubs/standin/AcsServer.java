package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import javax.crypto.Cipher;

/**
 * Stands in for the gateway WAN SDK's cloud (ACS, acs.cloud-platform.example:33006) on 127.0.0.1:
 * /acs/gateway/getConnectAddr tells, for a gateway the gateway server knows, the address of the
 * data service beside the server the gateway is connected to. Bodies are DES with the key the app
 * sends in OAUTH_APP_KEY, both ways.
 */
public final class AcsServer {
	private AcsServer() {
	}

	public static void start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/acs/gateway/getConnectAddr", exchange -> {
			String key = exchange.getRequestHeaders().getFirst("OAUTH_APP_KEY");
			int status = 200;
			String body;
			try {
				JSONObject req = JSON.parseObject(StandIns.des(Cipher.DECRYPT_MODE, key, StandIns.body(exchange)));
				JSONObject answer = GatewayServer.GATEWAYS.containsKey(req.getString("gwID"))
						? GatewayServer.json("retCode", "0", "retData", GatewayServer.json("interfaceAddress",
								req.getString("gwConnectServerIP") + ":" + port))
						: GatewayServer.json("retCode", "1", "retMsg", "unknown gateway");
				body = StandIns.des(Cipher.ENCRYPT_MODE, key, answer.toJSONString());
			} catch (Exception e) {
				status = 400;
				body = "bad request: " + e;
			}
			StandIns.reply(exchange, status, null, body);
		});
		server.start();
	}
}
