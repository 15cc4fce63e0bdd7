package cc.talletro.ihome.wan.util;

/**
 * Plain standard output, so the SDK also logs outside Android (the programs under wan/test).
 */
public class Logger {
	private static final String TAG = "TalletroSDK";

	public static void debug(String msg) {
		System.out.println(TAG + " D: " + msg);
	}

	public static void error(String msg) {
		System.err.println(TAG + " E: " + msg);
	}
}
