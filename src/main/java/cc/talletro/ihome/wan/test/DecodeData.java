/*
 * Interactive console tool that decrypts data typed in. It reads commands line by line: "imei"
 * stores an IMEI that persists across later lines, and "data" decrypts with a DES key derived from
 * the stored IMEI. "help" reprints usage and "exit" ends the loop.
 */
package cc.talletro.ihome.wan.test;

import cc.talletro.ihome.wan.util.DesUtil;
import cc.talletro.ihome.wan.util.MD5Util;
import cc.talletro.ihome.wan.util.StringUtil;

import java.util.Scanner;

public class DecodeData {

	public static void main(String[] args) {
		Scanner reader = new Scanner(System.in);
		DecodeData edcodeData = new DecodeData();
		String imei = "";
		edcodeData.showHelp();
		// Each command is a separate startsWith check, so a line matching none is ignored.
		while(reader.hasNextLine()) {
			String strInput = reader.nextLine();
			if(strInput != null && strInput.startsWith("help")) {
				edcodeData.showHelp();
			}
			if(strInput != null && strInput.startsWith("imei")) {
				// The value is the second space-separated token. Later tokens are dropped, and a
				// double space makes the value empty.
				String[] strs = strInput.split(" ");
				if(strs.length >= 2) {
					imei = strs[1];
					System.out.println("current imei:" + imei + "\n");
				} else {
					System.out.println("请输入imei号\n");
				}
			}
			if(strInput != null && strInput.startsWith("data")) {
				// A decode failure prints its stack trace and the loop carries on.
				try {
					String[] strs = strInput.split(" ");
					if(strs.length >= 2) {
						String encrptData = strs[1];
						edcodeData.showDecodeData(imei, encrptData);
					} else {
						System.out.println("请输入加密数据\n");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(strInput != null && strInput.startsWith("exit")) {
				break;
			}
		}
		reader.close();
	}
	
	public void showDecodeData(String imei, String encrptData) {
		// A "data" command sent before any "imei" command stops here, because the imei starts as
		// an empty string.
		if(StringUtil.isNullOrEmpty(imei)) {
			System.out.println("imei不能为空");
		} else {
			DesUtil util = createTalletroDesKey(imei);
			String result = util.Decode(encrptData);
			System.out.println("Decode Data:" + result + "\n");
		}
	}
	
	public DesUtil createTalletroDesKey(String imei) {
		// The same IMEI always gives the same key, so data encoded elsewhere with this derivation
		// decodes here.
		String desKey = MD5Util.encrypt(imei).substring(0, 8);//MD5前面8个字符用做加密key
		DesUtil desUtil = new DesUtil();
		desUtil.setKey(desKey);
		
		return desUtil;
	}
	
	public void showHelp() {
		System.out.println("imei [imeiStr]  设置当前imei");
		System.out.println("data [encrptData] 输入加密数据");
		System.out.println("help 帮助");
		System.out.println("exit 退出");
		System.out.println("");
	}

}
