/*
 * Shows the estimate web page as the single row of a DetailPageFragment list. loadData hands back
 * one EstimateWebViewModel built from GUJIA_URL, and mapViewHolder binds that model class to
 * EstimateWebViewHolder with its item layout. Back-key handling and web view teardown go through a
 * static EstimateWebViewListener that the owner of the web view registers with setListener. With
 * no listener set, onKeyDown returns false and onDestroyView skips the teardown.
 */
package com.meltevia.che.MainPage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.MainPage.estimate.EstimateWebViewListener;
import com.meltevia.che.MainPage.estimate.ViewHolder.EstimateWebViewHolder;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EstimateFragment extends DetailPageFragment {

    /**
     * EstimateFragment0 and EstimateFragment1 also use this to decide which links stay inside
     * their WebView, comparing scheme and host only.
     */
    public final static String GUJIA_URL = "https://estimate.example/pinggupage";

    /**
     * Being static, one listener is shared by every instance of this fragment and outlives any
     * single view; the last setListener call replaces any earlier one.
     */
    private static EstimateWebViewListener sListener;

    public static EstimateWebViewListener getListener() {
        return sListener;
    }

    public static void setListener(EstimateWebViewListener listener) {
        sListener = listener;
    }

    public static EstimateFragment newInstance() {
        return new EstimateFragment();
    }

    /**
     * Static so an activity can forward key events without holding the fragment; it returns true
     * only when the listener reports that it consumed the key.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        if (sListener != null) {
            return sListener.webViewBack(keyCode, event);
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (sListener != null) {
            sListener.webViewDestroy();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActivityTitle("估价");
    }

    public void onFragmentShow() {
        super.onFragmentShow();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData(OnLoadDataCallback callback) {
        List<EstimateWebViewHolder.EstimateWebViewModel> modelList = new ArrayList<>();
        EstimateWebViewHolder.EstimateWebViewModel model = new EstimateWebViewHolder.EstimateWebViewModel(GUJIA_URL);
        modelList.add(model);
        // The list is delivered synchronously and holds exactly one model, so the page always has
        // exactly one row.
        callback.onSuccess(modelList);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> itemSet) {
        itemSet.add(new ViewHolderMapItem(EstimateWebViewHolder.EstimateWebViewModel.class, EstimateWebViewHolder.class, R.layout.view_estimate_item_webview));
        return itemSet;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.refresh_list_common_with_title;
    }
}
