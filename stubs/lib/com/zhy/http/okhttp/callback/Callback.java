/* Stand-in for the okhttputils library (com.zhy.http.okhttp): the callback of a request. T is the
 * type that parseNetworkResponse makes of the response. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unlike okhttputils, lacks onBefore, onAfter, inProgress.
 */
public abstract class Callback<T> {

    /**
     * Runs on a background thread with a successful (2xx) response; an exception thrown here is
     * passed to onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Runs on the main thread when the request fails, the reply is not 2xx, or parsing throws. */
    public abstract void onError(Call call, Exception e, int id);

    /** Runs on the main thread with the result of parseNetworkResponse. */
    public abstract void onResponse(T response, int id);
}
