// Stand-in for OkGo's Response (com.lzy.okgo, served by no registry): the body a callback receives.
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The body; on an error, the server's answer to a refused request, or null when none came. */
    public T body() {
        return body;
    }
}
