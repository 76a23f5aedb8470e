/*
 * Shows merchant fees for one city, in two steps. The first load fetches the city list, caches it,
 * and picks the first city. The cost request for the chosen city then fills a three-column table
 * below the city row. The city row's model object is kept across reloads; picking a city in the
 * popup stores its name and id on it and refreshes. Because the list is cached, the refresh goes
 * straight to the cost request.
 */
package com.meltevia.che.PersonInfo.vendee;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.CarsShow.RadioListPopupWindow;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;
import com.meltevia.che.PersonInfo.item_ui.CertFormItemViewHolder;
import com.meltevia.che.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 商户费用：先取城市列表（默认第一个城市），再取所选城市的费用表（项目、金额、说明）；点城市行换城市
 */
@EasyOpenAnn(activityTitle = "商户费用")
public class CommercialCostActivity extends DetailPageActivity {

    // {name, value}: the rows of the city popup; null until the list has come
    private List<HashMap<String, String>> mCities;
    /**
     * One instance is reused on every load; value holds the city name shown and data holds its id,
     * which stays null until a city is picked.
     */
    private final FilterItemViewHolder.FilterItemModel mCityModel = new FilterItemViewHolder.FilterItemModel("城市", "", "请选择城市", false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(EasyOpenUtil.createEasyParams(getIntent()).getActivityTitle());
    }

    /**
     * Builds the city list request; a subclass can override it.
     */
    protected RequestParams cityListParams() {
        return HttpParamsUtil.commercialCityList();
    }

    /**
     * Builds the fee request for one city id; a subclass can override it.
     */
    protected RequestParams costParams(String cityId) {
        return HttpParamsUtil.commercialCost(cityId);
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // Once the cities are cached, a refresh only fetches costs for the current city.
        if (mCities != null) {
            loadCost(callback);
            return;
        }
        HttpClient.post(cityListParams(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONArray array = ParserUtil.getJSONArray(result.getDataAsJSONObject(), "list");
                // The list becomes non-null even when "list" is missing or empty, so the city
                // request is not sent again while the page lives.
                mCities = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject city = ParserUtil.getJSONObject(array, i);
                    HashMap<String, String> item = new HashMap<>();
                    item.put("name", ParserUtil.getString(city, "name"));
                    item.put("value", ParserUtil.getString(city, "id"));
                    mCities.add(item);
                }
                // The first city is chosen only if there is one; with none, data stays null and
                // only the city row is shown.
                if (!mCities.isEmpty()) {
                    mCityModel.value = mCities.get(0).get("name");
                    mCityModel.data = mCities.get(0).get("value");
                }
                loadCost(callback);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                callback.onFailure();
            }
        });
    }

    private void loadCost(final OnLoadDataCallback callback) {
        final List<Object> rows = new ArrayList<>();
        // The city row always comes first, so the user can change city even when the fee request
        // fails or returns nothing.
        rows.add(mCityModel);
        // With no city chosen, the page shows just the city row and makes no fee request.
        if (mCityModel.data == null) {
            callback.onSuccess(rows);
            return;
        }
        HttpClient.post(costParams((String) mCityModel.data), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                int black = ResourceUtils.getColor(R.color.black);
                int gray = ResourceUtils.getColor(R.color.gray);
                int white = ResourceUtils.getColor(R.color.white);
                int grayBg = ResourceUtils.getColor(R.color.gray_bg);
                rows.add(new GroupSplitModel());
                // The header row uses black text on a gray_bg background in all three columns.
                rows.add(new CertFormItemViewHolder.CertFormItemModel("项目", "金额", "说明", black, black, black, grayBg, grayBg, grayBg));
                JSONArray list = ParserUtil.getJSONArray(result.getDataAsJSONObject(), "list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = ParserUtil.getJSONObject(list, i);
                    // Each fee row gets a divider before it, including the first one, which
                    // separates it from the header.
                    rows.add(new InnerCutLineModel());
                    // Name is black, money orange and remark gray, all on white, which sets fee
                    // rows apart from the header.
                    rows.add(new CertFormItemViewHolder.CertFormItemModel(ParserUtil.getString(item, "name"), ParserUtil.getString(item, "money"),
                            ParserUtil.getString(item, "remark"), black, ResourceUtils.getColor(R.color.orange), gray, white, white, white));
                }
                callback.onSuccess(rows);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                callback.onFailure();
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, Object object) {
        // Matches by identity, which works because mCityModel is the same object added on every
        // load.
        if (object == mCityModel) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("title", "选择城市");
                    data.put("list", mCities);
                    // The popup receives the cached {name, value} list and the current city id, so
                    // the open city can be marked as chosen.
                    RadioListPopupWindow popupWindow = new RadioListPopupWindow(thisActivity(), data, (String) mCityModel.data);
                    popupWindow.setItemClickListener(new RadioListPopupWindow.OnItemClickedListener() {
                        @Override
                        public void onClick(String name, String value) {
                            // Stores the picked city on the shared model before refreshing;
                            // loadData then takes the cached path and asks for that city's fees.
                            mCityModel.value = name;
                            mCityModel.data = value;
                            startRefresh();
                        }
                    });
                    // The popup is anchored to the window's decor view at offset 0,0.
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(FilterItemViewHolder.FilterItemModel.class, FilterItemViewHolder.class, R.layout.page_detail_filter_item_layout));
        // Both the header and the fee rows use this one model type and holder, and differ only in
        // their colours.
        mapSet.add(new ViewHolderMapItem(CertFormItemViewHolder.CertFormItemModel.class, CertFormItemViewHolder.class, R.layout.page_detail_cert_form_item));
        return super.mapViewHolder(mapSet);
    }
}
