/*
 * Shows a single price line whose text after the first ASCII colon is colored orange. bindModel
 * sets the text from PriceModel.getPriceStr, which builds a new span on every call.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.meltevia.che.R;

public class CostDetailPriceViewHolder extends ViewHolder {
    private TextView mPriceView;
    public CostDetailPriceViewHolder(View itemView) {
        super(itemView);
        mPriceView = findViewById(R.id.tv_desc);
    }

    @Override
    protected void bindModel(int position, Object item) {
        PriceModel model = (PriceModel) item;
        mPriceView.setText(model.getPriceStr());
    }

    public static class PriceModel {
        public String priceStr;

        public PriceModel(String priceStr) {
            this.priceStr = priceStr;
        }
        /**
         * For "Total:100", the colon is at index 5 and the span covers 6 to 9, so "100" turns
         * orange. Text without a colon stays plain. A full-width colon is not matched, and
         * priceStr must be non-null because indexOf is called on it.
         */
        public CharSequence getPriceStr() {
            SpannableStringBuilder builder = new SpannableStringBuilder(priceStr);
            int index = priceStr.indexOf(":");
            if (index>=0) {
                ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange));
                builder.setSpan(span,index+1,priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }
    }
}
