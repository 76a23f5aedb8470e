/*
 * Shows a section title in a detail-page row whose height the constructor forces to 44dp.
 * TitleModel turns a null title into an empty string before it reaches the text view.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.meltevia.che.R;

public class AssignCertDetailTitleViewHolder extends ViewHolder {
    private TextView mTitleView;
    public AssignCertDetailTitleViewHolder(View itemView) {
        super(itemView);
        // Overrides the inflated height, so itemView must already have layout params when the
        // holder is constructed.
        itemView.getLayoutParams().height = DimenUtils.dp2px(44);
        mTitleView = findViewById(R.id.tv_title);
    }

    @Override
    protected void bindModel(int position, Object item) {
        TitleModel model = (TitleModel) item;
        mTitleView.setText(model.title);
    }

    public static class TitleModel {
        public String title;

        public TitleModel(String title) {
            if (title == null) {
                title = "";
            }
            this.title = title;
        }
    }
}
