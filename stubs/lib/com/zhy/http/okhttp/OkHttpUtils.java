/* Stand-in for the okhttputils library (com.zhy.http.okhttp): the entry point that starts a GET or a
 * form POST request. Requests are real HTTP calls made through OkHttp on the client given to
 * initClient (a default OkHttpClient until then). */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient sOkHttpClient;

    private OkHttpUtils() {
    }

    /**
     * Replaces the client used by every later request of the process.
     */
    public static synchronized void initClient(OkHttpClient okHttpClient) {
        sOkHttpClient = okHttpClient;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient();
        }
        return sOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
