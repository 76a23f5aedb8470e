package com.meltevia.che.MainPage.estimate;

import com.solvero.appbase.ui.base.BaseFragment;

/**
 * 估价详情第 2 页（此处只有页面本身，内容由后续工作补上）
 */
public class EstimateDetailTab02Fragment extends BaseFragment {

    public static EstimateDetailTab02Fragment newInstance() {
        return new EstimateDetailTab02Fragment();
    }
}
