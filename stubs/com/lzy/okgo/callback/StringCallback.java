// Stand-in for OkGo's StringCallback (com.lzy.okgo, served by no registry): a request's results, on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    /** The stored body for the request's cache key; by default it is left unused. */
    public void onCacheSuccess(Response<String> response) {
        Log.d("OkGo", "cache answer left unused");
    }

    public void onError(Response<String> response) {
        Log.w("OkGo", "request failed: " + response.body());
    }
}
