// Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry: result handed to callbacks.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
