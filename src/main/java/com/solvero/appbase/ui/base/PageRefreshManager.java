/*
 * Drives a paged RecyclerView for a PageHolder. The constructor sets a vertical layout manager and
 * a DetailPageAdapter, adds a scroll listener that asks for the next page and a pull listener that
 * asks for page 1, and every load then goes through load with one callback. State is the last
 * loaded page, the page count the callback reported, a flag that blocks scroll loads while one is
 * running, and the footer row at the list's end. Page 1 replaces the list with header rows; later
 * pages append.
 */
package com.solvero.appbase.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvero.appbase.ui.detail_page.DetailPageAdapter;
import com.solvero.appbase.util.http.OnLoadListDataCallback;

import java.util.List;

/**
 * 分页列表：下拉刷新加载第 1 页，滑到底部时加载下一页，直到 maxPage。
 * 第 1 页为空时显示 noDataModel，第 1 页失败时显示 netErrorModel（点击重试）。
 */
public class PageRefreshManager {

    public interface PageHolder extends DetailPageAdapter.Host {

        void onLoadData(int page, OnLoadListDataCallback callback);

        Object footerModel();

        Object noDataModel(boolean flag);

        Object netErrorModel();

        List<Object> headerListData();

        SwipeRefreshLayout getSwipeRefreshLayout();

        RecyclerView getRecyclerView();

    }

    private final PageHolder mHolder;

    private final DetailPageAdapter mAdapter;

    private final LinearLayoutManager mLayoutManager;

    /**
     * This field and mMaxPage start at 0, so scrolling loads nothing until a load has succeeded.
     */
    private int mPage;

    private int mMaxPage;

    private boolean mLoading;

    /**
     * The footer row now at the end of the list, or null; kept so it can be removed before the
     * next page's rows go in.
     */
    private Object mFooter;

    public PageRefreshManager(PageHolder holder) {
        mHolder = holder;
        mAdapter = new DetailPageAdapter(holder);
        RecyclerView recyclerView = holder.getRecyclerView();
        mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Example: after page 2 of 5 with 40 rows, showing position 39 asks for page 3;
                // mLoading blocks repeats until it answers, and at page 5 of 5 scrolling loads
                // nothing more.
                if (!mLoading && mPage < mMaxPage
                        && mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    load(mPage + 1);
                }
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = holder.getSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    startLoad();
                }
            });
        }
    }

    public DetailPageAdapter getAdapter() {
        return mAdapter;
    }

    public void startLoad() {
        load(1);
    }

    private void load(final int page) {
        mLoading = true;
        // Only page 1 shows the pull spinner; later pages load without it.
        setRefreshing(page == 1);
        mHolder.onLoadData(page, new OnLoadListDataCallback() {
            @Override
            public void onSuccess(int currentPage, int maxPage, List rows) {
                mLoading = false;
                setRefreshing(false);
                // Page numbers come from the callback, not from the request, so later paging
                // follows what it reports.
                mPage = currentPage;
                mMaxPage = maxPage;
                List<Object> dataList = mAdapter.getDataList();
                if (currentPage == 1) {
                    resetWithHeader();
                }
                // Removes the old footer so the new rows come before it; after a page-1 reset
                // mFooter is already null.
                dataList.remove(mFooter);
                mAdapter.addDataList(rows);
                if (currentPage == 1 && (rows == null || rows.isEmpty())) {
                    dataList.add(mHolder.noDataModel(false));
                }
                // Example: page 2 of 3 appends footerModel(); page 3 of 3 appends no footer.
                mFooter = currentPage < maxPage ? mHolder.footerModel() : null;
                if (mFooter != null) {
                    dataList.add(mFooter);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int currentPage) {
                mLoading = false;
                setRefreshing(false);
                // A later page's failure leaves the rows unchanged; with mLoading cleared, the
                // next scroll to the bottom asks for that page again.
                if (currentPage == 1) {
                    resetWithHeader();
                    Object netError = mHolder.netErrorModel();
                    // Only the built-in model gets a retry action; any other model is added as it
                    // is, and null adds nothing.
                    if (netError instanceof NetErrorViewHolder.NetErrorModel) {
                        ((NetErrorViewHolder.NetErrorModel) netError).mRetry = new Runnable() {
                            @Override
                            public void run() {
                                startLoad();
                            }
                        };
                    }
                    if (netError != null) {
                        mAdapter.getDataList().add(netError);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void resetWithHeader() {
        mAdapter.clearDataList();
        mAdapter.addDataList(mHolder.headerListData());
        mFooter = null;
    }

    private void setRefreshing(boolean refreshing) {
        SwipeRefreshLayout swipeRefreshLayout = mHolder.getSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

}
