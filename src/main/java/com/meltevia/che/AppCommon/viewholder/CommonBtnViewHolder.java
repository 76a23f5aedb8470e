/*
 * Full-width button row. bindModel sets the text from a CommonBtnModel, and the page attaches the
 * click action through setOnBtnClickListener.
 */
package com.meltevia.che.AppCommon.viewholder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

/**
 * 整行的蓝色按钮
 */
public class CommonBtnViewHolder extends ViewHolder {

    private TextView mBtnView;

    public CommonBtnViewHolder(View itemView) {
        super(itemView);
        mBtnView = findViewById(R.id.tv_btn);
    }

    @Override
    protected void bindModel(int position, Object model) {
        mBtnView.setText(((CommonBtnModel) model).text);
    }

    /**
     * The listener goes on tv_btn and survives rebinding, because bindModel only changes the text.
     */
    public void setOnBtnClickListener(View.OnClickListener listener) {
        mBtnView.setOnClickListener(listener);
    }

    public static class CommonBtnModel {
        private String text;

        public CommonBtnModel(String text) {
            this.text = text;
        }
    }
}
