package cc.talletro.ihome.wan.core.http;

/**
 * Hands out the shared default HTTP provider.
 */
public class HttpManager {
	private static HttpProvider defaultProvider;

	public static synchronized HttpProvider getDefaultProvider() {
		if (defaultProvider == null) {
			defaultProvider = new DefaultHttpProvider();
		}
		return defaultProvider;
	}
}
