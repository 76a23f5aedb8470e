/*
 * Lists the vehicles the user has bid on, one page per request. Each response is parsed straight
 * into bid history rows, and an empty result shows its own empty-state image and message.
 */
package com.meltevia.che.TradeCenter;

import android.os.Bundle;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.item_ui.BidHistoryItemViewHolder;
import com.meltevia.che.TradeCenter.item_ui.BidHistoryItemViewHolder.BidHistoryItemModel;

import java.util.Set;

/**
 * 出价历史：出过价的车辆，分页；行打开车辆报告
 */
@EasyOpenAnn(activityTitle = "出价历史")
public class BidHistoryListActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title is read from the open params; the page takes no other input.
        setActivityTitle(EasyOpenUtil.createEasyParams(getIntent()).getActivityTitle());
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        // Only the page number varies between requests.
        HttpClient.post(HttpParamsUtil.bidHistoryList(page), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // Rows and max page come from one parse of the response and are passed back with
                // the requested page.
                DataList<BidHistoryItemModel> dataList = result.getDataAsDataList(BidHistoryItemModel.class);
                callback.onSuccess(page, dataList.getMaxPage(), dataList.getList());
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
                // The common listener's failure handling runs first, then the list is told that
                // this page failed.
                callback.onFailure(page);
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        // Each bid row maps to its holder and layout.
        mapSet.add(new ViewHolderMapItem(BidHistoryItemModel.class, BidHistoryItemViewHolder.class, R.layout.page_detail_bid_history_item));
        return mapSet;
    }

    @Override
    public Object noDataModel(boolean flag) {
        // flag is passed through unchanged to the empty view.
        return new NoDataViewHolder.NoDataModel(R.mipmap.no_deal_car, "暂无出价记录", flag);
    }
}
