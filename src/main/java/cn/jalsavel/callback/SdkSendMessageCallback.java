/*
 * Reports a send's outcome: the server result map, or a failure message.
 */
package cn.jalsavel.callback;

import java.util.Map;

/**
 * 发送消息（文字、图片、语音）的回调
 */
public interface SdkSendMessageCallback {

	public void onSuccess(Map resultMap);

	public void onFailure(String message);

}
