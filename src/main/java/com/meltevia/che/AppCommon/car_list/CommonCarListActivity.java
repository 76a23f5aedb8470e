/*
 * Picks a car step by step. mLevel tracks the step: 1 is brand, 2 is series, 3 is model. Each tap
 * stores the choice in mBrand or mSeries, raises mLevel and reloads, while back lowers it and
 * reloads. loadData chooses the loader by mLevel and marks the rows that match the caller's
 * current selection. A tap on the last level (mMaxLevel, which is 2 or 3), or on the "all series"
 * row, builds a result map from mBrand, the series and, at level 3, the model, then finishes.
 */
package com.meltevia.che.AppCommon.car_list;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.meltevia.che.AppCommon.car_list.action.CarModelDataAction;
import com.meltevia.che.AppCommon.car_list.model.BrandMaker;
import com.meltevia.che.AppCommon.car_list.model.CarInfoModel;
import com.meltevia.che.AppCommon.car_list.model.CheckedCarInfo;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 选择车型：品牌 → 车系（本地库来源时前有"全部车系"）→ 车型，共 max_level 级（默认 3）；数据来源为车300（默认）或本地库。
 * 结果为 CheckedCarInfo 的 HashMap，经 EasyOpenUtil 返回；返回键回到上一级
 */
@EasyOpenAnn(activityTitle = "选择车型", paramsKey = {"current_data", "data_source", "max_level"})
public class CommonCarListActivity extends DetailPageActivity {

    public static final String ALL_SERIES = "全部车系";

    public static int openForAddNormalCustomCar(Activity activity, Object currentData) {
        return EasyOpenUtil.open(activity, CommonCarListActivity.class, currentData, CarModelDataAction.DATA_TYPE_DB_ALL, 2);
    }

    private EasyParams mEasyParams;
    private CarModelDataAction mDataAction;
    private boolean mFromDb;
    private CheckedCarInfo mCurrent;
    private int mLevel = 1;
    private int mMaxLevel;
    private CarInfoModel mBrand;
    private CarInfoModel mSeries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // Any data_source other than the database constant, including none, uses the CHE300
        // source.
        mFromDb = CarModelDataAction.DATA_TYPE_DB_ALL.equals(mEasyParams.getString("data_source"));
        // Only an exact 2 gives two levels; any other value, for example 0 or 5, gives 3.
        mMaxLevel = mEasyParams.getInt("max_level") == 2 ? 2 : 3;
        mDataAction = new CarModelDataAction(mFromDb ? CarModelDataAction.DATA_TYPE_DB_ALL : CarModelDataAction.DATA_TYPE_CHE300);
        Object current = mEasyParams.get("current_data");
        mCurrent = current instanceof HashMap ? JsonUtil.hashMap2Model((HashMap) current, CheckedCarInfo.class) : null;
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    protected boolean pullRefreshAble() {
        return false;
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        CarModelDataAction.CarDataCallBack back = new CarModelDataAction.CarDataCallBack() {
            @Override
            public void onResult(List<Object> list) {
                // Rows are marked before they are delivered, so the check flags are already set
                // when the callback receives them.
                markCurrent(list);
                callback.onSuccess(list);
            }
        };
        if (mLevel == 1) {
            mDataAction.loadCommonFirstLevelData(back);
        } else if (mLevel == 2) {
            mDataAction.loadCommonSecondLevelList(mBrand, mFromDb ? new CarModelDataAction.CarDataCallBack() {
                @Override
                public void onResult(List<Object> list) {
                    // Only for the database source, an "all series" row with an empty id is
                    // inserted at the top before marking.
                    list.add(0, new CarInfoModel("", ALL_SERIES));
                    markCurrent(list);
                    callback.onSuccess(list);
                }
            } : back);
        } else {
            // Level 3 loads the models of the stored mSeries.
            mDataAction.loadCommonThirdLevelList(mSeries, back);
        }
    }

    /**
     * 已选的车型（show_text 为 "品牌 车系 车型"）在各级中打勾
     */
    private void markCurrent(List<Object> list) {
        if (mCurrent == null || TextUtils.isEmpty(mCurrent.getShow_text())) {
            return;
        }
        // show_text is split on single spaces, and the part at index mLevel-1 is compared with
        // each row's name. For example, "A B C" at level 2 checks the row named "B" and unchecks
        // the others.
        String[] names = mCurrent.getShow_text().split(" ");
        for (Object o : list) {
            // The length check guards the index: when show_text has fewer parts than the level,
            // for example two parts at level 3, no flags are changed.
            if (o instanceof CarInfoModel && names.length >= mLevel) {
                ((CarInfoModel) o).setChecked(names[mLevel - 1].equals(((CarInfoModel) o).getName()));
            }
        }
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(CarAndCityGroupViewHolder.CarAndCityGroupModel.class, CarAndCityGroupViewHolder.class, R.layout.page_detail_car_group_layout));
        mapSet.add(new ViewHolderMapItem(CarInfoModel.class, CarChildItemViewHolder.class, R.layout.page_detail_car_child_layout));
        return super.mapViewHolder(mapSet);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
        if (holder instanceof CarChildItemViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClicked((CarInfoModel) v.getTag(R.id.level_info));
                }
            });
        }
    }

    private void itemClicked(CarInfoModel car) {
        // Selection ends at the last level, or on the "all series" row, which exists only at level
        // 2 with the database source.
        if (mLevel == mMaxLevel || ALL_SERIES.equals(car.getName())) {
            finishWith(car);
            return;
        }
        if (mLevel == 1) {
            mBrand = car;
        } else {
            mSeries = car;
        }
        mLevel++;
        setActivityTitle(mLevel == 2 ? "选择车系" : "选择车型");
        startRefresh();
    }

    /**
     * 本地库的车系以其厂商为 second，"全部车系"时 second 为品牌、maker_list 为品牌下全部厂商；车300 以品牌为 second。
     * 第三级选的车型为 fourth
     */
    private void finishWith(CarInfoModel car) {
        HashMap<String, Object> result = new HashMap<>();
        // At level 3 the series is the stored mSeries and car is the model; at level 2 the tapped
        // row itself is the series.
        CarInfoModel series = mLevel == 3 ? mSeries : car;
        String showText = mBrand.getName() + " " + series.getName();
        if (ALL_SERIES.equals(series.getName())) {
            List<String> makers = new ArrayList<>();
            // getMakerList is iterated directly, so the brand must have a maker list set. The
            // maker names are joined with commas.
            for (BrandMaker maker : mBrand.getMakerList()) {
                makers.add(maker.getName());
            }
            result.put("result_second_name", mBrand.getName());
            result.put("result_maker_list", TextUtils.join(",", makers));
        } else {
            CarInfoModel second = mFromDb ? series.getMakerInfo() : mBrand;
            result.put("result_second_name", second.getName());
            result.put("result_second_id", second.getId());
        }
        result.put("result_third_name", series.getName());
        if (mLevel == 3) {
            result.put("result_fourth_id", car.getId());
            result.put("result_fourth_name", car.getName());
            // For brand "X", series "Y" and model "Z", show_text becomes "X Y Z", the same form
            // that markCurrent splits apart.
            showText += " " + car.getName();
        }
        result.put("result_show_text", showText);
        EasyOpenUtil.setResult(mEasyParams, RESULT_OK, result);
        finish();
    }

    @Override
    protected boolean onBackButtonClicked(View view) {
        // Back steps down one level: returning to level 2 restores the series title, and returning
        // to level 1 restores the caller's title. mBrand and mSeries are kept and are replaced on
        // the next tap.
        if (mLevel > 1) {
            mLevel--;
            setActivityTitle(mLevel == 2 ? "选择车系" : mEasyParams.getActivityTitle());
            startRefresh();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!onBackButtonClicked(null)) {
            super.onBackPressed();
        }
    }
}
