/* Stand-in for the JPush SDK (cn.jpush.android.api): push registration and its lifecycle hooks.
 * There is no push service here: the hooks do nothing and the device has no registration id. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private JPushInterface() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Always "": the device is not registered with a push service. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
