/*
 * Shows one page of certificate intents of a single type (10 or 20) and lets the base list class
 * handle paging. The type comes from the launch params, falls back to 10, and is sent with each
 * page request. Every returned item is stamped with that same type as its status before it is
 * handed to the list. The page reloads whenever it is resumed.
 */
package com.meltevia.che.PersonInfo.cert_manager;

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
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.PersonInfo.item_ui.CertIntentViewHolder;
import com.meltevia.che.PersonInfo.item_ui.CertItemModel;
import com.meltevia.che.R;

import org.xutils.http.RequestParams;

import java.util.Set;

/**
 * 办证意向列表（分页），type 10 待提交、20 已提交；行的状态即列表的 type。回到本页时重新加载
 */
@EasyOpenAnn(activityTitle = "办证意向", paramsKey = {Constants.EXTRA.TYPE, WXEventModule.VIEW_TITLE})
public class CertIntentListActivity extends BaseListActivity {

    // List type sent to the server and copied onto every row as its status; it is set once in
    // onCreate.
    protected int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EasyParams easyParams = EasyOpenUtil.createEasyParams(getIntent());
        mType = easyParams.getInt(Constants.EXTRA.TYPE);
        // A missing or zero type extra falls back to 10, so a launch without a type shows the
        // first list.
        if (mType == 0) {
            mType = 10;
        }
        super.onCreate(savedInstanceState);
        setActivityTitle(easyParams.getActivityTitle());
    }

    // Builds the request for one page of the current type; a subclass can override it.
    protected RequestParams listParams(int page) {
        return HttpParamsUtil.certIntentList(page, mType);
    }

    @Override
    protected boolean isResumeRefresh() {
        // Returning true makes the base list reload when the page comes back into view.
        return true;
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        HttpClient.post(listParams(page), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                DataList<CertItemModel> list = result.getDataAsDataList(CertItemModel.class);
                for (CertItemModel model : list.getList()) {
                    // The row's status is not read from the reply; it is set from mType, so every
                    // row on a type-20 page gets status 20.
                    model.setStatus(mType);
                }
                // The max page from the reply lets the base list decide whether more pages can be
                // loaded.
                callback.onSuccess(page, list.getMaxPage(), list.getList());
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                callback.onFailure(page);
            }
        });
    }

    @Override
    public Object noDataModel(boolean flag) {
        // Empty-state row with the no-deal-car image and its text; flag is passed through
        // unchanged.
        return new NoDataViewHolder.NoDataModel(R.mipmap.no_deal_car, "暂无车辆", flag);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        // Only the item type is mapped, and mapSet is returned without going through super.
        mapSet.add(new ViewHolderMapItem(CertItemModel.class, CertIntentViewHolder.class, R.layout.page_detail_cert_item));
        return mapSet;
    }
}
