/*
 * Shows a section title in a row fixed at 44dp high when the holder is built. TitleModel stores
 * the title as given, so a null title reaches setText unchanged, unlike the models that swap null
 * for an empty string.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.meltevia.che.R;

public class TradeDetailTitleViewHolder extends ViewHolder {
    private TextView mTitleView;
    public TradeDetailTitleViewHolder(View itemView) {
        super(itemView);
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
            this.title = title;
        }
    }
}
