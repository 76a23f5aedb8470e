/*
 * Shows the store list as a detail page. loadData posts the store request and keeps only stores
 * whose full name contains "店". After each kept store it adds a separator model, and hands the
 * mixed list to the callback. mapViewHolder tells the base page to draw each HomeModel with
 * HomeViewHolder and the fragment_home_item layout.
 */
package com.meltevia.che.MainPage;

import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.MainPage.home.model.HomeModel;
import com.meltevia.che.MainPage.home.viewHolder.HomeViewHolder;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/*
* 门店
* **/
public class HomeFragment extends DetailPageFragment {



    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Title is set after super.onViewCreated, so the base page has its views before the title
        // is applied.
        setActivityTitle("门店地址");
    }


    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        HttpClient.post(HttpParamsUtil.getBusinessStore(), new HttpCommonCallbackListener(getActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                List<HomeModel> homeList = result.getDataAsList(HomeModel.class);
                List<Object> list = new ArrayList<>();
                // A null list counts as zero stores, so the callback still receives an empty list.
                int count = homeList == null ? 0 : homeList.size();
                for (int i = 0; i < count; i++) {
                    // Stores whose full name lacks "店" add neither an item nor a separator.
                    if (homeList.get(i).getFullName().contains("店")) {
                        list.add(homeList.get(i));
                        // The separator type is chosen by index in the unfiltered list. Example:
                        // three matching stores give store, inner line, store, inner line, store,
                        // full cut line.
                        if (i != count - 1) {
                            list.add(new InnerCutLineModel());
                        } else {
                            list.add(new CutLineModel());
                        }
                    }
                }

                callback.onSuccess(list);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // super.onFailure runs first, then the page's callback is told the load failed so
                // it can leave its loading state.
                super.onFailure(errorType, result);
                callback.onFailure();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.refresh_list_common_with_title;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(HomeModel.class, HomeViewHolder.class, R.layout.fragment_home_item));
        return mapSet;
    }


}
