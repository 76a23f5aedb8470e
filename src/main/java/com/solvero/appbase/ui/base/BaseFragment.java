/*
 * Base fragment that keeps a root view for id lookups and creates at most one loading dialog, on
 * first request. It calls onFragmentShow when a pager reports this fragment as the selected page,
 * and reports resume and pause to StatisticsUtil. The root view must be given to setRootView, as
 * from onCreateView, before findViewById finds anything.
 */
package com.solvero.appbase.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.solvero.appbase.ui.common.DefaultLoadingDialogManager;
import com.solvero.appbase.ui.common.ILoadingDialog;
import com.solvero.appbase.util.common.StatisticsUtil;

/**
 * 所有 Fragment 的基类：根视图、加载框、页面切换通知、页面统计
 */
public class BaseFragment extends Fragment {

    private View mRootView;

    private ILoadingDialog mLoadingDialogManager;

    public View setRootView(View rootView) {
        mRootView = rootView;
        return rootView;
    }

    /**
     * Returns null instead of throwing while no root view has been set.
     */
    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /**
     * ViewPager 切换页面时由宿主 Activity 调用；切到本页时回调 onFragmentShow
     */
    public void onPageSelected(int position, Fragment fragmentAtPosition) {
        if (fragmentAtPosition == this) {
            onFragmentShow();
        }
    }

    public void onFragmentShow() {
    }

    public ILoadingDialog getLoadingDialogManager() {
        if (mLoadingDialogManager == null) {
            // Built from getActivity() on the first call, so that call must come while the
            // fragment is attached; later calls reuse this instance.
            mLoadingDialogManager = new DefaultLoadingDialogManager(getActivity());
        }
        return mLoadingDialogManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.fragmentResumeStatistics(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.fragmentPauseStatistics(this);
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog that is still open before the view goes away; if no dialog was ever
        // requested, nothing is created here.
        if (mLoadingDialogManager != null) {
            mLoadingDialogManager.closeLoadingDialog();
        }
        super.onDestroyView();
    }

}
