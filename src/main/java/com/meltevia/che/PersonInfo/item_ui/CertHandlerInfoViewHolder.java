/*
 * Shows one handling record as a fixed-height row, with the comment text in the first cell and its
 * date in the second, each in its own colour from a CertHandlerInfoModel.
 */
package com.meltevia.che.PersonInfo.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.meltevia.che.R;

public class CertHandlerInfoViewHolder extends ViewHolder {
    private TextView mTitle1;
    private TextView mTitle2;

    public static class CertHandlerInfoModel {
        public String date;
        public String comments;
        public int dateColor;
        public int commentsColor;

        /**
         * Takes the comment before the date, the reverse of the field order. Both colours are ARGB
         * ints.
         */
        public CertHandlerInfoModel(String comments, String date, int dateColor, int commentsColor) {
            this.date = date;
            this.comments = comments;
            this.dateColor = dateColor;
            this.commentsColor = commentsColor;
        }
    }

    public CertHandlerInfoViewHolder(View itemView) {
        super(itemView);
        // Forces the row height to 46dp, converted to pixels; the item view must already have
        // layout params, or this throws.
        itemView.getLayoutParams().height = DimenUtils.dp2px(46.0F);
        mTitle1 = findViewById(R.id.tv_title1);
        mTitle2 = findViewById(R.id.tv_title2);
    }

    @Override
    protected void bindModel(int position, Object object) {
        super.bindModel(position, object);
        if (object instanceof CertHandlerInfoModel) {
            CertHandlerInfoModel model = (CertHandlerInfoModel) object;
            // tv_title1 shows the comment and tv_title2 the date.
            mTitle1.setText(model.comments);
            mTitle2.setText(model.date);
            mTitle1.setTextColor(model.commentsColor);
            mTitle2.setTextColor(model.dateColor);
        }
    }
}
