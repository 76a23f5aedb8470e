/*
 * Fills a history row with a description and a time from HistoryItemModel. Both views are looked
 * up once in the constructor and rewritten on every bind, so a recycled row does not keep stale
 * text.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

public class TradeDetailHistoryItemViewHolder extends ViewHolder {
    private TextView mDescView;
    private TextView mTimeView;

    public TradeDetailHistoryItemViewHolder(View itemView) {
        super(itemView);
        mDescView = findViewById(R.id.tv_desc);
        mTimeView = findViewById(R.id.tv_time);
    }

    @Override
    protected void bindModel(int position, Object item) {
        HistoryItemModel model = (HistoryItemModel) item;
        mDescView.setText(model.desc);
        mTimeView.setText(model.time);
    }

    public static class HistoryItemModel {
        public String desc;
        public String time;

        /**
         * Values are stored as given, with no null substitution.
         */
        public HistoryItemModel(String desc, String time) {
            this.desc = desc;
            this.time = time;
        }
    }
}
