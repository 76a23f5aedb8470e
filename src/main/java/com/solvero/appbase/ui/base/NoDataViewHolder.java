/*
 * "No data" row showing a text and an optional icon, both taken from its model.
 */
package com.solvero.appbase.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevia.che.R;
import com.solvero.appbase.ui.detail_page.ViewHolder;

/**
 * “暂无数据”行
 */
public class NoDataViewHolder extends ViewHolder {

    public static class NoDataModel {

        private final int mIconRes;

        private final String mText;

        /**
         * The flag says why the list is empty (first load, a filter set); the row looks the same.
         */
        public NoDataModel(boolean flag) {
            // No icon and the default text.
            this(0, "暂无数据", flag);
        }

        public NoDataModel(int iconRes, String text, boolean flag) {
            mIconRes = iconRes;
            mText = text;
        }

    }

    private final ImageView mIcon;

    private final TextView mText;

    public NoDataViewHolder(View itemView) {
        super(itemView);
        // The row layout must contain both ids; they are looked up once per holder.
        mIcon = findViewById(R.id.base_no_data_iv);
        mText = findViewById(R.id.base_no_data_tv);
    }

    @Override
    protected void bindModel(int position, Object model) {
        NoDataModel noData = (NoDataModel) model;
        mText.setText(noData.mText);
        // Zero means no icon: the view is set GONE so a reused row does not keep an earlier icon.
        if (noData.mIconRes != 0) {
            mIcon.setImageResource(noData.mIconRes);
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
    }

}
