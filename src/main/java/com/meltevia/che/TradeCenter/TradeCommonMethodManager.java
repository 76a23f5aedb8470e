package com.meltevia.che.TradeCenter;

import com.solvero.appbase.ui.base.BaseActivity;

/**
 * 交易行按钮的确认弹框（确认成交、确认/取消竞价，此处只有类型，弹框由后续工作补上）
 */
public class TradeCommonMethodManager {

    public TradeCommonMethodManager(BaseActivity activity) {
    }
}
