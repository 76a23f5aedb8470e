/*
 * Builds an explicit Intent that opens KSChatActivity, using the context passed to the
 * constructor.
 */
package cn.jalsavel.kssdk.util;

import android.content.Context;
import android.content.Intent;

import cn.jalsavel.kssdk.ui.KSChatActivity;

/**
 * 打开在线客服聊天页的 Intent
 */
public class KSIntentBuilder {

    private Context mContext;

    public KSIntentBuilder(Context context) {
        mContext = context;
    }

    public Intent build() {
        return new Intent(mContext, KSChatActivity.class);
    }
}
