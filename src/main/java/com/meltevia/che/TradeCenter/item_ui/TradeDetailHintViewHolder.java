/*
 * Displays a HintModel's title string in the row's tv_title view; bindModel casts every item to
 * HintModel, so items bound here must be HintModel instances.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

public class TradeDetailHintViewHolder extends ViewHolder {
    private TextView mTitleView;
    public TradeDetailHintViewHolder(View itemView) {
        super(itemView);
        mTitleView = findViewById(R.id.tv_title);
    }

    @Override
    protected void bindModel(int position, Object item) {
        HintModel model = (HintModel) item;
        mTitleView.setText(model.title);
    }

    public static class HintModel {
        public String title;

        public HintModel(String title) {
            this.title = title;
        }
    }
}
