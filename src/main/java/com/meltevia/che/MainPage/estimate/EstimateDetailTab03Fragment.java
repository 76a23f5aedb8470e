package com.meltevia.che.MainPage.estimate;

import com.solvero.appbase.ui.base.BaseFragment;

/**
 * 估价详情第 3 页（此处只有页面本身，内容由后续工作补上）
 */
public class EstimateDetailTab03Fragment extends BaseFragment {

    public static EstimateDetailTab03Fragment newInstance() {
        return new EstimateDetailTab03Fragment();
    }
}
