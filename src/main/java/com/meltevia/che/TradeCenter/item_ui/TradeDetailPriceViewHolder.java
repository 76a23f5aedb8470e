/*
 * Shows a final price line and a summary box. PriceModel builds the price text once in its
 * constructor, coloring and enlarging everything after the first full-width colon. The holder
 * tints the summary background gray once, at construction.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.meltevia.che.R;

public class TradeDetailPriceViewHolder extends ViewHolder {
    private TextView mPriceView;
    private TextView mSummaryView;
    public TradeDetailPriceViewHolder(View itemView) {
        super(itemView);
        mPriceView = findViewById(R.id.tv_final_price);
        mSummaryView = findViewById(R.id.tv_summary);
        // DST_OVER draws the gray behind the drawable's existing pixels, so only its transparent
        // areas show gray.
        mSummaryView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.gray_bg), PorterDuff.Mode.DST_OVER);
    }

    @Override
    protected void bindModel(int position, Object item) {
        PriceModel model = (PriceModel) item;
        mPriceView.setText(model.priceText);
        mSummaryView.setText(model.summaryText);
    }

    public static class PriceModel {
        public SpannableStringBuilder priceText;
        public String summaryText;

        public PriceModel(String priceText, String summaryText) {
            this.priceText = new SpannableStringBuilder(priceText);
            this.summaryText = summaryText;

            // Looks for the full-width colon, not the ASCII colon matched by
            // CostDetailPriceViewHolder. For "Price：500", the index is 5, so "500" gets the orange
            // color and the 17sp size. Without a full-width colon the text stays plain.
            int index = priceText.indexOf("：");
            if (index>=0) {
                this.priceText.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)),
                        index+1, priceText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                this.priceText.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(17)),
                        index+1, priceText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }
}
