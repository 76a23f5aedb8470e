/*
 * Abstract fragment that inflates the subclass's layout as its root view and builds a
 * DetailPageController over that view's swipe layout and recycler view. Rows are loaded through
 * loadData on the first resume after each view creation. Scroll events go to the onScrolled hook,
 * and helpers expose the title, the scroll position and the controller's adapter and layout
 * manager.
 */
package com.solvero.appbase.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltevia.che.R;
import com.solvero.appbase.ui.detail_page.DetailPageAdapter;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;

import java.util.Set;

/**
 * 标题 + 下拉刷新列表的 Fragment，行来自 loadData。getLayoutResId 的布局里要有
 * R.id.swipe_refresh_layout、R.id.recycler_view 和标题 R.id.base_title_tv。
 */
public abstract class DetailPageFragment extends BaseFragment implements DetailPageController.Page {

    private DetailPageController mController;

    private boolean mLoaded;

    protected abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setRootView(inflater.inflate(getLayoutResId(), container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset for each new view, so a fragment whose view is destroyed and rebuilt, as on a back
        // stack, loads again into its fresh, empty adapter.
        mLoaded = false;
        // The recycler view must be in the layout since it is used at once; a missing swipe layout
        // is allowed.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mController = new DetailPageController(this, (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout),
                recyclerView, pullRefreshAble());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                DetailPageFragment.this.onScrolled(view, dx, dy);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // No resume-refresh option here; later reloads come from a pull or a startRefresh call.
        if (!mLoaded) {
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

    protected void onScrolled(RecyclerView view, int dx, int dy) {
    }

    protected boolean pullRefreshAble() {
        return true;
    }

    protected boolean pullRefreshAnim() {
        return true;
    }

    public void setActivityTitle(String title) {
        // Looks only inside this fragment's root view; with no title view the call does nothing.
        TextView titleView = (TextView) findViewById(R.id.base_title_tv);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void startRefresh() {
        // pullRefreshAnim decides only whether the spinner shows; the load runs either way.
        mController.startRefresh(pullRefreshAnim());
    }

    public void backTop() {
        mController.getRecyclerView().scrollToPosition(0);
    }

    public RecyclerView getRecyclerView() {
        return mController.getRecyclerView();
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return mController.getLayoutManager();
    }

    public DetailPageAdapter getAdapter() {
        return mController.getAdapter();
    }

}
