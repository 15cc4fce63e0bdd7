/*
 * Declares a factory that creates two kinds of HttpProvider.
 */
package cc.talletro.ihome.wan.core.http;

public interface HttpProviderFactory {

	HttpProvider createDefaultHttpProvider();

	HttpProvider createTalletroCloudHttpProvider();


}
