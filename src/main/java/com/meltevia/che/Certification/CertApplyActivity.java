/*
 * Loads the business city list when the page builds its rows, shows each city as a setting row
 * with the previously chosen city marked, and returns the tapped city's code to the opener.
 * loadData builds the rows and the mCityCodes map together. onBindViewHolder then uses that map
 * both to decide which rows are clickable and to find the code to return.
 */
package com.meltevia.che.Certification;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.NameValueModel;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.AppSetting.item_ui.SettingItemViewHolder;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 资质认证：注册前选择营业城市（Common/GetBusinessCityList），所选城市代码作为结果交回注册页
 */
@EasyOpenAnn(activityTitle = "资质认证", paramsKey = CertApplyActivity.EXTRA_CITY_CODE)
public class CertApplyActivity extends DetailPageActivity {
    /**
     * 已选的营业城市代码，"" 为未选
     */
    public static final String EXTRA_CITY_CODE = "extra_city_code";

    private EasyParams mEasyParams;

    /**
     * 城市行 -> 城市代码
     */
    private final HashMap<Object, String> mCityCodes = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so mEasyParams is already set if the base class starts
        // loading during its own onCreate.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapItems) {
        mapItems.add(new ViewHolderMapItem(SettingItemViewHolder.SettingItemModel.class,
                SettingItemViewHolder.class, R.layout.page_detail_setting_item_layout));
        return mapItems;
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        HttpClient.post(HttpParamsUtil.registerCityList(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                ArrayList<Object> models = new ArrayList<>();
                // This header row has a null value and is not put into mCityCodes, so it never
                // gets a click listener.
                models.add(new SettingItemViewHolder.SettingItemModel("请选择营业城市", null));
                models.add(new GroupSplitModel());
                // Cleared on each successful load, so a reload keeps no keys for row objects that
                // are no longer shown.
                mCityCodes.clear();
                for (NameValueModel city : result.getDataAsList(NameValueModel.class)) {
                    // Compares each city's code with the code the opener passed in; a match shows
                    // 已选 as that row's value.
                    boolean checked = TextUtils.equals(city.getValue(), mEasyParams.getString(EXTRA_CITY_CODE));
                    Object row = new SettingItemViewHolder.SettingItemModel(city.getName(), checked ? "已选" : null);
                    // The key is the same object that is added to models, so the item handed to
                    // onBindViewHolder maps straight back to its code.
                    mCityCodes.put(row, city.getValue());
                    models.add(row);
                    models.add(new InnerCutLineModel());
                }
                callback.onSuccess(models);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                callback.onFailure();
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, final Object item) {
        if (!(holder instanceof SettingItemViewHolder)) {
            return;
        }
        // A listener is set on every bind, and set to null for rows outside the map, so a recycled
        // view cannot keep a city's listener on the header row.
        holder.itemView.setOnClickListener(!mCityCodes.containsKey(item) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with the tapped row's code, and finish closes the page right
                // after.
                EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, mCityCodes.get(item));
                finish();
            }
        });
    }
}
