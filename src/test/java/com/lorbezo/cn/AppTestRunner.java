package com.lorbezo.cn;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The one runner of every test. httpclient 4.5 (the gateway SDK and the plug library use it) clashes with the
 * org.apache.http classes inside android-all, so those come from httpclient/httpcore; the stand-in servers
 * (package standin) live outside the sandbox, one instance per JVM, shared by every test class.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("standin.")
                .doNotAcquireClass("org.apache.http.conn.ConnectTimeoutException")
                .doNotAcquireClass("org.apache.http.conn.scheme.HostNameResolver")
                .doNotAcquireClass("org.apache.http.conn.scheme.LayeredSocketFactory")
                .doNotAcquireClass("org.apache.http.conn.scheme.SocketFactory")
                .doNotAcquireClass("org.apache.http.conn.ssl.AbstractVerifier")
                .doNotAcquireClass("org.apache.http.conn.ssl.AllowAllHostnameVerifier")
                .doNotAcquireClass("org.apache.http.conn.ssl.BrowserCompatHostnameVerifier")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .doNotAcquireClass("org.apache.http.conn.ssl.StrictHostnameVerifier")
                .doNotAcquireClass("org.apache.http.conn.ssl.X509HostnameVerifier")
                .doNotAcquireClass("org.apache.http.params.CoreConnectionPNames")
                .doNotAcquireClass("org.apache.http.params.HttpConnectionParams")
                .doNotAcquireClass("org.apache.http.params.HttpParams")
                .build();
    }
}
