/*
 * Counts a JSONArray's elements, treating a missing array as empty.
 */
package com.solvero.appbase.util.common;

import org.json.JSONArray;

public class ArrayUtil {

    /**
     * null 时为 0
     */
    public static int count(JSONArray array) {
        return array == null ? 0 : array.length();
    }
}
