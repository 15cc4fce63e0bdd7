// Stand-in for OkGo's PostRequest (com.lzy.okgo, served by no registry): a POST built by chained calls, run on okhttp3.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class PostRequest<T> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private int retryCount;
    private RequestBody body = RequestBody.create(null, new byte[0]);
    private String cacheKey;
    private long cacheTime = -1;
    private CacheMode cacheMode;

    public PostRequest(String url) {
        this.url = url;
        this.cacheKey = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** How many times a request that failed to reach the server is sent again before onError. */
    public PostRequest<T> retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public PostRequest<T> upJson(JSONObject json) {
        body = RequestBody.create(JSON, json.toString());
        return this;
    }

    public PostRequest<T> headers(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public PostRequest<T> cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /** How long a stored body stays usable, in ms; -1: for ever. */
    public PostRequest<T> cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public PostRequest<T> cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** Runs the request in the background; every callback comes on the main thread, the cached one first. */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // This stub keeps each cached body as a file named by its cache key; OkGo stores its cache
        // in a database.
        final File cache = cacheMode == null ? null : OkGo.getInstance().cacheFile(cacheKey);
        final String stored = readFresh(cache);
        if (stored != null) {
            main.post(() -> callback.onCacheSuccess(new Response<>(stored)));
        }
        Request request = new Request.Builder().url(url).tag(tag).headers(headers.build()).post(body).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retries++ < retryCount) {
                    call.clone().enqueue(this);
                    return;
                }
                // After the last retry this stub's onError gets only a null body; OkGo's Response
                // also carries the exception that failed the call.
                main.post(() -> callback.onError(new Response<>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final String text;
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody.string();
                }
                if (!response.isSuccessful()) {
                    main.post(() -> callback.onError(new Response<>(text)));
                    return;
                }
                if (cache != null) {
                    cache.getParentFile().mkdirs();
                    Files.write(cache.toPath(), text.getBytes(StandardCharsets.UTF_8));
                }
                main.post(() -> callback.onSuccess(new Response<>(text)));
            }
        });
    }

    private String readFresh(File cache) {
        if (cache == null || !cache.isFile()
                || (cacheTime >= 0 && System.currentTimeMillis() - cache.lastModified() > cacheTime)) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
