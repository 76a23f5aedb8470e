/*
 * Package-private list engine: it sets a vertical LinearLayoutManager and a DetailPageAdapter on
 * the given RecyclerView, turns pull gestures into startRefresh, and gets rows through the page's
 * loadData. Each successful load replaces every row. A failure adds a retry row only when the list
 * is empty, so rows already on screen stay.
 */
package com.solvero.appbase.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvero.appbase.ui.detail_page.DetailPageAdapter;
import com.solvero.appbase.util.http.OnLoadDataCallback;

import java.util.List;

/**
 * DetailPageActivity 和 DetailPageFragment 共用的列表引擎：下拉刷新调用 loadData，
 * 成功时整表替换，失败且列表为空时显示网络错误行（点击重试）。
 */
class DetailPageController {

    /**
     * The page both maps row models to holders, through DetailPageAdapter.Host, and supplies rows;
     * the spinner is cleared only when loadData calls onSuccess or onFailure.
     */
    interface Page extends DetailPageAdapter.Host {

        void loadData(OnLoadDataCallback callback);

    }

    private final Page mPage;

    private final SwipeRefreshLayout mSwipeRefreshLayout;

    private final RecyclerView mRecyclerView;

    private final LinearLayoutManager mLayoutManager;

    private final DetailPageAdapter mAdapter;

    DetailPageController(Page page, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, boolean pullRefreshAble) {
        mPage = page;
        mSwipeRefreshLayout = swipeRefreshLayout;
        mRecyclerView = recyclerView;
        mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        mAdapter = new DetailPageAdapter(page);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // The swipe layout is optional; without it there is no pull gesture or spinner, but loads
        // still run.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(pullRefreshAble);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    startRefresh(true);
                }
            });
        }
    }

    DetailPageAdapter getAdapter() {
        return mAdapter;
    }

    RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    void startRefresh(boolean anim) {
        setRefreshing(anim);
        mPage.loadData(new OnLoadDataCallback() {
            @Override
            public void onSuccess(List rows) {
                setRefreshing(false);
                // Clearing first also removes an earlier retry row; null rows are ignored by
                // addDataList and leave the list empty.
                mAdapter.clearDataList();
                mAdapter.addDataList(rows);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                setRefreshing(false);
                // Example: a first load fails on an empty list, so one retry row appears; tapping
                // it reloads, and a second failure finds one row and adds no duplicate.
                if (mAdapter.getItemCount() == 0) {
                    NetErrorViewHolder.NetErrorModel netError = new NetErrorViewHolder.NetErrorModel();
                    netError.mRetry = new Runnable() {
                        @Override
                        public void run() {
                            startRefresh(true);
                        }
                    };
                    mAdapter.getDataList().add(netError);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

}
