/*
 * Displays a secondary title in the row's tv_title view. Title2Model replaces a null title with an
 * empty string, so bindModel always sets non-null text. Unlike the 44dp title rows, this row keeps
 * its layout height.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

public class TradeDetailTitle2ViewHolder extends ViewHolder {
    private TextView mTitleView;
    public TradeDetailTitle2ViewHolder(View itemView) {
        super(itemView);
        mTitleView = findViewById(R.id.tv_title);
    }

    @Override
    protected void bindModel(int position, Object item) {
        Title2Model model = (Title2Model) item;
        mTitleView.setText(model.title);
    }

    public static class Title2Model {
        public String title;

        public Title2Model(String title) {
            if (title == null) {
                title = "";
            }
            this.title = title;
        }
    }
}
