/* Stand-in for the Umeng share SDK (com.umeng.socialize): the share platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈"),
    QQ("QQ"),
    QZONE("QQ空间");

    private final String mName;

    SHARE_MEDIA(String name) {
        mName = name;
    }

    /** The name the share board shows. */
    public String getName() {
        return mName;
    }
}
