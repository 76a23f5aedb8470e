/*
 * Backs the "my" tab: after the view is created, bindEvent links four rows of fragment_my to the
 * customer centre, estimate record, about and login screens. Each screen opens through
 * EasyOpenUtil with no check on login state. The PageRefreshManager.PageHolder methods return
 * fixed values, and onLoadData reports failure for the requested page without loading anything.
 */
package com.meltevia.che.MainPage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvero.appbase.ui.base.BaseFragment;
import com.solvero.appbase.ui.base.NetErrorViewHolder;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.base.PageRefreshManager;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.MainPage.my.AboutActivity;
import com.meltevia.che.MainPage.my.CustomCenterActivity;
import com.meltevia.che.MainPage.my.EstimateRecordActivity;
import com.meltevia.che.MainPage.my.LoginActivity;
import com.meltevia.che.R;

import java.util.List;
import java.util.Set;

public class MyFragment extends BaseFragment implements PageRefreshManager.PageHolder {
    private boolean mIsDefaultLayout;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    public MyFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mIsDefaultLayout = true;
        // The root view is set here, so the views bindEvent looks up exist by the time
        // onViewCreated runs.
        return setRootView(inflater.inflate(R.layout.fragment_my, container, false));
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);


        // Runs after the base class has handled the view, and binds each click listener once per
        // created view.
        bindEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
    }


    @Override
    public void onLoadData(int pageIndex, OnLoadListDataCallback callback) {
        // Fails every requested page at once; the page shows static rows, not loaded data.
        callback.onFailure(pageIndex);

    }

    @Override
    public Object netErrorModel() {
        // Fresh model objects are returned on each call for the network-error and no-data rows.
        return new NetErrorViewHolder.NetErrorModel();
    }

    @Override
    public Object noDataModel(boolean refresh) {
        return new NoDataViewHolder.NoDataModel(refresh);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public List<Object> headerListData() {
        // Null header and footer give the page no extra rows around its list.
        return null;
    }

    @Override
    public Object footerModel() {
        return null;
    }

    protected boolean isResumeRefresh() {
        return false;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {

        return mapSet;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {

    }


    /**
     * Each row opens its screen with getActivity() as the starting context. The login row opens
     * the LoginActivity in the my package, not the one in the Account package that HomeActivity
     * opens.
     */
    public void bindEvent() {
        //客服中心
        findViewById(R.id.center_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(getActivity(), CustomCenterActivity.class);
            }
        });
        //估价记录
        findViewById(R.id.record_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(getActivity(), EstimateRecordActivity.class);
            }
        });
        //关于
        findViewById(R.id.about_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(getActivity(), AboutActivity.class);
            }
        });
        //登录
        findViewById(R.id.Login_LL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(getActivity(), LoginActivity.class);
            }
        });

    }


}
