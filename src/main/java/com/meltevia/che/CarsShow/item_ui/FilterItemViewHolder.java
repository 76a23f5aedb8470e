/*
 * Shows one filter field and defines its model, which holds the display strings together with the
 * raw selection behind the shown value. clone builds an independent copy through init, init copies
 * a selection onto another model, and clear returns the model to the unselected state, which
 * bindModel draws as the gray hint.
 */
package com.meltevia.che.CarsShow.item_ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.meltevia.che.R;

import java.util.ArrayList;

/**
 * 筛选表单的一行：左边名称，右边已选的值（未选时灰色提示）；点击由页面设置
 */
public class FilterItemViewHolder extends ViewHolder {

    private TextView mNameView;
    private TextView mValueView;

    public FilterItemViewHolder(View itemView) {
        super(itemView);
        mNameView = findViewById(R.id.tv_name);
        mValueView = findViewById(R.id.tv_value);
    }

    @Override
    protected void bindModel(int position, Object model) {
        FilterItemModel itemModel = (FilterItemModel) model;
        // Required fields get a trailing asterisk, so a field named Color is shown as Color*.
        mNameView.setText(itemModel.required ? itemModel.name + "*" : itemModel.name);
        // A null or "" value shows the hint; clear sets the value to "", so a cleared field ends
        // up on this branch.
        if (TextUtils.isEmpty(itemModel.value)) {
            mValueView.setText(itemModel.hint);
            mValueView.setTextColor(ResourceUtils.getColor(R.color.gray));
        } else {
            mValueView.setText(itemModel.value);
            mValueView.setTextColor(ResourceUtils.getColor(R.color.black));
        }
    }

    public static class FilterItemModel {
        public String name;
        public String value;
        public String hint;
        // 必填项
        public boolean required;

        // 选择器返回的原始数据（HashMap）
        public Object data;
        public ArrayList<String> valueArrayList;
        public ArrayList<String> nameArrayList;
        public boolean isCustom;
        public String from;
        public String to;
        public boolean isAll;

        public FilterItemModel(String name, String value, String hint, boolean required) {
            this.name = name;
            this.value = value;
            this.hint = hint;
            this.required = required;
        }

        @Override
        public FilterItemModel clone() {
            // The constructor receives only the display strings; init copies the selection.
            FilterItemModel model = new FilterItemModel(name, value, hint, required);
            init(model);
            return model;
        }

        /**
         * 把本项的选择复制到 target
         */
        public void init(FilterItemModel target) {
            target.value = value;
            target.data = data;
            // The two lists are copied, so changing the target's lists leaves this model
            // untouched, whereas data is shared by reference.
            target.valueArrayList = valueArrayList == null ? null : new ArrayList<>(valueArrayList);
            target.nameArrayList = nameArrayList == null ? null : new ArrayList<>(nameArrayList);
            target.isCustom = isCustom;
            target.from = from;
            target.to = to;
            target.isAll = isAll;
        }

        /**
         * 清除选择
         */
        public void clear() {
            // Sets the value to "" rather than null, and bindModel treats both as unselected;
            // name, hint and required are kept, so the row keeps its label.
            value = "";
            data = null;
            valueArrayList = null;
            nameArrayList = null;
            isCustom = false;
            from = null;
            to = null;
            isAll = false;
        }
    }
}
