/*
 * Placeholder third tab of the estimate detail pages: it inflates the shared
 * fragment_estimate_detail_tab layout and shows fixed "no cars on sale" text in its title view,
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
 * 估价详情第 3 页：在售车源
 */
public class EstimateDetailTab03Fragment extends BaseFragment {

    public static EstimateDetailTab03Fragment newInstance() {
        return new EstimateDetailTab03Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is handed to setRootView before findViewById is used on it.
        View view = setRootView(inflater.inflate(R.layout.fragment_estimate_detail_tab, container, false));
        ((TextView) findViewById(R.id.tv_title)).setText("暂无在售车源");
        return view;
    }
}
