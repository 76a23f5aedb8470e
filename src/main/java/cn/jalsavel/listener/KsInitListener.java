package cn.jalsavel.listener;

/**
 * sdk初始化的监听
 */
public interface KsInitListener {

	/**
	 * Called when the sdk is ready; KSChatActivity then calls gotoDialog.
	 */
	public void onSuccess();

	/**
	 * @param serverMsg 服务器返回的信息
	 * @param text 提示文字
	 */
	public void onError(String serverMsg, String text);

}
