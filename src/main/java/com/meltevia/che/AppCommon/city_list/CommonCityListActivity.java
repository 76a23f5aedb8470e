/*
 * City picker with a single step. loadData builds a flat list from the local city data: for each
 * province, a group header, then every city as a check row followed by an inner divider. Tapping a
 * city row reads its model from the view tag and takes its province from the model's data field.
 * It then puts both codes and both names in a map and finishes with RESULT_OK. No current
 * selection is marked, and there are no back steps.
 */
package com.meltevia.che.AppCommon.city_list;

import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.car_list.CarAndCityGroupViewHolder;
import com.meltevia.che.AppCommon.city_list.action.CityDataAction;
import com.meltevia.che.AppCommon.city_list.model.CityInfoModel;
import com.meltevia.che.AppCommon.city_list.model.ProInfoModel;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.viewholder.CheckItemViewHolder;
import com.meltevia.che.AppCommon.viewholder.CheckItemViewHolder.CheckItemModel;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 选择城市：本地城市库按省份分组，点一个城市即返回 {result_city_code, result_city_name, result_pro_code, result_pro_name}
 */
@EasyOpenAnn(activityTitle = "选择城市")
public class CommonCityListActivity extends DetailPageActivity {

    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    protected boolean pullRefreshAble() {
        return false;
    }

    @Override
    public void loadData(OnLoadDataCallback callback) {
        List<Object> list = new ArrayList<>();
        for (ProInfoModel pro : CityDataAction.loadProvinces()) {
            list.add(new CarAndCityGroupViewHolder.CarAndCityGroupModel(pro.getPro_name()));
            // loadCities is called once per province, so the load cost grows with the number of
            // provinces.
            for (CityInfoModel city : CityDataAction.loadCities(pro.getPro_code())) {
                // The city code is the row value, and the province model is kept as data so the
                // click handler can report the province without another lookup.
                list.add(new CheckItemModel(city.getCity_name(), city.getCity_code(), false, pro));
                // A divider follows every city, including the last one in each province.
                list.add(new InnerCutLineModel());
            }
        }
        callback.onSuccess(list);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(CarAndCityGroupViewHolder.CarAndCityGroupModel.class, CarAndCityGroupViewHolder.class, R.layout.page_detail_car_group_layout));
        mapSet.add(new ViewHolderMapItem(CheckItemModel.class, CheckItemViewHolder.class, R.layout.page_detail_check_item_layout));
        return super.mapViewHolder(mapSet);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
        if (holder instanceof CheckItemViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row model comes from the view's R.id.tag, not from the model argument.
                    CheckItemModel city = (CheckItemModel) v.getTag(R.id.tag);
                    // The cast holds because every CheckItemModel built in loadData carries a
                    // ProInfoModel as its data.
                    ProInfoModel pro = (ProInfoModel) city.data;
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("result_city_code", city.value);
                    result.put("result_city_name", city.name);
                    result.put("result_pro_code", pro.getPro_code());
                    result.put("result_pro_name", pro.getPro_name());
                    EasyOpenUtil.setResult(mEasyParams, RESULT_OK, result);
                    finish();
                }
            });
        }
    }
}
