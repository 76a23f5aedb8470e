/*
 * Edits the conditions of the FilterManager named by the filter_name param. Eight FilterItemModel
 * rows start with the same default value. onCreate either seeds an uninitialised FilterManager
 * from them or has it copy its stored conditions into each row. A row click opens a picker page
 * and keeps the returned request code, and onResume collects the pickers' EasyResults, matches
 * them by code and writes them into the rows. Reset clears every row after confirmation. OK pushes
 * all rows into FilterManager, posts RESULT_OK through EasyOpenUtil and finishes.
 */
package com.meltevia.che.CarsShow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.CommonSelectActivity;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppCommon.car_abbr_list.CommonCarAbbrListActivity;
import com.meltevia.che.AppCommon.car_list.CommonCarListActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.easy_open.EasyResult;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder.FilterItemModel;
import com.meltevia.che.PersonInfo.custom_car.BusinessAreaActivity;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 车源筛选：编辑 FilterManager.getInstance(名字) 的条件（品牌车系、车牌、所在地、颜色、车源状态、车辆级别、里程、车龄），
 * 各项经选择页选取；"重置"清空，"确定"写回 FilterManager 并返回 OK
 */
@EasyOpenAnn(activityTitle = "筛选", paramsKey = {"filter_name"})
public class FilterActivity extends DetailPageActivity {

    // These names serve both as row labels and as the case keys in itemClicked, so renaming one
    // changes both.
    public static final String NAME_BRAND = "品牌车系";
    public static final String NAME_ABBR = "车牌";
    public static final String NAME_LOCATION = "所在地";
    public static final String NAME_COLOR = "颜色";
    public static final String NAME_STATUS = "车源状态";
    public static final String NAME_LEVEL = "车辆级别";
    public static final String NAME_MILEAGE = "里程";
    public static final String NAME_AGE = "车龄";

    private EasyParams mEasyParams;
    private FilterManager mFilterManager;

    private final FilterItemModel mBrandModel = new FilterItemModel(NAME_BRAND, "", "不限", false);
    private final FilterItemModel mAbbrModel = new FilterItemModel(NAME_ABBR, "", "不限", false);
    private final FilterItemModel mLocationModel = new FilterItemModel(NAME_LOCATION, "", "不限", false);
    private final FilterItemModel mColorModel = new FilterItemModel(NAME_COLOR, "", "不限", false);
    private final FilterItemModel mStatusModel = new FilterItemModel(NAME_STATUS, "", "不限", false);
    private final FilterItemModel mLevelModel = new FilterItemModel(NAME_LEVEL, "", "不限", false);
    private final FilterItemModel mMileageModel = new FilterItemModel(NAME_MILEAGE, "", "不限", false);
    private final FilterItemModel mAgeModel = new FilterItemModel(NAME_AGE, "", "不限", false);
    // Fixed order. loadData lays the rows out by this index, and reset iterates this list to clear
    // all eight.
    private final List<FilterItemModel> mModels = Arrays.asList(mBrandModel, mAbbrModel, mLocationModel,
            mColorModel, mStatusModel, mLevelModel, mMileageModel, mAgeModel);

    // 选择页返回时按请求码找到对应的行
    private int mRequestCodeBrand, mRequestCodeAbbr, mRequestCodeLocation, mRequestCodeSelect;
    // The row last sent to CommonSelectActivity. The five selector rows share mRequestCodeSelect,
    // so this tells onResume which row the single result belongs to. Only cases that break, not
    // those that return, set it.
    private FilterItemModel mSelectingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mFilterManager = FilterManager.getInstance(mEasyParams.getString("filter_name"));
        // A fresh manager takes the current row defaults. Otherwise, each init call copies the
        // stored condition into its row.
        if (!mFilterManager.hasInit()) {
            initFilterManager();
        } else {
            mFilterManager.initCarModel(mBrandModel);
            mFilterManager.initCarAbbrs(mAbbrModel);
            mFilterManager.initLocations(mLocationModel);
            mFilterManager.initColors(mColorModel);
            mFilterManager.initCarStatus(mStatusModel);
            mFilterManager.initCarLevel(mLevelModel);
            mFilterManager.initMileage(mMileageModel);
            mFilterManager.initCarAge(mAgeModel);
        }
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());

        getTitleRightTextButton().setText("重置");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.red));
        getTitleRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAlertDialog.Builder(thisActivity())
                        .setTitle("重置确认")
                        .setMessage("确认清空全部筛选条件吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears only the rows. FilterManager keeps its old conditions
                                // until OK is pressed, so leaving without OK discards the reset.
                                for (FilterItemModel model : mModels) {
                                    model.clear();
                                }
                                getAdapter().notifyDataSetChanged();
                            }
                        }).show();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are written to FilterManager before the result is posted, so an opener that
                // sees the OK result reads the new conditions.
                initFilterManager();
                EasyOpenUtil.setResult(mEasyParams, RESULT_OK, null);
                finish();
            }
        });
    }

    // Pushes all eight rows into FilterManager in the argument order init takes.
    private void initFilterManager() {
        mFilterManager.init(mBrandModel, mAbbrModel, mLocationModel, mColorModel, mStatusModel, mLevelModel,
                mMileageModel, mAgeModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each picker's result is taken and cleared even when its code does not match, so a stale
        // result is never applied on a later resume.
        EasyResult result = EasyOpenUtil.getAndClearResult(CommonCarListActivity.class);
        // For example, after the brand picker was opened with code 5, a stored result with code 5
        // or 0 is applied, and one with code 3 is dropped.
        if (result != null && result.isOk() && result.isRequest(mRequestCodeBrand)) {
            setData(mBrandModel, result);
        }
        result = EasyOpenUtil.getAndClearResult(CommonCarAbbrListActivity.class);
        if (result != null && result.isOk() && result.isRequest(mRequestCodeAbbr)) {
            setData(mAbbrModel, result);
        }
        result = EasyOpenUtil.getAndClearResult(BusinessAreaActivity.class);
        if (result != null && result.isOk() && result.isRequest(mRequestCodeLocation)) {
            setData(mLocationModel, result);
        }
        result = EasyOpenUtil.getAndClearResult(CommonSelectActivity.class);
        // The mSelectingModel check skips a selector result when no selector row was opened from
        // this page.
        if (result != null && result.isOk() && result.isRequest(mRequestCodeSelect) && mSelectingModel != null) {
            // result_type sets the mode. "type_custom" marks a custom from/to range, "type_all"
            // marks no restriction, and any other value leaves both flags false.
            String type = result.getString("result_type");
            mSelectingModel.value = result.getString("result_show_name");
            mSelectingModel.valueArrayList = result.getStringArrayList("result_value_list");
            mSelectingModel.nameArrayList = result.getStringArrayList("result_name_list");
            mSelectingModel.isCustom = "type_custom".equals(type);
            mSelectingModel.isAll = "type_all".equals(type);
            mSelectingModel.from = result.getString("result_custom_from");
            mSelectingModel.to = result.getString("result_custom_to");
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 选择页返回的 HashMap 存为 data，显示其中的 result_show_text
     */
    private void setData(FilterItemModel model, EasyResult result) {
        // The whole result map is kept as data, so itemClicked passes it back to the same picker
        // as the preset on the next open.
        model.data = result.getResultData();
        model.value = result.getString("result_show_text");
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_check_list;
    }

    @Override
    protected boolean pullRefreshAble() {
        // Rows are built locally, so pull-to-refresh is off.
        return false;
    }

    @Override
    public void loadData(OnLoadDataCallback callback) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < mModels.size(); i++) {
            list.add(mModels.get(i));
            // A full CutLineModel goes after the third row (index 2) and after the last row, with
            // inner lines elsewhere. This gives 16 items for 8 rows, split into groups of 3 and 5.
            list.add(i == 2 || i == mModels.size() - 1 ? new CutLineModel() : new InnerCutLineModel());
        }
        callback.onSuccess(list);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(FilterItemModel.class, FilterItemViewHolder.class, R.layout.page_detail_filter_item_layout));
        return super.mapViewHolder(mapSet);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
        if (holder instanceof FilterItemViewHolder) {
            final FilterItemModel item = (FilterItemModel) model;
            // The listener is set on each bind with this row's model. Other holders keep the base
            // behaviour.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClicked(item);
                }
            });
        } else {
            super.onBindViewHolder(holder, position, model);
        }
    }

    private void itemClicked(FilterItemModel item) {
        // Switches on the label string. A name that matches no case still becomes mSelectingModel.
        switch (item.name) {
            case NAME_BRAND:
                // The brand, plate and location cases return early and leave mSelectingModel
                // unchanged. onResume matches their results by picker class and by each one's own
                // request code.
                mRequestCodeBrand = CommonCarListActivity.openForAddNormalCustomCar(thisActivity(), item.data);
                return;
            case NAME_ABBR:
                mRequestCodeAbbr = EasyOpenUtil.open(thisActivity(), CommonCarAbbrListActivity.class, item.data);
                return;
            case NAME_LOCATION:
                mRequestCodeLocation = EasyOpenUtil.open(thisActivity(), BusinessAreaActivity.class, item.data);
                return;
            case NAME_COLOR:
                // The current value list is passed as the picker's preset selection.
                mRequestCodeSelect = CommonSelectActivity.openCarColor(thisActivity(), item.valueArrayList);
                break;
            case NAME_STATUS:
                mRequestCodeSelect = CommonSelectActivity.openCarStatus(thisActivity(), item.valueArrayList);
                break;
            case NAME_LEVEL:
                mRequestCodeSelect = CommonSelectActivity.openCarLevel(thisActivity(), item.valueArrayList);
                break;
            case NAME_MILEAGE:
                // Mileage and age also pass the custom flag and the from/to range, so a custom
                // entry can be shown again.
                mRequestCodeSelect = CommonSelectActivity.openCarMileage(thisActivity(), item.valueArrayList, item.isCustom, item.from, item.to);
                break;
            case NAME_AGE:
                mRequestCodeSelect = CommonSelectActivity.openCarAge(thisActivity(), item.valueArrayList, item.isCustom, item.from, item.to);
                break;
        }
        mSelectingModel = item;
    }
}
