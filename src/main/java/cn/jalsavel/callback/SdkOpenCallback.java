package cn.jalsavel.callback;

/**
 * SDK的回调
 */
public interface SdkOpenCallback {

	/**
	 * 成功回调函数
	 * */
	public void onResult();

}
