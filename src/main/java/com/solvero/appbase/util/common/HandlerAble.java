/*
 * Contract for a page that handles android.os.Message objects itself.
 */
package com.solvero.appbase.util.common;

import android.os.Message;

/**
 * 能处理 Handler 消息的页面
 */
public interface HandlerAble {

    boolean handleMessage(Message msg);

}
