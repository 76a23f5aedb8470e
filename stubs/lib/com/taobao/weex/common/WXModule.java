/* Stand-in for the Weex SDK (com.taobao.weex): base class of a module whose methods JS calls. The
 * host sets mWXSDKInstance to the instance the module serves. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;
}
