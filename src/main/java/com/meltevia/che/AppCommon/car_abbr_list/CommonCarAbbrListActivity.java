/*
 * Two-step picker for plate prefixes. While mProvince is null the list shows provinces. Tapping
 * one stores it, shows the confirm button and reloads to show that province's prefixes, where taps
 * toggle checks. Back, from the title button or the system, returns from the prefix step to the
 * province list, and from the province list it leaves the page. The choice is returned as a
 * CheckedCarAbbrInfo converted to a map, and a current_data map from the caller pre-checks the
 * matching province and prefixes. mRows holds the rows on screen, which itemClicked and
 * finishWithChars both read.
 */
package com.meltevia.che.AppCommon.car_abbr_list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.meltevia.che.AppCommon.car_abbr_list.action.CarAbbrDataAction;
import com.meltevia.che.AppCommon.car_abbr_list.model.CheckedCarAbbrInfo;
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
 * 选择车牌：先选省份（"全部"即不限），再多选该省的车牌前缀（"全部"即整个省）；结果为 CheckedCarAbbrInfo 的 HashMap
 */
@EasyOpenAnn(activityTitle = "选择车牌", paramsKey = {"current_data"})
public class CommonCarAbbrListActivity extends DetailPageActivity {

    private EasyParams mEasyParams;
    private ProInfoModel mProvince;
    private CheckedCarAbbrInfo mCurrent;
    private final List<Object> mRows = new ArrayList<>();
    private View mOkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object current = mEasyParams.get("current_data");
        // Anything other than a HashMap, including a missing value, leaves mCurrent null, so
        // nothing is pre-checked.
        mCurrent = current instanceof HashMap ? JsonUtil.hashMap2Model((HashMap) current, CheckedCarAbbrInfo.class) : null;
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        mOkView = findViewById(R.id.tv_ok);
        // The confirm button stays hidden on the province step and is shown only after a province
        // is chosen.
        mOkView.setVisibility(View.GONE);
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChars();
            }
        });
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_check_list;
    }

    @Override
    protected boolean pullRefreshAble() {
        return false;
    }

    @Override
    public void loadData(OnLoadDataCallback callback) {
        // mRows is rebuilt on every load. The callback receives a copy of the list that holds the
        // same model objects, so flags flipped through mRows reach the rows passed on.
        mRows.clear();
        // With no province chosen the provinces are loaded; otherwise the prefixes of mProvince
        // are loaded.
        List<Object> list = mProvince == null ? CarAbbrDataAction.loadProList() : CarAbbrDataAction.loadCharsList(mProvince.getPro_code());
        for (Object o : list) {
            if (o instanceof ProInfoModel) {
                ProInfoModel pro = (ProInfoModel) o;
                // Provinces are pre-checked by matching the name.
                boolean checked = mCurrent != null && TextUtils.equals(mCurrent.getPro_name(), pro.getPro_name());
                mRows.add(new CheckItemModel(pro.getPro_name(), pro.getPro_abbr(), checked, pro));
            } else if (o instanceof CityInfoModel) {
                // Prefix rows use the city name as both label and value.
                String abbr = ((CityInfoModel) o).getCity_name();
                mRows.add(new CheckItemModel(abbr, abbr, isCurrentChar(abbr), o));
            } else {
                // Other row kinds are passed through unchanged.
                mRows.add(o);
            }
        }
        callback.onSuccess(new ArrayList<>(mRows));
    }

    private boolean isCurrentChar(String abbr) {
        // Prefixes are pre-checked only when the saved selection belongs to the displayed
        // province, compared by pro_code. This runs only on the prefix step, where mProvince is
        // set.
        if (mCurrent == null || !TextUtils.equals(mCurrent.getPro_code(), mProvince.getPro_code())) {
            return false;
        }
        // The "all" row reflects is_all_chars; any other row is checked if its text equals one of
        // the saved abbrs values.
        if (CarAbbrDataAction.ALL.equals(abbr)) {
            return mCurrent.is_all_chars();
        }
        for (int i = 0; mCurrent.getAbbrs() != null && i < mCurrent.getAbbrs().size(); i++) {
            if (abbr.equals(mCurrent.getAbbrs().get(i).getValue())) {
                return true;
            }
        }
        return false;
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
                    // The row model is read from the view's tag, not from the bound model
                    // argument.
                    itemClicked((CheckItemModel) v.getTag(R.id.tag));
                }
            });
        }
    }

    private void itemClicked(CheckItemModel item) {
        if (item.data instanceof ProInfoModel) {
            ProInfoModel pro = (ProInfoModel) item.data;
            // Choosing the "all" province returns at once, with is_all_chars true and show_text
            // set to ALL, and skips the prefix step.
            if (CarAbbrDataAction.ALL.equals(pro.getPro_name())) {
                CheckedCarAbbrInfo info = new CheckedCarAbbrInfo();
                info.setPro_name(pro.getPro_name());
                info.setPro_abbr(pro.getPro_abbr());
                info.setPro_code(pro.getPro_code());
                info.setIs_all_chars(true);
                info.setShow_text(CarAbbrDataAction.ALL);
                finishWith(info);
                return;
            }
            // Any other province switches the page to its prefix step.
            mProvince = pro;
            setActivityTitle(pro.getPro_name());
            mOkView.setVisibility(View.VISIBLE);
            startRefresh();
            return;
        }
        // "全部"与单个前缀互斥
        item.checked = !item.checked;
        // This assumes row 0 is the "all" row. The loop clears other rows only when the tapped row
        // has just become checked. If the tapped row is "all", the test is true for every other
        // row, so all prefixes are cleared. If it is a prefix, the test is true only for "all", so
        // only that row is cleared. Unchecking clears nothing.
        CheckItemModel all = (CheckItemModel) mRows.get(0);
        for (Object o : mRows) {
            if (o instanceof CheckItemModel && item.checked && (item == all) != (o == all)) {
                ((CheckItemModel) o).checked = false;
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 未选或选"全部"时为整个省（is_all_chars，显示省份简称）
     */
    private void finishWithChars() {
        List<CheckedCarAbbrInfo.Abbrs> abbrs = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Counting starts at 1 to skip the "all" row, so checking "all" leaves abbrs empty. For
        // example, with prefixes A and C checked the result is abbrs [A, C], show_text "A,C" and
        // is_all_chars false.
        for (int i = 1; i < mRows.size(); i++) {
            Object o = mRows.get(i);
            if (o instanceof CheckItemModel && ((CheckItemModel) o).checked) {
                abbrs.add(new CheckedCarAbbrInfo.Abbrs(((CheckItemModel) o).value));
                names.add(((CheckItemModel) o).value);
            }
        }
        CheckedCarAbbrInfo info = new CheckedCarAbbrInfo();
        info.setPro_name(mProvince.getPro_name());
        info.setPro_abbr(mProvince.getPro_abbr());
        info.setPro_code(mProvince.getPro_code());
        info.setIs_all_chars(abbrs.isEmpty());
        info.setAbbrs(abbrs);
        info.setShow_text(abbrs.isEmpty() ? mProvince.getPro_abbr() : TextUtils.join(",", names));
        finishWith(info);
    }

    private void finishWith(CheckedCarAbbrInfo info) {
        // The model is converted to a HashMap or ArrayList by JsonUtil before being set as the
        // result.
        EasyOpenUtil.setResult(mEasyParams, RESULT_OK, JsonUtil.parse2HashMapOrArrayList(info));
        finish();
    }

    @Override
    protected boolean onBackButtonClicked(View view) {
        // On the prefix step, back returns to the province list and returns true to mark the event
        // as handled. On the province step it returns false, so the default back handling runs.
        if (mProvince != null) {
            mProvince = null;
            setActivityTitle(mEasyParams.getActivityTitle());
            mOkView.setVisibility(View.GONE);
            startRefresh();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // System back reuses the same logic; the null view is never read by onBackButtonClicked.
        if (!onBackButtonClicked(null)) {
            super.onBackPressed();
        }
    }
}
