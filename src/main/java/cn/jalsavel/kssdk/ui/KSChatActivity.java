package cn.jalsavel.kssdk.ui;

import android.app.Activity;

/**
 * 在线客服聊天页（此处只有页面本身，聊天界面由后续工作补上）
 */
public class KSChatActivity extends Activity {
}
