/*
 * Logout row: bindModel puts a LogoutModel's text into tv_title. No click listener is set in this
 * class.
 */
package com.meltevia.che.AppSetting.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

/**
 * 退出登录按钮行
 */
public class LogoutViewHolder extends ViewHolder {

    private TextView mTextView;

    public LogoutViewHolder(View itemView) {
        super(itemView);
        mTextView = findViewById(R.id.tv_title);
    }

    @Override
    protected void bindModel(int position, Object model) {
        mTextView.setText(((LogoutModel) model).text);
    }

    public static class LogoutModel {
        private String text;

        public LogoutModel(String text) {
            this.text = text;
        }
    }
}
