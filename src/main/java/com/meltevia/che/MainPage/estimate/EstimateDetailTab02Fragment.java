/*
 * Placeholder second tab of the estimate detail pages: it inflates the shared
 * fragment_estimate_detail_tab layout and shows fixed "no price trend" text in its title view,
 * loading no data.
 */
package com.meltevia.che.MainPage.estimate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseFragment;
import com.meltevia.che.R;

/**
 * 估价详情第 2 页：价格走势
 */
public class EstimateDetailTab02Fragment extends BaseFragment {

    public static EstimateDetailTab02Fragment newInstance() {
        return new EstimateDetailTab02Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is handed to setRootView before findViewById is used on it.
        View view = setRootView(inflater.inflate(R.layout.fragment_estimate_detail_tab, container, false));
        ((TextView) findViewById(R.id.tv_title)).setText("暂无价格走势");
        return view;
    }
}
