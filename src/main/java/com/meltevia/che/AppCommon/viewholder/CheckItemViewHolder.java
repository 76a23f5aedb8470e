/*
 * Row holder for selection lists. bindModel copies a CheckItemModel's name and checked flag into
 * the views and tags the row View with the model under R.id.tag. A click listener set by the page
 * can then read the model back from the row.
 */
package com.meltevia.che.AppCommon.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

/**
 * 选择页的一行：名称和勾选；点击由页面设置，行的模型放在 R.id.tag
 */
public class CheckItemViewHolder extends ViewHolder {

    private TextView mNameView;
    private CheckBox mCheckBox;

    public CheckItemViewHolder(View itemView) {
        super(itemView);
        mNameView = findViewById(R.id.tv_name);
        mCheckBox = findViewById(R.id.cb_check);
    }

    @Override
    protected void bindModel(int position, Object model) {
        CheckItemModel itemModel = (CheckItemModel) model;
        mNameView.setText(itemModel.name);
        mCheckBox.setChecked(itemModel.checked);
        // The tag is reset on every bind, so a recycled row always carries the model it currently
        // shows.
        itemView.setTag(R.id.tag, itemModel);
    }

    public static class CheckItemModel {
        public String name;
        public String value;
        public boolean checked;
        // 这一行来自的数据（省份、城市……）
        public Object data;

        public CheckItemModel(String name, String value, boolean checked, Object data) {
            this.name = name;
            this.value = value;
            this.checked = checked;
            this.data = data;
        }
    }
}
