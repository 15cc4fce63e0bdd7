/*
 * Prints the country code of Locale.CHINA, which is "CN".
 */
package cc.talletro.ihome.wan.test;

import java.util.Locale;

public class SDKTokenTest {
	static int cnt = 0;

	public static void main(String[] args) {
		System.out.println(Locale.CHINA.getCountry());
	}

}
