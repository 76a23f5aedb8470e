/*
 * Abstract activity that puts a paged list in the shared refresh-list layout and acts as the
 * PageHolder that PageRefreshManager drives. It loads page 1 on the first resume, and on every
 * resume when isResumeRefresh returns true. onLoadData and noDataModel are not implemented here.
 */
package com.solvero.appbase.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.meltevia.che.R;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;

import java.util.List;
import java.util.Set;

/**
 * 通用标题栏 + 分页列表的页面（PageRefreshManager）。首次显示时加载第 1 页，isResumeRefresh 时每次显示都加载。
 */
public abstract class BaseListActivity extends BaseActivity implements PageRefreshManager.PageHolder {

    private PageRefreshManager mPageRefreshManager;

    private boolean mLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager's constructor at once asks for the recycler view and builds the adapter,
        // which calls mapViewHolder, so both must work as soon as super.onCreate has returned.
        mPageRefreshManager = new PageRefreshManager(this);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.base_refresh_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: with isResumeRefresh false, the first resume loads, and later resumes, such as
        // on coming back from another screen, do not.
        if (!mLoaded || isResumeRefresh()) {
            mLoaded = true;
            mPageRefreshManager.startLoad();
        }
    }

    public PageRefreshManager getPageRefreshManager() {
        return mPageRefreshManager;
    }

    protected boolean isResumeRefresh() {
        return false;
    }

    /**
     * A null footer means no extra row is appended after a page that still has more pages.
     */
    @Override
    public Object footerModel() {
        return null;
    }

    @Override
    public Object netErrorModel() {
        return new NetErrorViewHolder.NetErrorModel();
    }

    @Override
    public List<Object> headerListData() {
        return null;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return findViewById(R.id.recycler_view);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        return mapSet;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
    }

}
