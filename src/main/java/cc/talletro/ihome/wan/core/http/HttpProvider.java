/*
 * Declares the HTTP operations a provider offers: fetching picture bytes from a URL, posting with
 * several header, parameter or body forms that each yield a fastjson JSONObject, and checking a
 * response string.
 */
package cc.talletro.ihome.wan.core.http;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface HttpProvider {
	byte[] getPicture(String url);

	JSONObject post(String urlStr);

	JSONObject post(String urlStr, Map<String, String> headers, Map<String, String> parameters);

	JSONObject post(String urlStr, Map<String, String> headers);

	JSONObject post(String urlStr, Map<String, String> headers, byte[] datas);

	JSONObject post(String urlStr, Map<String, String> headers, final String jsonBody);

	JSONObject post(String urlStr, Map<String, String> headers, JSONObject content);

	boolean verificationResponse(String response);

}
