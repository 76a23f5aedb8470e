/*
 * Builds the trade management page as a refreshable list. It fetches the trade-center summary,
 * then lays the returned menu entries out under two headings, followed by a bid-history entry and,
 * for accounts that are not trial accounts, a certificate entry. Separator and group-split models
 * sit between entries, and mapViewHolder binds each model class to the holder that draws it. The
 * data is reloaded both when the fragment is shown and when it resumes.
 */
package com.meltevia.che.MainMenu;

import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.MainMenu.item_ui.TitleViewHolder;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.item_ui.TradeMenuViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeMenuViewHolder.BidHistoryModel;
import com.meltevia.che.TradeCenter.item_ui.TradeMenuViewHolder.CertificateModel;
import com.meltevia.che.TradeCenter.item_ui.TradeMenuViewHolder.TradeMenuModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TradeFragment extends DetailPageFragment {

    public static TradeFragment newInstance() {
        return new TradeFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActivityTitle("交易管理");
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // Reloads the summary each time the fragment becomes visible, so the list is rebuilt from
        // fresh server data.
        startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also reloads on resume, for example after returning from a screen opened from one of the
        // menu entries.
        startRefresh();
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // Builds the flat list of row models in display order and hands it to the callback; the
        // page base class renders it through the mapping in mapViewHolder.
        HttpClient.post(HttpParamsUtil.tradeCenterSummary(), new HttpCommonCallbackListener(getActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                List<TradeMenuModel> tradeMenuModels = result.getDataAsList(TradeMenuModel.class);
                List<Object> items = new ArrayList<>();

                items.add(new TitleViewHolder.TitleModel("成交前"));
                // A null or empty server list yields no menu rows, so only the first heading
                // appears before the fixed bid-history group.
                for (int i = 0, size = tradeMenuModels == null ? 0 : tradeMenuModels.size(); i<size; i++) {
                    // The third entry starts the second heading. With four entries the order is:
                    // heading, m0, inner line, m1, inner line, second heading, m2, inner line, m3,
                    // full line. With two or fewer entries the second heading never appears.
                    if (i==2) {
                        items.add(new TitleViewHolder.TitleModel("成交后"));
                    }
                    items.add(tradeMenuModels.get(i));
                    // Entries within the block are divided by inner cut lines; the last one gets a
                    // full cut line to close the block.
                    if (i != size - 1) {
                        items.add(new InnerCutLineModel());
                    } else {
                        items.add(new CutLineModel());
                    }
                }

                items.add(new GroupSplitModel());
                items.add(new CutLineModel());
                items.add(BidHistoryModel.createModel());
                items.add(new CutLineModel());

                items.add(new GroupSplitModel());
                // Trial accounts and the logged-out state skip the certificate group, so the list
                // ends after the bid-history group.
                LoginModel loginModel = LoginModel.load();
                if (loginModel != null && !loginModel.isTryAccount()) {
                    items.add(new CutLineModel());
                    items.add(CertificateModel.createModel());
                    items.add(new CutLineModel());
                    items.add(new GroupSplitModel());
                }
                callback.onSuccess(items);
            }

            @Override
            public void onFailure(ErrorType error, HttpResult httpResult) {
                super.onFailure(error, httpResult);

                // The common listener handles the error first; the callback is then told the load
                // failed so the page can end its refresh state.
                callback.onFailure();
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        // All three trade-menu model types share one holder and one layout, so that holder must
        // handle each of them.
        set.add(new ViewHolderMapItem(TradeMenuModel.class, TradeMenuViewHolder.class, R.layout.page_detail_trade_menu_item_layout));
        set.add(new ViewHolderMapItem(BidHistoryModel.class, TradeMenuViewHolder.class, R.layout.page_detail_trade_menu_item_layout));
        set.add(new ViewHolderMapItem(CertificateModel.class, TradeMenuViewHolder.class, R.layout.page_detail_trade_menu_item_layout));

        // TitleViewHolder builds its own TextView in its constructor rather than inflating a
        // layout, which matches the 0 given here.
        set.add(new ViewHolderMapItem(TitleViewHolder.TitleModel.class, TitleViewHolder.class, 0));
        return set;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.refresh_list_common_with_title;
    }
}
