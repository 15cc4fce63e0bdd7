/*
 * Supplies AbstractHttpProvider with an Apache HttpClient from HttpClients.createDefault. The
 * client is created once and kept in a static field that every instance shares.
 */
package cc.talletro.ihome.wan.core.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

public class DefaultHttpProvider extends AbstractHttpProvider {
	private static HttpClient httpClient = null;

	public DefaultHttpProvider() {
		this.getHttpClient();
	}

	@Override
	protected HttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = HttpClients.createDefault();
		}
		return httpClient;
	}

}
