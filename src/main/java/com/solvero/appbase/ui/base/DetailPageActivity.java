/*
 * Abstract activity that shows a pull-to-refresh list whose rows come from its own loadData. It
 * shares the list handling with DetailPageFragment through DetailPageController. The controller is
 * built in onCreate from the layout's views, and loading starts on the first resume, or on every
 * resume when isResumeRefresh says so.
 */
package com.solvero.appbase.ui.base;

import android.os.Bundle;

import com.meltevia.che.R;
import com.solvero.appbase.ui.detail_page.DetailPageAdapter;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;

import java.util.Set;

/**
 * 通用标题栏 + 下拉刷新列表的页面，行来自 loadData。自定义内容布局里要有
 * R.id.swipe_refresh_layout 和 R.id.recycler_view。首次显示时加载，isResumeRefresh 时每次显示都加载。
 */
public abstract class DetailPageActivity extends BaseActivity implements DetailPageController.Page {

    private DetailPageController mController;

    private boolean mLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pullRefreshAble is read only here, during onCreate, so an override must not depend on
        // fields a subclass sets after super.onCreate.
        mController = new DetailPageController(this, findViewById(R.id.swipe_refresh_layout),
                findViewById(R.id.recycler_view), pullRefreshAble());
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.base_refresh_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mLoaded || isResumeRefresh()) {
            mLoaded = true;
            startRefresh();
        }
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        return mapSet;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
    }

    protected boolean pullRefreshAble() {
        return true;
    }

    protected boolean isResumeRefresh() {
        return false;
    }

    public void startRefresh() {
        // Always shows the spinner, unlike the fragment, which asks pullRefreshAnim.
        mController.startRefresh(true);
    }

    public DetailPageAdapter getAdapter() {
        return mController.getAdapter();
    }

}
