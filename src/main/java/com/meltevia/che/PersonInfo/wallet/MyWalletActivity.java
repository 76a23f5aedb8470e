/*
 * Shows the wallet balance and its month as a header row, then that month's transaction records
 * page by page. Each page request carries the chosen month, and its response supplies both the
 * header model and the rows. Another month is picked in WalletMonthListActivity; onResume reads
 * that result back and starts a fresh load.
 */
package com.meltevia.che.PersonInfo.wallet;

import android.os.Bundle;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyResult;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.PersonInfo.item_ui.WalletBalanceAndMonthViewHolder;
import com.meltevia.che.PersonInfo.item_ui.WalletListItemViewHolder;
import com.meltevia.che.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 我的钱包：余额和月份（"更多"到月份列表选别的月），下面是该月的流水，分页
 */
@EasyOpenAnn(activityTitle = "我的钱包")
public class MyWalletActivity extends BaseListActivity {

    // null: the server's latest month
    private String mMonth;
    /**
     * Rebuilt from each successful page response, so the header follows the latest load. It stays
     * null until the first success.
     */
    private WalletBalanceAndMonthViewHolder.WalletBalanceAndMonthModel mBalanceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(EasyOpenUtil.createEasyParams(getIntent()).getActivityTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result is cleared as it is read, so coming back here again without a new pick does
        // not reload. The result data is the month title chosen in the month list.
        EasyResult easyResult = EasyOpenUtil.getAndClearResult(WalletMonthListActivity.class);
        if (easyResult != null && easyResult.isOk()) {
            mMonth = (String) easyResult.getResultData();
            // Starts a new load with the chosen month.
            getPageRefreshManager().startLoad();
        }
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        // The two null arguments are the same on every call; only the month and the page vary.
        HttpClient.post(HttpParamsUtil.wallet_list(mMonth, null, null, page), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                mBalanceModel = new WalletBalanceAndMonthViewHolder.WalletBalanceAndMonthModel(
                        ParserUtil.getInteger(data, "money"), ParserUtil.getString(data, "month"));
                // The same response also carries the paged rows and their max page, and both go to
                // the list callback with the requested page.
                DataList<WalletListItemViewHolder.WalletListItemModel> list = result.getDataAsDataList(WalletListItemViewHolder.WalletListItemModel.class);
                callback.onSuccess(page, list.getMaxPage(), list.getList());
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                // Reports back to the list which page failed.
                callback.onFailure(page);
            }
        });
    }

    @Override
    public List<Object> headerListData() {
        List<Object> header = new ArrayList<>();
        // There is no header row until a response has produced the balance model.
        if (mBalanceModel != null) {
            header.add(mBalanceModel);
        }
        return header;
    }

    @Override
    public Object noDataModel(boolean flag) {
        // No image (0) and a no-records-this-month message; flag is passed straight through.
        return new NoDataViewHolder.NoDataModel(0, "本月暂无流水", flag);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(WalletBalanceAndMonthViewHolder.WalletBalanceAndMonthModel.class, WalletBalanceAndMonthViewHolder.class, R.layout.page_detail_wallet_balance_item));
        mapSet.add(new ViewHolderMapItem(WalletListItemViewHolder.WalletListItemModel.class, WalletListItemViewHolder.class, R.layout.page_detail_wallet_list_item));
        return mapSet;
    }
}
