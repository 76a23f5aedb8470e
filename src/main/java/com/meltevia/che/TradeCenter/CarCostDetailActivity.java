/*
 * Shows one car's cost details, fetched by the id in the open params. The response's priceList
 * strings become amount rows. They are followed by a group split, a fixed table header, one table
 * row per entry of list, and a closing cut line. The split, header and cut line are always added,
 * even when both arrays are empty.
 */
package com.meltevia.che.TradeCenter;

import android.os.Bundle;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.common.ArrayUtil;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.item_ui.CostDetailPriceViewHolder;
import com.meltevia.che.TradeCenter.item_ui.CostDetailTableViewHolder;
import com.meltevia.che.TradeCenter.item_ui.CostDetailTableViewHolder.TableRowModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆费用明细：金额行（"名称:金额"），再是 类型/金额/时间 的费用表
 */
@EasyOpenAnn(activityTitle = "车辆费用明细", paramsKey = CarCostDetailActivity.ID)
public class CarCostDetailActivity extends DetailPageActivity {

    /**
     * Key of the car id in the open params, also named as paramsKey on the annotation.
     */
    public static final String ID = "id";

    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is ready during the base class's creation.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        HttpClient.post(HttpParamsUtil.carCostDetail(mEasyParams.getString(ID)), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                List<Object> list = new ArrayList<>();
                JSONArray priceList = ParserUtil.getJSONArray(data, "priceList");
                // Each element is taken as an already formatted string, such as "name:amount", and
                // shown as is; ArrayUtil.count bounds the loop.
                for (int i = 0; i < ArrayUtil.count(priceList); i++) {
                    list.add(new CostDetailPriceViewHolder.PriceModel(priceList.optString(i)));
                }
                list.add(new GroupSplitModel());
                // The header comes first, then the rows parsed from the list array, so the table
                // reads top to bottom.
                list.add(TableRowModel.createHeader());
                list.addAll(TableRowModel.parserList(ParserUtil.getJSONArray(data, "list")));
                list.add(new CutLineModel());
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
                // The common failure handling runs, then the page is told the load failed.
                callback.onFailure();
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        // Amount rows reuse the trade description layout; the split and cut line models are not
        // mapped here.
        mapSet.add(new ViewHolderMapItem(CostDetailPriceViewHolder.PriceModel.class, CostDetailPriceViewHolder.class, R.layout.page_detail_trade_desc_item));
        mapSet.add(new ViewHolderMapItem(TableRowModel.class, CostDetailTableViewHolder.class, R.layout.page_detail_cost_table_item));
        return mapSet;
    }
}
