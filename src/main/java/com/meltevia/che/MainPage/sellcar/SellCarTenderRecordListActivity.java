/*
 * Shows the recent transaction list, one page per request. Each page load reads the stored phone
 * number and the manager registered under CARS_TENDER_RECORD, builds the request with
 * HttpParamsUtil and posts it. Each response becomes SellCarItemModel rows plus a maximum page
 * count, which are handed to the base list. isResumeRefresh returns true, which asks the base list
 * to refresh whenever the screen resumes.
 */
package com.meltevia.che.MainPage.sellcar;

import android.os.Bundle;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarItemViewHolder;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemModel;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.TradeCommonMethodManager;

import java.util.Locale;
import java.util.Set;

@EasyOpenAnn(
        paramsKey = SellCarTenderRecordListActivity.EXTRA_CODE,
        activityTitle = "近期成交历史"
)
public class SellCarTenderRecordListActivity extends BaseListActivity {
    public static final String EXTRA_CODE = "code";
    private String mStatus;

    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parsed from the launching intent; its title is used for the title bar and for the
        // empty-state text.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        new TradeCommonMethodManager(thisActivity());
    }

    @Override
    public void onLoadData(final int currentPage, final OnLoadListDataCallback callback) {
        // Read on every page load, so a login that happens between loads is picked up by the next
        // request.
        final String phoneNum = SharedPreferences.getString("ckx_PhoneNum");
        // Always the CARS_TENDER_RECORD manager, which the filter screen's OK action also passes
        // to its event call.
        final SellCarTenderRecordFilterManager filterManager = SellCarTenderRecordFilterManager.getInstance(SellCarTenderRecordFilterManager.CARS_TENDER_RECORD);
        org.xutils.http.RequestParams params = HttpParamsUtil.getTransactionRecord(phoneNum, filterManager, currentPage);
        HttpClient.post(params, new HttpCommonCallbackListener(thisActivity()) {

            @Override
            public void onSuccess(HttpResult result) {
                DataList modelList = result.getDataAsDataList(SellCarItemModel.class);
                // The requested page number is returned together with the maximum page, which the
                // base list can use to tell when paging ends.
                callback.onSuccess(currentPage, modelList.getMaxPage(), modelList.getList());
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // The common listener handles the error first, then the callback reports failure
                // for this page number.
                super.onFailure(errorType, result);
                callback.onFailure(currentPage);
            }
        });
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Starts a fresh load after the base reload.
        getPageRefreshManager().startLoad();
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMapItemSet) {
        viewHolderMapItemSet.add(new ViewHolderMapItem(SellCarItemModel.class, SellCarItemViewHolder.class, R.layout.view_sell_cars_item));
        // Unlike the filter screen, this returns the set without calling super, so only the
        // SellCarItemModel mapping is added here.
        return viewHolderMapItemSet;
    }

    @Override
    public Object noDataModel(boolean hasUserScreeningCondition) {
        // For the title 近期成交历史 the text becomes 暂无近期成交历史车辆. The flag passed in is forwarded to the
        // model unchanged.
        return new NoDataViewHolder.NoDataModel(R.mipmap.no_deal_car, String.format(Locale.CHINA, "暂无%s车辆", mEasyParams.getActivityTitle()), hasUserScreeningCondition);
    }

    @Override
    protected boolean isResumeRefresh() {
        return true;
    }

}
