// Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry: request chain run on OkHttp 3.12.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, File> files = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder builder();

    /** onStart, then the call on an OkHttp thread, then onSuccess or onError and onFinish, all on the main thread. */
    public void execute(final Callback<T> callback) {
        // OkGo itself has no PENDING counter; this stub raises it here and lowers it after
        // onFinish, or right away when onStart or building the call throws.
        OkGo.PENDING.incrementAndGet();
        onMain(() -> {
            Call call = null;
            try {
                callback.onStart(this);
                call = OkGo.getInstance().getOkHttpClient().newCall(builder().tag(tag).build());
            } finally {
                if (call == null) OkGo.PENDING.decrementAndGet();
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    finish(callback, null, e);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    try {
                        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                        finish(callback, callback.convertResponse(response), null);
                    } catch (Throwable e) {
                        finish(callback, null, e);
                    } finally {
                        response.close();
                    }
                }
            });
        });
    }

    private void finish(Callback<T> callback, T body, Throwable error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Response<T> response = new Response<>(body, error);
                if (error == null) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            } finally {
                OkGo.PENDING.decrementAndGet();
            }
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
