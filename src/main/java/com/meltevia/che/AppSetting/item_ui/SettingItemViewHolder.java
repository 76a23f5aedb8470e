/*
 * Two-column settings row: bindModel copies a SettingItemModel's title and value into tv_title and
 * tv_value. The model has no setters, so showing a changed value needs a new model and a rebind.
 */
package com.meltevia.che.AppSetting.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

/**
 * 设置项：左边标题，右边值
 */
public class SettingItemViewHolder extends ViewHolder {

    private TextView mTitleView;
    private TextView mValueView;

    public SettingItemViewHolder(View itemView) {
        super(itemView);
        mTitleView = findViewById(R.id.tv_title);
        mValueView = findViewById(R.id.tv_value);
    }

    @Override
    protected void bindModel(int position, Object model) {
        SettingItemModel itemModel = (SettingItemModel) model;
        mTitleView.setText(itemModel.getTitle());
        mValueView.setText(itemModel.getValue());
    }

    public static class SettingItemModel {
        private String title;
        private String value;

        public SettingItemModel(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
