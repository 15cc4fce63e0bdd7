/*
 * Implements the HTTP calls over an Apache HttpClient that the subclass supplies through
 * getHttpClient. Each post overload wraps its input in an HttpEntity and funnels into execute:
 * form pairs in UTF-8, raw bytes, a JSON string, or a JSONObject serialized to JSON. execute sets
 * the headers, runs the request and returns a JSONObject with the numeric status and the body
 * text. It returns null on an exception, a status outside 200–299, or a body that
 * verificationResponse rejects. getPicture is the only GET and returns raw bytes.
 */
package cc.talletro.ihome.wan.core.http;

import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HttpProvider on an Apache HttpClient. A post answers {"status": HTTP status, "body": response
 * text}, or null when the request fails or the status is not 2xx.
 */
public abstract class AbstractHttpProvider implements HttpProvider {

	/**
	 * Called on every request, so the subclass decides whether one client is shared.
	 */
	protected abstract HttpClient getHttpClient();

	@Override
	public byte[] getPicture(String url) {
		try {
			HttpResponse response = getHttpClient().execute(new HttpGet(url));
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			// Integer division keeps 200–299: 204 / 100 is 2 and 404 / 100 is 4, so a non-2xx
			// answer gives null although its body was read.
			return response.getStatusLine().getStatusCode() / 100 == 2 ? data : null;
		} catch (Exception e) {
			Logger.error("get " + url + " : " + e.getMessage());
			return null;
		}
	}

	@Override
	public JSONObject post(String urlStr) {
		// A post with no body: the entity is null, so execute sends a bare POST.
		return post(urlStr, null, (HttpEntity) null);
	}

	@Override
	public JSONObject post(String urlStr, Map<String, String> headers) {
		return post(urlStr, headers, (HttpEntity) null);
	}

	@Override
	public JSONObject post(String urlStr, Map<String, String> headers, Map<String, String> parameters) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (parameters != null) {
			for (Map.Entry<String, String> e : parameters.entrySet()) {
				pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
		}
		// A null parameter map still sends an empty form body rather than none.
		return post(urlStr, headers, new UrlEncodedFormEntity(pairs, java.nio.charset.StandardCharsets.UTF_8));
	}

	@Override
	public JSONObject post(String urlStr, Map<String, String> headers, byte[] datas) {
		// A null byte array means no body at all.
		return post(urlStr, headers, datas == null ? null : new ByteArrayEntity(datas));
	}

	@Override
	public JSONObject post(String urlStr, Map<String, String> headers, final String jsonBody) {
		return post(urlStr, headers, jsonBody == null ? null : new StringEntity(jsonBody, ContentType.APPLICATION_JSON));
	}

	@Override
	public JSONObject post(String urlStr, Map<String, String> headers, JSONObject content) {
		// Serialized here and sent as application/json through the String overload.
		return post(urlStr, headers, content == null ? null : content.toJSONString());
	}

	protected JSONObject post(String urlStr, Map<String, String> headers, HttpEntity entity) {
		HttpPost post = new HttpPost(urlStr);
		post.setEntity(entity);
		return execute(post, headers);
	}

	private JSONObject execute(HttpRequestBase request, Map<String, String> headers) {
		try {
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					request.setHeader(e.getKey(), e.getValue());
				}
			}
			HttpResponse response = getHttpClient().execute(request);
			int status = response.getStatusLine().getStatusCode();
			// A response without an entity counts as an empty body, which verificationResponse
			// rejects, so the call returns null even on 200.
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "utf-8");
			Logger.debug("post " + request.getURI() + " -> " + status);
			// A bad status, a rejected body and an exception in the try block all end in null.
			if (status / 100 != 2 || !verificationResponse(body)) {
				return null;
			}
			JSONObject result = new JSONObject();
			result.put("status", status);
			result.put("body", body);
			return result;
		} catch (Exception e) {
			Logger.error("post " + request.getURI() + " : " + e.getMessage());
			return null;
		} finally {
			// Runs on every path, including the null returns, so the connection is released back
			// to the client.
			request.releaseConnection();
		}
	}

	/**
	 * An answer counts when it has a body.
	 */
	@Override
	public boolean verificationResponse(String response) {
		// Called by execute after the status check; overriding it changes which 2xx answers turn
		// into null.
		return !StringUtil.isNullOrEmpty(response);
	}
}
