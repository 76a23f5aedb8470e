/* Stand-in for the Weex SDK (com.taobao.weex): how a page's view is built. The stand-in builds it in one go. */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
