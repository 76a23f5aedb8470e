/* Stand-in for the okhttputils library (com.zhy.http.okhttp): builder of a GET request. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {

    private String mUrl;

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * Throws IllegalArgumentException when the url is not a valid http(s) URL.
     */
    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(mUrl).get().build());
    }
}
