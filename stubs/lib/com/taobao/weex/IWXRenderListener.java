/* Stand-in for the Weex SDK (com.taobao.weex): told by a WXSDKInstance how rendering its page went. */
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {

    void onViewCreated(WXSDKInstance instance, View view);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
