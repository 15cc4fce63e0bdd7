/*
 * Builds the cloud service URLs and finds a per-gateway interface address to use for device-data
 * queries. getBaseUrl returns the static baseURL once it is filled. While it is empty, getBaseUrl
 * calls checkTalletroCloudURL, which resolves the gateway's server host, posts it to the
 * connect-address endpoint through postTalletroCloud, and stores any returned interfaceAddress.
 * postTalletroCloud encrypts the JSON body with a DES helper keyed from the gateway's registered
 * device id, sends that key in a header, and decrypts the reply body. Most other getters add a
 * fixed path to DEFAULT_BASEURL.
 */
package cc.talletro.ihome.wan.util;

import cc.talletro.ihome.wan.core.ConnectionManager;
import cc.talletro.ihome.wan.core.http.HttpManager;
import cc.talletro.ihome.wan.entity.GatewayInfo;
import cc.talletro.ihome.wan.entity.RegisterInfo;

import com.alibaba.fastjson.JSONObject;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class TalletroCloudURLManager {
	//默认路径
	public static final String DEFAULT_BASEURL = "http://acs.cloud-platform.example:33006";
	public static final String DEFAULT_QUERY_DATA_URL = "smarthome.query-service.example:33006";

	private static TalletroCloudURLManager instance = new TalletroCloudURLManager();
	/**
	 * Shared by all gateways; empty means not fetched yet. Once an address is stored, getBaseUrl
	 * never queries again, even for a different gwID.
	 */
	private static String baseURL = "";

	private TalletroCloudURLManager() {
	}

	/**
	 * A non-empty value from StringUtil.getIpFromString is returned as is; otherwise a DNS lookup
	 * is done and the first address is used. Exceptions are printed and whatever ip held at that
	 * point is returned, so callers get no exception.
	 */
	public String getIpsFromDomain(String domain) {
		String ip = "";
		try {
			ip = StringUtil.getIpFromString(domain);
			if (StringUtil.isNullOrEmpty(ip)) {
				InetAddress[] ips = InetAddress.getAllByName(domain);
				if (ips != null && ips.length > 0) {
					ip = ips[0].getHostAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * Any exception, such as having no connection for gwID, is logged, and baseURL keeps its
	 * previous value.
	 */
	public void checkTalletroCloudURL(String gwID) {
		try {
			String cloudURL = DEFAULT_BASEURL
					+ "/acs/gateway/getConnectAddr";
			JSONObject obj = new JSONObject();
			obj.put("gwID", gwID);
			GatewayInfo gwInfo = ConnectionManager.getInstance()
					.getConnection(gwID).getConfiguration(gwID)
					.getObject("KEY_GATEWAYINFO", GatewayInfo.class);
			String domainIp = getIpsFromDomain(gwInfo.getGwSerIP());
			obj.put("gwConnectServerIP", domainIp);
			// The result is already decrypted; null or empty means the post failed, so nothing is
			// changed.
			String result = postTalletroCloud(cloudURL, gwID, obj);
			if (!StringUtil.isNullOrEmpty(result)) {
				JSONObject sendMsgReceiveBean = JSONObject.parseObject(result);
				if (sendMsgReceiveBean.containsKey("retData")) {
					sendMsgReceiveBean = sendMsgReceiveBean
							.getJSONObject("retData");
					if (sendMsgReceiveBean != null) {
						String address = sendMsgReceiveBean
								.getString("interfaceAddress");
						// An empty interfaceAddress keeps the old baseURL and does not clear it.
						if (!StringUtil.isNullOrEmpty(address)) {
							baseURL = address;
						}
						Logger.debug("domainIp" + ':' + domainIp + ';'
								+ "address:" + address + ';'
								+ "baseURL : " + baseURL);
					}
				}
			}
		} catch (Exception e) {
			Logger.error("baseURL exeception :" + e.getMessage());
		}
	}

	/**
	 * Returns the decrypted response body, "" for an empty url, or null when the post fails or the
	 * reply has no body. The register info must be readable before the key can be built.
	 */
	public static String postTalletroCloud(String url, String gwID,
			JSONObject jsonObject) {
		DesUtil desUtil = null;
		String jsonString = null;
		try {
			if (StringUtil.isNullOrEmpty(url)) {
				return "";
			}
			RegisterInfo mGwRegisterInfoBean = ConnectionManager.getInstance()
					.getConnection(gwID).getConfiguration(gwID).getObject(
							"KEY_GATEWAY_REGISTERINFO",
							RegisterInfo.class);
			if (desUtil == null) {
				desUtil = createTalletroDesKey(mGwRegisterInfoBean.getDeviceId());
			}

			Map<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("OAUTH_APP_KEY", desUtil.getKey());

			// A null jsonObject sends a null body; otherwise the encoded JSON text is sent as
			// bytes.
			byte[] bytes = jsonObject == null ? null : desUtil.Encode(
					jsonObject.toJSONString()).getBytes();
			JSONObject obj = HttpManager.getDefaultProvider().post(url,
					headerMap, bytes);

			if (obj != null) {
				jsonString = obj.getString("body");
				if (!StringUtil.isNullOrEmpty(jsonString)) {
					// Only a non-empty body is decrypted; an empty body is returned unchanged.
					jsonString = desUtil.Decode(jsonString);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			jsonString = null;
		}
		return jsonString;
	}

	/**
	 * The DES key is the first eight characters of MD5Util.encrypt(imei); a shorter result makes
	 * substring throw, which postTalletroCloud catches and turns into null.
	 */
	private static DesUtil createTalletroDesKey(String imei) {
		String desKey = MD5Util.encrypt(imei).substring(0, 8);
		DesUtil desUtil = new DesUtil();
		desUtil.setKey(desKey);
		return desUtil;
	}

	// 获取实例
	public static TalletroCloudURLManager getInstance() {
		return instance;
	}

	// 基本设备数据URL
	public static String getBasicDataURL() {
		String url = DEFAULT_BASEURL + "/acs/notice/query";
		return url;
	}

	// 详细设备数据URL
	public static String getDeviceInfoURL(String gwID) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://").append(getBaseUrl(gwID))
				.append("/acs/gateway/queryDeviceData");
		return sb.toString();
	}

	// 广告数据URL
	public static String getAdvertisementURL() {
		return DEFAULT_BASEURL + "/acs/notice/queryAdvInfo";
	}

	// 公告BizMsg
	public static String getAnnouncementURL() {
		return DEFAULT_BASEURL + "/acs/notice/queryNotice";

	}

	// 访问云平台，获取关联列表信息
	public static String getPermissionInfoURL() {
		return DEFAULT_BASEURL + "/acs/gateway/queryGwOauthUser";
	}

	// 响应权限操作
	public static String getResponsePermissionInfoURL() {
		return DEFAULT_BASEURL + "/acs/gateway/oauthGwUser";
	}

	// 评论内容上传
	public static String getCommentsSaveURL() {
		return DEFAULT_BASEURL + "/acs/comments/save";
	}

	// 查询评论内容
	public static String getCommentsQueryURL() {
		return DEFAULT_BASEURL + "/acs/comments/query";
	}

	// 登录/退出操作记录上传
	public static String getLoginOrExitURL() {
		return DEFAULT_BASEURL + "/acs/notice/saveAppLog";
	}

	/**
	 * While baseURL is empty, every call makes a blocking network request. If that request fills
	 * baseURL, its address is returned; otherwise the default query host is returned.
	 */
	public static String getBaseUrl(String gwID) {
		String url = baseURL;
		if (StringUtil.isNullOrEmpty(url)) {
			url = DEFAULT_QUERY_DATA_URL;
			instance.checkTalletroCloudURL(gwID);
			if (!StringUtil.isNullOrEmpty(baseURL)) {
				url = baseURL;
			}
		}
		return url;
	}
}
