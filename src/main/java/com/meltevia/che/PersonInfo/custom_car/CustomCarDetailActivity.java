/*
 * Shows one custom-car request, using the id from the launch params and the normal type. The reply
 * becomes six label and value rows in a fixed order, with labels taken from AddCustomCarActivity's
 * name constants so they match the add form. Any empty criterion is shown as "不限".
 */
package com.meltevia.che.PersonInfo.custom_car;

import android.os.Bundle;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.AppSetting.item_ui.SettingItemViewHolder;
import com.meltevia.che.PersonInfo.item_ui.CustomCarItemViewHolder;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 定制详情：定制的各项条件
 */
@EasyOpenAnn(activityTitle = "定制详情", paramsKey = {Constants.EXTRA.ID})
public class CustomCarDetailActivity extends DetailPageActivity {

    // Launch params; loadData takes the item id from here.
    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is already there when the base class starts.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // The type must match the one used by the list page and by delete, or the server sees a
        // different kind of item.
        HttpClient.post(HttpParamsUtil.customCarDetail(mEasyParams.getString(Constants.EXTRA.ID), AddCustomCarActivity.TYPE_NORMAL), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // The reply becomes one model, and each of its getters feeds one row below.
                CustomCarItemViewHolder.CustomCarModel model = result.getDataAsModel(CustomCarItemViewHolder.CustomCarModel.class);
                List<Object> rows = new ArrayList<>();
                // Each row's label comes from the add page's constant, so the order here is the
                // order on screen: brand, address, mileage, level, emission and colour.
                addRow(rows, AddCustomCarActivity.NAME_BRAND, model.getCarModel());
                addRow(rows, AddCustomCarActivity.NAME_ADDRESS, model.getLocation());
                addRow(rows, AddCustomCarActivity.NAME_MILEAGE, model.getMile());
                addRow(rows, AddCustomCarActivity.NAME_LEVEL, model.getLevel());
                addRow(rows, AddCustomCarActivity.NAME_EMISSION, model.getEmission());
                addRow(rows, AddCustomCarActivity.NAME_COLOR, model.getColor());
                callback.onSuccess(rows);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                callback.onFailure();
            }
        });
    }

    private static void addRow(List<Object> rows, String name, String value) {
        // A divider goes before each row except the first, so six rows make eleven list entries.
        if (!rows.isEmpty()) {
            rows.add(new InnerCutLineModel());
        }
        // A null or empty value shows "不限", so a criterion the user left open still gets a row.
        rows.add(new SettingItemViewHolder.SettingItemModel(name, value == null || value.isEmpty() ? "不限" : value));
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(SettingItemViewHolder.SettingItemModel.class, SettingItemViewHolder.class, R.layout.page_detail_setting_item_layout));
        return super.mapViewHolder(mapSet);
    }
}
