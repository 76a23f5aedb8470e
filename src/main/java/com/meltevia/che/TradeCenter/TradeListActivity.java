/*
 * Lists trades of one status, page by page. The status code from the launch parameters goes into
 * every page request, and each reply's items and page count go back to the base list through the
 * callback. A TradeCommonMethodManager is created with this page after super.onCreate. The list
 * reloads on every resume, and the empty view quotes the page title.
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
import com.solvero.weex.extend.module.WXEventModule;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.item_ui.TradeItemModel;
import com.meltevia.che.TradeCenter.item_ui.TradeItemViewHolder;

import java.util.Locale;
import java.util.Set;

/**
 * 交易列表：一种交易状态（TradeMenuModel 的 name、code）的交易，分页；行上的按钮由 TradeCommonMethodManager 确认
 */
@EasyOpenAnn(activityTitle = "交易列表", paramsKey = {WXEventModule.VIEW_TITLE, TradeListActivity.CODE})
public class TradeListActivity extends BaseListActivity {

    // Key for the status code in the launch parameters.
    public static final String CODE = "code";

    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        // The manager is not stored in a field here; the BaseActivity docs name it as an extra
        // handler of this page's messages.
        new TradeCommonMethodManager(thisActivity());
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        // page goes back unchanged in both outcomes, so the base list can match each result or
        // failure to the page it asked for.
        HttpClient.post(HttpParamsUtil.tradeList(page, mEasyParams.getString(CODE)), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                DataList<TradeItemModel> dataList = result.getDataAsDataList(TradeItemModel.class);
                // The maximum page from the reply goes to the base list along with the items.
                callback.onSuccess(page, dataList.getMaxPage(), dataList.getList());
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
                callback.onFailure(page);
            }
        });
    }

    @Override
    public void reloadData() {
        // BaseActivity leaves reloadData empty; here it starts a fresh load through the page
        // refresh manager.
        getPageRefreshManager().startLoad();
    }

    @Override
    protected boolean isResumeRefresh() {
        // 付款等页面返回时交易状态可能已变
        return true;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(TradeItemModel.class, TradeItemViewHolder.class, R.layout.page_detail_trade_list_item));
        return mapSet;
    }

    @Override
    public Object noDataModel(boolean flag) {
        // The message is 暂无 plus the page title plus 的交易; flag goes through unchanged.
        return new NoDataViewHolder.NoDataModel(R.mipmap.no_deal_car, String.format(Locale.CHINA, "暂无%s的交易", mEasyParams.getActivityTitle()), flag);
    }
}
