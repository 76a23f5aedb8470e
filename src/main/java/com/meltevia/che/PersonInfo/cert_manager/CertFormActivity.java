/*
 * Base for certificate forms built from FilterItemModel rows. Subclasses supply the rows in
 * display order and the request to send. loadData lays out the rows with cut lines between them
 * and a submit button at the end. Tapping a row opens a radio popup when the row has an options
 * list, and a text dialog otherwise; either one writes the shown text to value and the submitted
 * value to data. Submit checks the data of each required row, posts submitParams, and finishes on
 * success. The row objects live in subclass fields, so they carry the form's state.
 */
package com.meltevia.che.PersonInfo.cert_manager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.AppCommon.viewholder.CommonBtnViewHolder;
import com.meltevia.che.CarsShow.RadioListPopupWindow;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;
import com.meltevia.che.R;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 办证表单（意向、申请）：每行点开单选弹框（行带选项时）或输入框，选中的值在 data；
 * 必填行都有值后提交，成功即关闭
 */
public abstract class CertFormActivity extends DetailPageActivity {

    /**
     * Holds the intent parameters. Subclasses read the record id and other extras from it.
     */
    protected EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the title and subclass onCreate code can read it as
        // soon as super returns.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    /**
     * 表单的行，按显示顺序
     */
    protected abstract List<FilterItemViewHolder.FilterItemModel> formRows();

    /**
     * Called only from submit(), after every required row has data. Implementations read the rows
     * through value() and intValue().
     */
    protected abstract RequestParams submitParams();

    /**
     * 单选行：names 显示，values 提交
     */
    protected static FilterItemViewHolder.FilterItemModel choiceRow(String name, boolean required, String[] names, String[] values) {
        // The third argument is the hint, as in inputRow, so a choice row's hint reads 请选择 plus
        // its name. submit() shows that hint as a toast when the row is required and empty.
        FilterItemViewHolder.FilterItemModel model = new FilterItemViewHolder.FilterItemModel(name, "", "请选择" + name, required);
        // choose() pairs names and values by index, so both arrays need the same length. A shorter
        // values array throws when the popup opens.
        model.nameArrayList = new ArrayList<>(Arrays.asList(names));
        model.valueArrayList = new ArrayList<>(Arrays.asList(values));
        return model;
    }

    /**
     * Does not set nameArrayList. A null options list makes the row open the text dialog instead
     * of the popup.
     */
    protected static FilterItemViewHolder.FilterItemModel inputRow(String name, boolean required, String hint) {
        return new FilterItemViewHolder.FilterItemModel(name, "", hint, required);
    }

    protected static String value(FilterItemViewHolder.FilterItemModel model) {
        // Null for an untouched row. Otherwise it is the option value for a choice row, or the
        // trimmed text for an input row.
        return model.data == null ? null : model.data.toString();
    }

    protected static int intValue(FilterItemViewHolder.FilterItemModel model) {
        // An untouched row gives 0. Data that is not an integer string, such as free text, throws
        // NumberFormatException, so use this only on choice rows with numeric values.
        return model.data == null ? 0 : Integer.parseInt(model.data.toString());
    }

    @Override
    protected boolean pullRefreshAble() {
        // Pull-to-refresh is off; loadData fetches nothing and only lays out the existing rows.
        return false;
    }

    @Override
    public void loadData(OnLoadDataCallback callback) {
        List<Object> rows = new ArrayList<>();
        for (FilterItemViewHolder.FilterItemModel model : formRows()) {
            // A cut line goes before every row but the first. Three rows become row, line, row,
            // line, row, and then the button.
            if (!rows.isEmpty()) {
                rows.add(new InnerCutLineModel());
            }
            rows.add(model);
        }
        rows.add(new CommonBtnViewHolder.CommonBtnModel("提交"));
        // Delivered at once. The row models are subclass fields, so any values already entered
        // survive a reload.
        callback.onSuccess(rows);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> itemMap) {
        itemMap.add(new ViewHolderMapItem(FilterItemViewHolder.FilterItemModel.class, FilterItemViewHolder.class, R.layout.page_detail_filter_item_layout));
        itemMap.add(new ViewHolderMapItem(CommonBtnViewHolder.CommonBtnModel.class, CommonBtnViewHolder.class, R.layout.page_detail_common_blue_btn));
        return super.mapViewHolder(itemMap);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, Object object) {
        // The listener is set again on every bind, so a recycled view always acts on the model it
        // now shows.
        if (object instanceof FilterItemViewHolder.FilterItemModel) {
            final FilterItemViewHolder.FilterItemModel model = (FilterItemViewHolder.FilterItemModel) object;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null options list marks a choice row.
                    if (model.nameArrayList != null) {
                        choose(model);
                    } else {
                        input(model);
                    }
                }
            });
        } else if (viewHolder instanceof CommonBtnViewHolder) {
            ((CommonBtnViewHolder) viewHolder).setOnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }
    }

    private void choose(final FilterItemViewHolder.FilterItemModel model) {
        // The popup gets a map holding a title and a list of name/value maps.
        HashMap<String, Object> data = new HashMap<>();
        data.put("title", model.name);
        List<HashMap<String, String>> list = new ArrayList<>();
        // Loops over the size of nameArrayList and reads valueArrayList at the same index.
        for (int i = 0; i < model.nameArrayList.size(); i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("name", model.nameArrayList.get(i));
            item.put("value", model.valueArrayList.get(i));
            list.add(item);
        }
        data.put("list", list);
        // The row's current submitted value, or null if none, goes to the popup along with the
        // options.
        RadioListPopupWindow popupWindow = new RadioListPopupWindow(thisActivity(), data, value(model));
        popupWindow.setItemClickListener(new RadioListPopupWindow.OnItemClickedListener() {
            @Override
            public void onClick(String name, String value) {
                // The name is the text shown in the row; the value is what submitParams sends.
                model.value = name;
                model.data = value;
                // Redraws every row so the changed model's text appears.
                getAdapter().notifyDataSetChanged();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void input(final FilterItemViewHolder.FilterItemModel model) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle(model.name);
        builder.setInputHintString(model.hint);
        // Input is capped at 200 characters.
        builder.setMaxInputLength(200);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trimmed, so input of only spaces becomes empty and a required row still counts
                // as unfilled at submit.
                model.value = ((MyAlertDialog) dialog).getInputString().trim();
                // For input rows, data mirrors the shown text.
                model.data = model.value;
                getAdapter().notifyDataSetChanged();
            }
        });
        builder.show();
    }

    private void submit() {
        // Stops at the first required row without data, in formRows order, and toasts that row's
        // hint. Optional rows are not checked.
        for (FilterItemViewHolder.FilterItemModel model : formRows()) {
            if (model.required && TextUtils.isEmpty(value(model))) {
                Toast.s(model.hint);
                return;
            }
        }
        // submitParams runs only after this check passes, so required choice rows are no longer
        // null when intValue reads them.
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(submitParams(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // The loading dialog closes before finish(). Failures go to
                // HttpCommonCallbackListener's own handling.
                getLoadingDialogManager().closeLoadingDialog();
                Toast.s("提交成功");
                finish();
            }
        });
    }
}
