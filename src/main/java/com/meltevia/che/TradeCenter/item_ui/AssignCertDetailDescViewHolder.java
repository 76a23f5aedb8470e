/*
 * Binds a DescModel's single desc string into the tv_desc text view of a detail-page row, looking
 * the view up once when the holder is built.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

public class AssignCertDetailDescViewHolder extends ViewHolder {
    private TextView mDescView;

    public AssignCertDetailDescViewHolder(View itemView) {
        super(itemView);
        mDescView = findViewById(R.id.tv_desc);
    }

    @Override
    protected void bindModel(int position, Object item) {
        // The bound item must be a DescModel, or the cast throws ClassCastException.
        DescModel model = (DescModel) item;
        mDescView.setText(model.desc);
    }

    public static class DescModel {
        public String desc;

        public DescModel(String desc) {
            this.desc = desc;
        }
    }
}
