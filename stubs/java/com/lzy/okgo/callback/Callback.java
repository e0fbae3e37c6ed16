// Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry: request callback, run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /** Runs on the HTTP thread for a 2xx answer. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
