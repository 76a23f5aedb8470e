/*
 * Lets the user pick business cities from the Common/BusinessArea list, with a "全部" row first and
 * one checkable row per city. Any earlier choice arrives as a HashMap under "current_data" and is
 * turned into CheckedBusinessAreaInfo, which decides what starts out checked. Row taps toggle
 * items, and checking "全部" and checking a city clear each other. The OK button writes a HashMap
 * whose keys match CheckedBusinessAreaInfo's serialized names, so a caller can pass that result
 * back in as current_data.
 */
package com.meltevia.che.PersonInfo.custom_car;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.NameValueModel;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.AppCommon.viewholder.CheckItemViewHolder;
import com.meltevia.che.AppCommon.viewholder.CheckItemViewHolder.CheckItemModel;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择业务地点：Common/BusinessArea 的城市多选，"全部"与单个城市互斥；结果为 CheckedBusinessAreaInfo 的 HashMap
 */
@EasyOpenAnn(activityTitle = "选择所在地", paramsKey = {"current_data"})
public class BusinessAreaActivity extends DetailPageActivity {

    private EasyParams mEasyParams;
    // Earlier selection; it is null when current_data was absent or was not a HashMap.
    private CheckedBusinessAreaInfo mCurrent;
    // The rows on screen; index 0 is always "全部" and the cities follow in reply order. The click
    // handling and okClicked both depend on this layout.
    private final List<CheckItemModel> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object current = mEasyParams.get("current_data");
        // Converts the passed map with the same keys that okClicked writes, so a result can
        // round-trip into the next launch.
        mCurrent = current instanceof HashMap ? JsonUtil.hashMap2Model((HashMap) current, CheckedBusinessAreaInfo.class) : null;
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        // The OK view comes from activity_content_check_list, so this lookup needs that content
        // layout.
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okClicked();
            }
        });
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_check_list;
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        HttpClient.post(HttpParamsUtil.businessAreaList(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                List<String> checkedIds = new ArrayList<>();
                // Collects the ids of the earlier cities; an entry that is not a Map adds "" in
                // place of an id.
                for (int i = 0; mCurrent != null && mCurrent.getCitysList() != null && i < mCurrent.getCitysList().size(); i++) {
                    Object city = mCurrent.getCitysList().get(i);
                    checkedIds.add(city instanceof Map ? String.valueOf(((Map) city).get("id")) : "");
                }
                // The list is rebuilt on each load, so a reload resets checks to match mCurrent
                // and drops taps made since.
                mItems.clear();
                // "全部" starts out checked when there is no earlier choice or when the earlier
                // choice was all.
                mItems.add(new CheckItemModel("全部", "", mCurrent == null || mCurrent.isCheckedAll(), null));
                List<NameValueModel> areas = result.getDataAsList(NameValueModel.class);
                for (NameValueModel area : areas) {
                    // A city starts out checked when its value equals one of the earlier ids,
                    // compared as strings.
                    mItems.add(new CheckItemModel(area.getName(), area.getValue(), checkedIds.contains(area.getValue()), null));
                }
                // The adapter gets a new list that holds the same item objects, so toggling an
                // item in mItems changes the row on screen.
                callback.onSuccess(new ArrayList<>(mItems));
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {
                super.onFailure(errorType, httpResult);
                callback.onFailure();
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(CheckItemModel.class, CheckItemViewHolder.class, R.layout.page_detail_check_item_layout));
        return super.mapViewHolder(mapSet);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
        if (holder instanceof CheckItemViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is read from the view's R.id.tag, not from the bound model
                    // argument.
                    CheckItemModel item = (CheckItemModel) v.getTag(R.id.tag);
                    item.checked = !item.checked;
                    for (CheckItemModel other : mItems) {
                        // The tapped item stays as set, and only items on the other side of the
                        // "全部" divide are cleared. Checking "全部" clears every city, and checking a
                        // city clears "全部". Unchecking an item clears nothing.
                        if (item.checked && (item == mItems.get(0)) != (other == mItems.get(0))) {
                            other.checked = false;
                        }
                    }
                    // The whole list is redrawn, since a single tap can change many rows.
                    getAdapter().notifyDataSetChanged();
                }
            });
        } else {
            super.onBindViewHolder(holder, position, model);
        }
    }

    /**
     * 没有选城市或选了"全部"时为全部地点
     */
    private void okClicked() {
        ArrayList<Object> citys = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip "全部"; its own checked state is never read here, only the cities are.
        for (int i = 1; i < mItems.size(); i++) {
            if (mItems.get(i).checked) {
                // Each chosen city becomes an {"id", "value"} map, the same shape that loadData
                // reads back through "id".
                HashMap<String, Object> city = new HashMap<>();
                city.put("id", mItems.get(i).value);
                city.put("value", mItems.get(i).name);
                citys.add(city);
                names.add(mItems.get(i).name);
            }
        }
        HashMap<String, Object> result = new HashMap<>();
        // "All" is derived from having no city checked; for example, checking A and B gives false,
        // [A, B] and "A,B".
        result.put("result_is_checked_all", citys.isEmpty());
        result.put("result_citys", citys);
        result.put("result_show_text", citys.isEmpty() ? "全部" : TextUtils.join(",", names));
        EasyOpenUtil.setResult(mEasyParams, RESULT_OK, result);
        finish();
    }

    /**
     * 已选的业务地点
     */
    public static class CheckedBusinessAreaInfo {

        /**
         * The serialized names match the keys that okClicked writes.
         */
        @Expose
        @SerializedName("result_is_checked_all")
        private boolean is_checked_all;
        @Expose
        @SerializedName("result_citys")
        private List<Object> citys;
        @Expose
        @SerializedName("result_show_text")
        private String show_text;

        public boolean isCheckedAll() {
            return is_checked_all;
        }

        public List<Object> getCitysList() {
            return citys;
        }

        public String getShow_text() {
            return show_text;
        }
    }
}
