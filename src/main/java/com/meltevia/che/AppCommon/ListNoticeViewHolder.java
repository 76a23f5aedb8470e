/*
 * A list row made of one TextView that shows a notice. The constructor fixes gravity, left padding
 * and a 45dp height once. bindModel then applies text and colours from a ListNoticeModel.
 */
package com.meltevia.che.AppCommon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.meltevia.che.R;

public class ListNoticeViewHolder extends ViewHolder {

    private TextView mTextView;

    public ListNoticeViewHolder(Context context) {
        super(new TextView(context));
        mTextView = (TextView) itemView;
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.horizontal_margin), 0, 0, 0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mTextView.getLayoutParams();
        // dp2px(45) converts to pixels, for example 135 px at density 3.0.
        params.height = DimenUtils.dp2px(45);
    }

    @Override
    protected void bindModel(int position, Object model) {
        super.bindModel(position, model);
        // Any other model leaves the row's previous text and colours unchanged.
        if (model instanceof ListNoticeModel) {
            ListNoticeModel listNoticeModel = (ListNoticeModel) model;
            mTextView.setText(listNoticeModel.text);
            mTextView.setTextColor(listNoticeModel.textColor);
            mTextView.setBackgroundColor(listNoticeModel.bgColor);
        }
    }

    public static class ListNoticeModel {
        public String text;
        /**
         * bgColor and textColor are ARGB colour ints, not resource ids. The no-arg constructor
         * leaves both at 0, which is fully transparent.
         */
        public int bgColor;
        public int textColor;

        public ListNoticeModel() {

        }

        public ListNoticeModel(String text, int bgColor, int textColor) {
            this.text = text;
            this.bgColor = bgColor;
            this.textColor = textColor;
        }
    }

}
