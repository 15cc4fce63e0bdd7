package cc.talletro.ihome.wan.util;

import java.util.regex.Pattern;

public class StringUtil {
	private static final Pattern IPV4 = Pattern
			.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * -1 when the text is not a whole number.
	 */
	public static int toInteger(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * The text itself when it is an IPv4 address, else empty.
	 */
	public static String getIpFromString(String str) {
		return str != null && IPV4.matcher(str.trim()).matches() ? str.trim() : "";
	}
}
