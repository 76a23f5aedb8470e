/*
 * Lists wallet months page by page, each row showing the month as its title and that month's
 * income and expense as its subtitle. Tapping a row hands the month title back as an OK result and
 * closes the page; MyWalletActivity picks that result up in onResume. Rows are built by hand from
 * the response's list array rather than parsed as a model list.
 */
package com.meltevia.che.PersonInfo.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.AppSetting.item_ui.SettingItemViewHolder;
import com.meltevia.che.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 钱包月份列表（分页）：每月收入、支出；点一个月份，把它作为结果交回钱包
 */
@EasyOpenAnn(activityTitle = "月份列表")
public class WalletMonthListActivity extends BaseListActivity {

    /**
     * Read in the row click to address the result to whoever opened this page.
     */
    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set while the base class creates the
        // page.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        HttpClient.post(HttpParamsUtil.wallet_month_list(page), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                JSONArray array = ParserUtil.getJSONArray(data, "list");
                List<SettingItemViewHolder.SettingItemModel> rows = new ArrayList<>();
                // A missing list array yields zero rows instead of failing, and the page still
                // reports success with maxPage.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject month = ParserUtil.getJSONObject(array, i);
                    // Example: income "120" and expense "30" give the subtitle "收入 120  支出 30";
                    // the values are inserted exactly as the server sends them.
                    rows.add(new SettingItemViewHolder.SettingItemModel(ParserUtil.getString(month, "month"),
                            String.format(Locale.CHINA, "收入 %s  支出 %s", ParserUtil.getString(month, "income"), ParserUtil.getString(month, "expense"))));
                }
                callback.onSuccess(page, ParserUtil.getInteger(data, "maxPage"), rows);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                callback.onFailure(page);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, final Object model) {
        // Only month rows get a click listener.
        if (model instanceof SettingItemViewHolder.SettingItemModel) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is the month string, which is the value MyWalletActivity stores as
                    // its month.
                    EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, ((SettingItemViewHolder.SettingItemModel) model).getTitle());
                    finish();
                }
            });
        }
    }

    @Override
    public Object noDataModel(boolean flag) {
        // Uses the default empty view and passes flag through.
        return new NoDataViewHolder.NoDataModel(flag);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        // Month rows reuse the settings item holder and layout.
        mapSet.add(new ViewHolderMapItem(SettingItemViewHolder.SettingItemModel.class, SettingItemViewHolder.class, R.layout.page_detail_setting_item_layout));
        return mapSet;
    }
}
