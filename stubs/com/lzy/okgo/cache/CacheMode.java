// Stand-in for OkGo's CacheMode (com.lzy.okgo, served by no registry): how a request uses the stored answer.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Hands the stored body (if not expired) to onCacheSuccess, then asks the server and stores its answer. */
    FIRST_CACHE_THEN_REQUEST
}
