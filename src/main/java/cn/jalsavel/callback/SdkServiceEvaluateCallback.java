/*
 * Reports a service rating's outcome: the saved local record, or an error code.
 */
package cn.jalsavel.callback;

import cn.jalsavel.model.ModelDialogRecord;

/**
 * 服务评价的回调
 */
public interface SdkServiceEvaluateCallback {

	/**
	 * @param record 评价成功的本地记录
	 */
	public void onSuccess(ModelDialogRecord record);

	public void onFailure(String errCode);

}
