/*
 * Creates a new TLS SSLContext on every call and returns that context's socket factory; checked
 * errors from getInstance or init reach the caller wrapped in an unchecked RuntimeException.
 */
package com.lorbezo.cn.utils;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

//使用系统默认证书校验的SSLSocketFactory
public class SSLSocketClient {

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null for both the key manager and the trust manager arrays makes SSLContext
            // fall back to the installed defaults.
            sslContext.init(null, null, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            //信任所有客户端
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
            //信任所有服务器
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
