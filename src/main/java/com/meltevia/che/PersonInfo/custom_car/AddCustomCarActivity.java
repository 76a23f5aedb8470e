/*
 * Android screen for building and submitting a custom car request, with brand and location
 * required and age, mileage, rating, emission and colour optional. loadData lays out a fixed list
 * of filter rows backed by the activity's own model fields. onBindViewHolder makes each row open a
 * picker screen through EasyOpenUtil or CommonSelectActivity. When the user returns, onResume
 * takes and clears each picker's result, writes it into the matching model and refreshes the
 * adapter. okClicked checks the two required rows, copies every model into a FilterManager and
 * posts it, closing the page on success; the back button asks before discarding the input.
 */
package com.meltevia.che.PersonInfo.custom_car;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.meltevia.che.AppCommon.CommonSelectActivity;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppCommon.car_list.CommonCarListActivity;
import com.meltevia.che.AppCommon.car_list.model.CheckedCarInfo;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.easy_open.EasyResult;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.AppCommon.viewholder.CommonBtnViewHolder;
import com.meltevia.che.CarsShow.FilterManager;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

@EasyOpenAnn(
        activityTitle = "新增定制", needLogin = true
)
public class AddCustomCarActivity extends DetailPageActivity {

    /**
     * Custom-car type code that okClicked passes to FilterManager.setCustomCarType on submit.
     */
    public static final String TYPE_NORMAL = "10";
    public static final String TYPE_HIGHER = "20";

    /**
     * Row names are also the switch labels in onBindViewHolder, so each model's name must be one
     * of these constants. Changing a text changes both the label and the key that decides the
     * row's click action.
     */
    public static final String NAME_BRAND = "品牌";
    public static final String NAME_ADDRESS = "所在地";
    public static final String NAME_COLOR = "颜色";
    public static final String NAME_EMISSION = "排放标准";
    public static final String NAME_LEVEL = "综合评级";
    public static final String NAME_MILEAGE = "表显里程";
    public static final String NAME_AGE = "车龄";

    private EasyParams mEasyParams;
    /**
     * Each row model is created once per activity and reused by every loadData call, so selections
     * written in onResume survive the list being rebuilt.
     */
    private final FilterItemViewHolder.FilterItemModel mBrandModel = new FilterItemViewHolder.FilterItemModel(NAME_BRAND, "", "请选择品牌和车系", true);
    private final FilterItemViewHolder.FilterItemModel mLocationModel = new FilterItemViewHolder.FilterItemModel(NAME_ADDRESS, "", "请选择车辆所在地", true);
    private final FilterItemViewHolder.FilterItemModel mAgeModel = new FilterItemViewHolder.FilterItemModel(NAME_AGE, "", "请选择车辆车龄", false);
    private final FilterItemViewHolder.FilterItemModel mMileageModel = new FilterItemViewHolder.FilterItemModel(NAME_MILEAGE, "", "请选择表显里程", false);
    private final FilterItemViewHolder.FilterItemModel mLevelModel = new FilterItemViewHolder.FilterItemModel(NAME_LEVEL, "", "请选择综合评级", false);
    private final FilterItemViewHolder.FilterItemModel mEmissionModel = new FilterItemViewHolder.FilterItemModel(NAME_EMISSION, "", "请选择车辆排放标准", false);
    private final FilterItemViewHolder.FilterItemModel mColorModel = new FilterItemViewHolder.FilterItemModel(NAME_COLOR, "", "请选择车辆外观颜色", false);

    /**
     * Request codes returned by the CommonSelectActivity open calls. They stay 0 until their row
     * is first tapped, and onResume compares a returned result against them to find its row.
     */
    private int mRequestCodeColor, mRequestCodeEmission, mRequestCodeLevel, mRequestCodeMileage, mRequestCodeAge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Launch parameters are parsed from the intent first; their activity title is applied once
        // the base setup has run.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EasyResult easyResult;
        // Picker results are collected here because onResume runs on returning from a picker.
        // getAndClearResult removes the stored result, so a later onResume does not apply it
        // twice.
        easyResult = EasyOpenUtil.getAndClearResult(CommonSelectActivity.class);
        if (easyResult != null && easyResult.isOk()) {
            String resultType = easyResult.getString("result_type");
            ArrayList<String> valueList = easyResult.getStringArrayList("result_value_list");
            ArrayList<String> nameList = easyResult.getStringArrayList("result_name_list");

            // Both flags are stored on the model so the picker can reopen in the same state. For
            // example, type "type_custom" with from "1" and to "3" sets isCustom true, and the age
            // or mileage picker later receives true, "1" and "3".
            boolean isCustom = resultType.equals("type_custom");
            boolean isAll = resultType.equals("type_all");

            String from = easyResult.getString("result_custom_from");
            String to = easyResult.getString("result_custom_to");

            String showName = easyResult.getString("result_show_name");

            // Request codes are tested in the order colour, emission, level, mileage, age, and the
            // first match decides the row. If none matches, the result is dropped without changing
            // any row.
            FilterItemViewHolder.FilterItemModel itemModel = null;
            if (easyResult.isRequest(mRequestCodeColor)) {
                itemModel = mColorModel;
            } else if (easyResult.isRequest(mRequestCodeEmission)) {
                itemModel = mEmissionModel;
            } else if (easyResult.isRequest(mRequestCodeLevel)) {
                itemModel = mLevelModel;
            } else if (easyResult.isRequest(mRequestCodeMileage)) {
                itemModel = mMileageModel;
            } else if (easyResult.isRequest(mRequestCodeAge)) {
                itemModel = mAgeModel;
            }
            if (itemModel != null) {
                itemModel.value = showName;
                itemModel.valueArrayList = valueList;
                itemModel.nameArrayList = nameList;
                itemModel.isCustom = isCustom;
                itemModel.from = from;
                itemModel.to = to;
                itemModel.isAll = isAll;
                // The whole list is refreshed so the updated row shows showName as its value.
                getAdapter().notifyDataSetChanged();
            }
        }
        easyResult = EasyOpenUtil.getAndClearResult(CommonCarListActivity.class);
        if (easyResult != null && easyResult.isOk()) {
            // The raw result map is kept on the model because okClicked requires it to be a
            // HashMap and the brand row sends it back to the car list when reopened. The map is
            // converted to CheckedCarInfo only for the display text. If that conversion yields
            // null, the data is still stored but the label is left unchanged.
            mBrandModel.data = easyResult.getResultData();
            CheckedCarInfo checkedCarInfo = JsonUtil.hashMap2Model((HashMap) mBrandModel.data, CheckedCarInfo.class);
            if (checkedCarInfo != null) {
                mBrandModel.value = checkedCarInfo.getShow_text();
                getAdapter().notifyDataSetChanged();
            }
        }
        // Location follows the same pattern as brand: the raw map is kept for submission and
        // reopening, and only the show text goes to the label.
        easyResult = EasyOpenUtil.getAndClearResult(BusinessAreaActivity.class);
        if (easyResult != null && easyResult.isOk()) {
            mLocationModel.data = easyResult.getResultData();
            BusinessAreaActivity.CheckedBusinessAreaInfo areaInfo = JsonUtil.hashMap2Model((HashMap) mLocationModel.data, BusinessAreaActivity.CheckedBusinessAreaInfo.class);
            if (areaInfo != null) {
                mLocationModel.value = areaInfo.getShow_text();
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean pullRefreshAble() {
        // Pull-to-refresh is turned off because the list is built locally and never reloaded from
        // a server.
        return false;
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_add_custom_car;
    }

    @Override
    public void loadData(OnLoadDataCallback callback) {
        // The row order is fixed. A CutLineModel after age separates the first three rows from the
        // rest, and InnerCutLineModel separators sit between rows within a group. The submit
        // button comes last, and the list is handed to the callback straight away.
        ArrayList<Object> list = new ArrayList<>();
        list.add(mBrandModel);
        list.add(new InnerCutLineModel());
        list.add(mLocationModel);
        list.add(new InnerCutLineModel());
        list.add(mAgeModel);
        list.add(new CutLineModel());
        list.add(mMileageModel);
        list.add(new InnerCutLineModel());
        list.add(mLevelModel);
        list.add(new InnerCutLineModel());
        list.add(mEmissionModel);
        list.add(new InnerCutLineModel());
        list.add(mColorModel);

        list.add(new CommonBtnViewHolder.CommonBtnModel("提交"));

        callback.onSuccess(list);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> itemMap) {
        // Filter rows and the submit button get their own holders and layouts. Other model types,
        // such as the separators, are left to the base mapping.
        itemMap.add(new ViewHolderMapItem(FilterItemViewHolder.FilterItemModel.class, FilterItemViewHolder.class, R.layout.page_detail_filter_item_layout));
        itemMap.add(new ViewHolderMapItem(CommonBtnViewHolder.CommonBtnModel.class, CommonBtnViewHolder.class, R.layout.page_detail_common_blue_btn));
        return super.mapViewHolder(itemMap);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position, final Object object) {
        // Listeners are set on every bind because holders are recycled.
        if (viewHolder instanceof FilterItemViewHolder && object instanceof FilterItemViewHolder.FilterItemModel) {
            final FilterItemViewHolder.FilterItemModel model = (FilterItemViewHolder.FilterItemModel) object;
            switch (model.name) {
                case NAME_BRAND: {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The previous selection is passed in so the car list can start from
                            // it.
                            CommonCarListActivity.openForAddNormalCustomCar(thisActivity(), model.data);
                        }
                    });
                    break;
                }
                case NAME_ADDRESS: {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The location picker also gets the previous selection, so it can
                            // restore the current choice.
                            EasyOpenUtil.open(thisActivity(), BusinessAreaActivity.class, model.data);
                        }
                    });
                    break;
                }
                case NAME_COLOR: {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The returned request code must be saved here, or onResume cannot
                            // route the colour result back to this row.
                            mRequestCodeColor = CommonSelectActivity.openCarColor(thisActivity(), model.valueArrayList);
                        }
                    });
                    break;
                }
                case NAME_EMISSION: {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As with colour, the emission request code lets onResume recognise
                            // the result.
                            mRequestCodeEmission = CommonSelectActivity.openCarEmission(thisActivity(), model.valueArrayList);
                        }
                    });
                    break;
                }
                case NAME_AGE: {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Age, and mileage below, also pass the stored custom-range state so a
                            // custom from/to range reappears in the picker.
                            mRequestCodeAge = CommonSelectActivity.openCarAge(thisActivity(), model.valueArrayList, model.isCustom, model.from, model.to);
                        }
                    });
                    break;
                }
                case NAME_MILEAGE: {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRequestCodeMileage = CommonSelectActivity.openCarMileage(thisActivity(), model.valueArrayList, model.isCustom, model.from, model.to);
                        }
                    });
                    break;
                }
                case NAME_LEVEL: {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The level picker, like colour and emission, takes only the selected
                            // values and no range.
                            mRequestCodeLevel = CommonSelectActivity.openCarLevel(thisActivity(), model.valueArrayList);
                        }
                    });
                    break;
                }
                default: {
                    // Rows with an unknown name get their listener cleared, so a recycled holder
                    // does not keep another row's action.
                    viewHolder.itemView.setOnClickListener(null);
                }
            }

        } else if (viewHolder instanceof CommonBtnViewHolder) {
            ((CommonBtnViewHolder) viewHolder).setOnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The submit button delegates to okClicked, which does all validation and the
                    // network call.
                    AddCustomCarActivity.this.okClicked(v);
                }
            });
        } else {
            // Anything that is not a filter row or the button, such as the separators, is bound by
            // the base class.
            super.onBindViewHolder(viewHolder, position, object);
        }
    }

    public void okClicked(View view) {
        // Only brand and location are required. A missing or non-map selection stops submission
        // with a toast, while optional rows are passed on as they stand, even if nothing was
        // picked.
        if (mBrandModel.data == null || !(mBrandModel.data instanceof HashMap)) {
            Toast.s("请选择车型信息");
            return;
        }
        if (mLocationModel.data == null || !(mLocationModel.data instanceof HashMap)) {
            Toast.s("请选择所在地信息");
            return;
        }

        // The FilterManager instance is created under the "add_custom_car" key, and its setters
        // take the row models directly rather than extracted values.
        FilterManager filterManager = FilterManager.newInstance("add_custom_car");
        filterManager.setCustomCarType(TYPE_NORMAL);
        filterManager.setCarModel(mBrandModel);
        filterManager.setLocations(mLocationModel);

        filterManager.setColors(mColorModel);
        filterManager.setEmissions(mEmissionModel);
        filterManager.setCarLevel(mLevelModel);
        filterManager.setMileage(mMileageModel);
        filterManager.setCarAge(mAgeModel);

        // The loading dialog shown here is closed in onSuccess before the page finishes.
        getLoadingDialogManager().showLoadingDialog();
        // The request parameters are built from the filled FilterManager, and on success the page
        // closes after a confirmation toast.
        HttpClient.post(HttpParamsUtil.addCustomCar(filterManager), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                getLoadingDialogManager().closeLoadingDialog();
                Toast.s("定制添加成功");
                finish();
            }
        });
    }

    @Override
    protected boolean onBackButtonClicked(View view) {
        // Back is intercepted with a confirmation dialog. Only the positive button finishes the
        // page, and the negative button just dismisses the dialog.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("返回上一页将无法保存当前填写信息，确定返回上一页？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
        // Returning true marks the back press as handled, so the page stays open until the user
        // confirms.
        return true;
    }

}
