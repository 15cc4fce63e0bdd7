/*
 * Times 100000 Encode/Decode round trips of a sample JSON request. The key is derived from the
 * request's IMEI the same way DecodeData derives it, then the total elapsed milliseconds are
 * printed.
 */
package cc.talletro.ihome.wan.test;

import cc.talletro.ihome.wan.util.DesUtil;
import cc.talletro.ihome.wan.util.MD5Util;

public class DesTest {
	public static void main(String[] args) {
		DesUtil util = new DesUtil();
		String originSTr = "{\"appID\":\"HD111111111111111\",\"appType\":\"1\",\"appVer\":\"V5\",\"cmd\":\"03\",\"data\":[{\"gwID\":\"DC16EB8ECDC1\",\"gwPwd\":\"e10adc3949ba59abbe56e057f20f883e\"}],\"imeiId\":\"111111111111111\",\"netType\":\"wifi\"}";
		String desKey = MD5Util.encrypt("111111111111111").substring(0, 8);
		util.setKey(desKey);
		long start = System.currentTimeMillis();
		for(int i = 0; i < 100000; i++) {
			String str = util.Encode(originSTr);
			util.Decode(str);
		}
		System.out.println("all time="+(System.currentTimeMillis() - start));
	}
}
