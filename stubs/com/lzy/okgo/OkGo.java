// Stand-in for OkGo (com.lzy.okgo, served by no registry): requests on okhttp3 with a cache in the app's cache dir.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;

public final class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient client;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        client = new OkHttpClient();
        return this;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        if (client == null) {
            throw new IllegalStateException("OkGo.getInstance().init(app) was not called");
        }
        return client;
    }

    /** The file that holds the stored body of one cache key. */
    public File cacheFile(String cacheKey) {
        getOkHttpClient();
        try {
            return new File(new File(context.getCacheDir(), "okgo"), URLEncoder.encode(cacheKey, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
