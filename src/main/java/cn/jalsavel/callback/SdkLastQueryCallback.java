package cn.jalsavel.callback;

/**
 * 查询最新会话状态和聊天记录的回调
 */
public interface SdkLastQueryCallback {

	/**
	 * 记录已存到本地
	 * @param anyRecordInserted 是否有新的记录存入
	 */
	public void onSuccess(boolean anyRecordInserted);

}
