// Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry: entry point over OkHttp 3.12.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class OkGo {
    /** Requests in flight: raised by execute(), lowered after onFinish has run on the main thread. */
    public static final AtomicInteger PENDING = new AtomicInteger();

    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient client = new OkHttpClient();
    private Application context;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
