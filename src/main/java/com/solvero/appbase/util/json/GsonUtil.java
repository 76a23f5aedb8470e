/*
 * One default Gson shared by every caller; Gson instances are thread-safe.
 */
package com.solvero.appbase.util.json;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson mGson = new Gson();

    public static Gson getGson() {
        return mGson;
    }
}
