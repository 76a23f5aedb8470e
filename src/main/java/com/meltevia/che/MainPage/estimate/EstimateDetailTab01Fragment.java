package com.meltevia.che.MainPage.estimate;

import com.solvero.appbase.ui.base.BaseFragment;

/**
 * 估价详情第 1 页（此处只有页面本身，内容由后续工作补上）
 */
public class EstimateDetailTab01Fragment extends BaseFragment {

    public static EstimateDetailTab01Fragment newInstance() {
        return new EstimateDetailTab01Fragment();
    }
}
