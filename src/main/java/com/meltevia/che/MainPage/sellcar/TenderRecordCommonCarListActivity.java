/*
 * Lets the user drill down three levels, make, series and style, inside one list page. mMake and
 * mModel record how far the user has gone and decide which request loadData sends. Tapping a make
 * or an ordinary series stores it and calls showLevel, which empties the list and refreshes it for
 * the next level. Tapping the "all series" row or any style row calls finishWithResult, which
 * builds a TenderRecordCheckedCarInfo and returns it as a HashMap. mChecked, the caller's earlier
 * choice, is only read, to tick matching rows; back steps up through upLevel before the page
 * closes.
 */
package com.meltevia.che.MainPage.sellcar;

import android.app.Activity;
import android.content.Context;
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
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarChildItemViewHolder;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarGroupViewHolder;
import com.meltevia.che.MainPage.sellcar.model.MakeModel;
import com.meltevia.che.MainPage.sellcar.model.ModelModel;
import com.meltevia.che.MainPage.sellcar.model.StyleModel;
import com.meltevia.che.MainPage.sellcar.model.TenderRecordCheckedCarInfo;
import com.meltevia.che.MainPage.utils.PublicMethod;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.xutils.http.RequestParams;

/**
 * 选择车型：品牌（按拼音首字母 A-Z 分组）→ 车系（按厂商分组，首项"全部车系"）→ 车款（按年款分组，首项"全部车款"）。
 * 结果为 TenderRecordCheckedCarInfo 的 result_* 键，经 EasyOpenUtil 返回给成交记录筛选页；返回键退回上一级
 */
@EasyOpenAnn(activityTitle = "选择车型", paramsKey = {TenderRecordCommonCarListActivity.EXTRA_CURRENT_DATA})
public class TenderRecordCommonCarListActivity extends DetailPageActivity {

    // The labels double as markers: the click listener recognises summary rows by these names, and
    // ALL_SERIES is written to third_name of the result and compared against it when rows are
    // ticked.
    public static final String EXTRA_CURRENT_DATA = "current_data";
    public static final String ALL_SERIES = "全部车系";
    public static final String ALL_STYLES = "全部车款";

    private EasyParams mEasyParams;
    // 打开时已选的车型
    private TenderRecordCheckedCarInfo mChecked;
    // 选中的品牌、车系（都为空时列出品牌）
    private MakeModel mMake;
    private ModelModel mModel;
    // 选中品牌的车系，"全部车系"时取其中的厂商
    private List<ModelModel> mModelList = new ArrayList<>();

    /**
     * currentData：已选的车型（HashMap），可为 null
     */
    public static void openForFilter(Context context, Object currentData) {
        EasyOpenUtil.open(context, TenderRecordCommonCarListActivity.class, currentData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Anything other than a HashMap under EXTRA_CURRENT_DATA, or a conversion that yields
        // null, leaves a blank info object. mChecked is therefore non-null before super.onCreate
        // runs, and the row builders can read it without checks.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object current = mEasyParams.get(EXTRA_CURRENT_DATA);
        if (current instanceof HashMap) {
            mChecked = JsonUtil.hashMap2Model((HashMap) current, TenderRecordCheckedCarInfo.class);
        }
        if (mChecked == null) {
            mChecked = new TenderRecordCheckedCarInfo();
        }
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // The level is captured when the request is sent, so the callbacks can compare it by
        // identity with mMake and mModel and drop a reply for a level the user has already left.
        final MakeModel make = mMake;
        final ModelModel model = mModel;
        // No make requests the make list, a make with no series requests that make's series list,
        // and a series requests its style list.
        RequestParams params = make == null ? HttpParamsUtil.getMakeList()
                : model == null ? HttpParamsUtil.getModelList(make.getMakeId()) : HttpParamsUtil.getStyleList(model.getModelId());
        HttpClient.post(params, new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // 加载期间已换了一级
                if (make != mMake || model != mModel) {
                    return;
                }
                if (make == null) {
                    callback.onSuccess(makeRows(result.getDataAsList(MakeModel.class)));
                } else if (model == null) {
                    // The series list is kept because finishWithResult reads its manufacturer
                    // groups when "all series" is picked.
                    mModelList = result.getDataAsList(ModelModel.class);
                    callback.onSuccess(modelRows(mModelList));
                } else {
                    callback.onSuccess(styleRows(result.getDataAsList(StyleModel.class)));
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                // The base failure handling always runs, but the page callback is told only while
                // the user is still on the level that sent the request.
                super.onFailure(type, result);
                if (make == mMake && model == mModel) {
                    callback.onFailure();
                }
            }
        });
    }

    private List<Object> makeRows(List<MakeModel> makes) {
        List<MakeModel> sortList = PublicMethod.getSortList(makes);
        List<MakeModel> groups = PublicMethod.getMakeDifferentGroupList(sortList);
        // A-Z，"#" 在最后
        Collections.sort(groups, new Comparator<MakeModel>() {
            @Override
            public int compare(MakeModel a, MakeModel b) {
                // Mapping "#" to "{" sorts it after every letter, because '{' (0x7B) comes after
                // 'Z' (0x5A): comparing "#" with "Z" becomes comparing "{" with "Z", so "#" goes
                // last.
                return a.getGroupName().replace("#", "{").compareTo(b.getGroupName().replace("#", "{"));
            }
        });
        List<Object> rows = new ArrayList<>();
        for (MakeModel group : groups) {
            rows.add(new SellCarGroupViewHolder.SellCarGroupModel(group.getGroupName()));
            for (MakeModel make : PublicMethod.getMakeGroupChildList(group.getGroupName(), sortList)) {
                // Every make has its flag set here, true only when its id equals second_id of the
                // earlier choice.
                make.setChecked(TextUtils.equals(make.getMakeId(), mChecked.getSecond_id()));
                rows.add(make);
            }
        }
        return rows;
    }

    private List<Object> modelRows(List<ModelModel> models) {
        // Ticks apply only when this make matches the earlier choice: the summary row is ticked
        // when that choice was "all series", and a series row when its id equals third_id.
        boolean sameMake = TextUtils.equals(mMake.getMakeId(), mChecked.getSecond_id());
        ModelModel all = new ModelModel();
        all.setModelName(ALL_SERIES);
        all.setChecked(sameMake && ALL_SERIES.equals(mChecked.getThird_name()));
        List<Object> rows = new ArrayList<>();
        rows.add(all);
        for (ModelModel group : PublicMethod.getModelDifferentGroupList(models)) {
            rows.add(new SellCarGroupViewHolder.SellCarGroupModel(group.getGroupName()));
            for (ModelModel model : PublicMethod.getModelGroupChildList(group.getGroupName(), models)) {
                model.setChecked(sameMake && TextUtils.equals(model.getModelId(), mChecked.getThird_id()));
                rows.add(model);
            }
        }
        return rows;
    }

    private List<Object> styleRows(List<StyleModel> styles) {
        boolean sameModel = TextUtils.equals(mModel.getModelId(), mChecked.getThird_id());
        StyleModel all = new StyleModel();
        all.setStyleName(ALL_STYLES);
        // An empty fourth_id under the same series means the earlier choice covered all styles, so
        // the summary row is ticked.
        all.setChecked(sameModel && TextUtils.isEmpty(mChecked.getFourth_id()));
        List<Object> rows = new ArrayList<>();
        rows.add(all);
        for (StyleModel group : PublicMethod.getStyleDifferentGroupList(styles)) {
            rows.add(new SellCarGroupViewHolder.SellCarGroupModel(group.getGroupName()));
            for (StyleModel style : PublicMethod.getStyleGroupChildList(group.getGroupName(), styles)) {
                style.setChecked(sameModel && TextUtils.equals(style.getStyleId(), mChecked.getFourth_id()));
                rows.add(style);
            }
        }
        return rows;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        set.add(new ViewHolderMapItem(SellCarGroupViewHolder.SellCarGroupModel.class, SellCarGroupViewHolder.class, R.layout.view_sell_car_group_item));
        // Makes, series and styles share one child holder and layout, so the click listener tells
        // the levels apart by the item's type.
        set.add(new ViewHolderMapItem(MakeModel.class, SellCarChildItemViewHolder.class, R.layout.view_sell_car_child_item));
        set.add(new ViewHolderMapItem(ModelModel.class, SellCarChildItemViewHolder.class, R.layout.view_sell_car_child_item));
        set.add(new ViewHolderMapItem(StyleModel.class, SellCarChildItemViewHolder.class, R.layout.view_sell_car_child_item));
        return super.mapViewHolder(set);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
        // Child rows skip the base binding and get only the shared click listener, which reads the
        // row's item from the view tag R.id.level_info.
        if (holder instanceof SellCarChildItemViewHolder) {
            holder.itemView.setOnClickListener(mChildClickListener);
        } else {
            super.onBindViewHolder(holder, position, model);
        }
    }

    private final View.OnClickListener mChildClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object item = v.getTag(R.id.level_info);
            if (item instanceof MakeModel) {
                mMake = (MakeModel) item;
                showLevel();
            } else if (item instanceof ModelModel) {
                if (ALL_SERIES.equals(((ModelModel) item).getModelName())) {
                    finishWithResult(null, null);
                } else {
                    mModel = (ModelModel) item;
                    showLevel();
                }
            } else if (item instanceof StyleModel) {
                StyleModel style = (StyleModel) item;
                // The "all styles" row passes a null style, so the result stops at the series.
                finishWithResult(mModel, ALL_STYLES.equals(style.getStyleName()) ? null : style);
            }
        }
    };

    private void showLevel() {
        // The title follows the deepest choice: the series name, else the make name, else the
        // original title.
        setActivityTitle(mModel != null ? mModel.getModelName() : mMake != null ? mMake.getMakeName() : mEasyParams.getActivityTitle());
        // The old level's rows are cleared and the change is shown before the refresh, so those
        // rows cannot be tapped while the next level loads.
        getAdapter().clearDataList();
        getAdapter().notifyDataSetChanged();
        startRefresh();
    }

    /**
     * model 为空表示全部车系，style 为空表示全部车款
     */
    private void finishWithResult(ModelModel model, StyleModel style) {
        TenderRecordCheckedCarInfo info = new TenderRecordCheckedCarInfo();
        info.setSecond_name(mMake.getMakeName());
        info.setSecond_id(mMake.getMakeId());
        if (model == null) {
            // The LinkedHashSet keeps each manufacturer group once, in first-seen order: groups X,
            // Y, X become "X,Y" in maker_list. third_id and the fourth fields stay unset.
            Set<String> makers = new LinkedHashSet<>();
            for (ModelModel m : mModelList) {
                makers.add(m.getGroupName());
            }
            info.setThird_name(ALL_SERIES);
            info.setMaker_list(TextUtils.join(",", makers));
            info.setShow_text(mMake.getMakeName() + " " + ALL_SERIES);
        } else {
            info.setThird_name(model.getModelName());
            info.setThird_id(model.getModelId());
            // show_text grows with single spaces: make A and series B give "A B", and a style C
            // extends it to "A B C".
            info.setShow_text(mMake.getMakeName() + " " + model.getModelName());
            if (style != null) {
                info.setFourth_id(style.getStyleId());
                info.setFourth_name(style.getStyleName());
                info.setShow_text(info.getShow_text() + " " + style.getStyleName());
            }
        }
        // The info object is converted to a HashMap and returned with RESULT_OK before the page
        // closes.
        EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, JsonUtil.parse2HashMapOrArrayList(info));
        finish();
    }

    // 返回上一级，已在品牌一级时返回 false
    private boolean upLevel() {
        // Only the deepest choice is cleared: the style level goes back to series, and the series
        // level goes back to makes.
        if (mModel != null) {
            mModel = null;
        } else if (mMake != null) {
            mMake = null;
        } else {
            return false;
        }
        showLevel();
        return true;
    }

    @Override
    protected boolean onBackButtonClicked(View view) {
        // The title-bar back button receives upLevel's answer: true when a level was undone, false
        // at the make level.
        return upLevel();
    }

    @Override
    public void onBackPressed() {
        // The system back key closes the page only from the make level; on any other level it goes
        // up one step.
        if (!upLevel()) {
            super.onBackPressed();
        }
    }
}
