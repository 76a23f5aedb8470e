/*
 * Shows one multi-select list of car conditions chosen by select_type. The matching chip config
 * supplies the title, unit and options, and row 0 is the unlimited choice. Options start checked
 * when their value is in selected_values. For age and mileage a from/to range is also shown,
 * pre-filled when is_custom is set. Row clicks keep the unlimited row and the options mutually
 * exclusive. okClicked turns the final state into a result map and finishes.
 */
package com.meltevia.che.AppCommon;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.OnLoadDataCallback;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆条件多选（颜色、排放、车龄、里程、级别、车源状态），选项来自碎片配置 {title, unit, list:[{name, value}]}；
 * 车龄和里程另可自定义范围。打开方法返回请求码，结果以 result_* 为键经 EasyOpenUtil 返回
 */
@EasyOpenAnn(activityTitle = "选择", paramsKey = {"select_type", "selected_values", "is_custom", "custom_from", "custom_to"})
public class CommonSelectActivity extends DetailPageActivity {

    // Each opener passes its arguments after the class in the same order as the annotation's
    // paramsKey names: type, selected values, then the custom flag and bounds for age and mileage.
    public static int openCarColor(Activity activity, ArrayList<String> selected) {
        return EasyOpenUtil.open(activity, CommonSelectActivity.class, "color", selected);
    }

    public static int openCarEmission(Activity activity, ArrayList<String> selected) {
        return EasyOpenUtil.open(activity, CommonSelectActivity.class, "emission", selected);
    }

    public static int openCarLevel(Activity activity, ArrayList<String> selected) {
        return EasyOpenUtil.open(activity, CommonSelectActivity.class, "level", selected);
    }

    public static int openCarStatus(Activity activity, ArrayList<String> selected) {
        return EasyOpenUtil.open(activity, CommonSelectActivity.class, "status", selected);
    }

    public static int openCarAge(Activity activity, ArrayList<String> selected, boolean isCustom, String from, String to) {
        return EasyOpenUtil.open(activity, CommonSelectActivity.class, "age", selected, isCustom, from, to);
    }

    public static int openCarMileage(Activity activity, ArrayList<String> selected, boolean isCustom, String from, String to) {
        return EasyOpenUtil.open(activity, CommonSelectActivity.class, "mileage", selected, isCustom, from, to);
    }

    // Maps each select_type to its chip config name; a type not listed here looks up null.
    private static final HashMap<String, String> CHIP_NAMES = new HashMap<String, String>() {{
        put("color", ChipItemName.SELECT_DATA_CAR_COLOR);
        put("emission", ChipItemName.SELECT_DATA_EMISSION);
        put("level", ChipItemName.SELECT_DATA_CAR_LEVEL);
        put("status", ChipItemName.SELECT_DATA_CAR_STATUS);
        put("age", ChipItemName.SELECT_DATA_CAR_AGE);
        put("mileage", ChipItemName.SELECT_DATA_CAR_MILEAGE);
    }};

    private EasyParams mEasyParams;
    // 第一行为"不限"
    private final List<CheckItemModel> mItems = new ArrayList<>();
    private View mCustomView;
    private EditText mFromView;
    private EditText mToView;
    // The unit text comes from the chip config. It is shown beside the range fields and appended
    // to a custom range's display name.
    private String mUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        String type = mEasyParams.getString("select_type");
        JSONObject chip = ParserUtil.getAsJSONObject(ChipConfigAction.getInstance().getChipInfoByName(CHIP_NAMES.get(type)));
        // When no chip is found, the title falls back to the EasyParams title and the unit to an
        // empty string.
        String title = chip == null ? "" : chip.optString("title");
        setActivityTitle(TextUtils.isEmpty(title) ? mEasyParams.getActivityTitle() : title);
        mUnit = chip == null ? "" : chip.optString("unit");

        Object selected = mEasyParams.get("selected_values");
        // A missing or non-List selection counts as nothing selected, so the unlimited row starts
        // checked.
        List<?> selectedValues = selected instanceof List ? (List<?>) selected : new ArrayList<>();
        mItems.add(new CheckItemModel("不限", "", selectedValues.isEmpty(), null));
        JSONArray list = ParserUtil.getJSONArray(chip, "list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            String value = item.optString("value");
            // Options are matched by value string: selected ["2"] checks the option whose value is
            // "2".
            mItems.add(new CheckItemModel(item.optString("name"), value, selectedValues.contains(value), null));
        }

        mCustomView = findViewById(R.id.ll_custom);
        mFromView = findViewById(R.id.et_from);
        mToView = findViewById(R.id.et_to);
        if ("age".equals(type) || "mileage".equals(type)) {
            mCustomView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_unit)).setText(mUnit);
            if (mEasyParams.getBoolean("is_custom", false)) {
                mFromView.setText(mEasyParams.getString("custom_from"));
                mToView.setText(mEasyParams.getString("custom_to"));
                // A saved custom range unchecks the unlimited row, while options from
                // selected_values keep their own checks.
                mItems.get(0).checked = false;
            }
        }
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
    protected boolean pullRefreshAble() {
        return false;
    }

    @Override
    public void loadData(OnLoadDataCallback callback) {
        // The new list holds the same CheckItemModel objects, so itemClicked's changes to checked
        // show after notifyDataSetChanged.
        callback.onSuccess(new ArrayList<>(mItems));
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        // Registers the check-row holder and layout for CheckItemModel, then lets the base class
        // add its own mappings.
        mapSet.add(new ViewHolderMapItem(CheckItemModel.class, CheckItemViewHolder.class, R.layout.page_detail_check_item_layout));
        return super.mapViewHolder(mapSet);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, final Object model) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClicked((CheckItemModel) model);
            }
        });
    }

    /**
     * "不限"与其他选项互斥：选"不限"清掉其他，其他全不选时回到"不限"
     */
    private void itemClicked(CheckItemModel model) {
        CheckItemModel all = mItems.get(0);
        if (model == all) {
            for (CheckItemModel item : mItems) {
                // Clicking the unlimited row checks it and clears every option, even if it was
                // already checked.
                item.checked = item == all;
            }
        } else {
            // Take options A and B with only A checked. Clicking A unchecks it; the loop then
            // finds no checked option, so the unlimited row is checked again. Clicking B instead
            // checks B and unchecks the unlimited row.
            model.checked = !model.checked;
            all.checked = true;
            for (int i = 1; i < mItems.size(); i++) {
                all.checked &= !mItems.get(i).checked;
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 填了自定义范围时为 type_custom；没有选项时为 type_all；否则为所选的值和名称
     */
    private void okClicked() {
        String from = mFromView.getText().toString().trim();
        String to = mToView.getText().toString().trim();
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // The loop starts at 1 to skip the unlimited row; values and names stay in config order.
        for (int i = 1; i < mItems.size(); i++) {
            if (mItems.get(i).checked) {
                values.add(mItems.get(i).value);
                names.add(mItems.get(i).name);
            }
        }
        HashMap<String, Object> result = new HashMap<>();
        // A filled range wins over checked options, but only for age and mileage, where the range
        // view is visible. From "1" with an empty to gives the show name "1-" plus the unit.
        if (mCustomView.getVisibility() == View.VISIBLE && (from.length() > 0 || to.length() > 0)) {
            result.put("result_type", "type_custom");
            result.put("result_custom_from", from);
            result.put("result_custom_to", to);
            result.put("result_show_name", from + "-" + to + mUnit);
        } else if (values.isEmpty()) {
            result.put("result_type", "type_all");
            result.put("result_show_name", "不限");
        } else {
            result.put("result_type", "type_normal");
            result.put("result_value_list", values);
            result.put("result_name_list", names);
            // Names A and B give "A,B".
            result.put("result_show_name", TextUtils.join(",", names));
        }
        EasyOpenUtil.setResult(mEasyParams, RESULT_OK, result);
        finish();
    }
}
