/* Stand-in for the Weex SDK (com.taobao.weex): a page instance of the Weex renderer. There is no
 * renderer here; the instance only holds the Context it is given. */
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {

    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
