/*
 * List row holder that shows a car total, plus an unread count when it is positive, in a suspended
 * text bar. Each part gets its own text color.
 */
package com.meltevia.che.MainMenu.item_ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.meltevia.che.R;

public class CarsCountSuspendViewHolder extends ViewHolder {
    private TextView mSuspendView;
    public CarsCountSuspendViewHolder(View itemView) {
        super(itemView);

        // Shows the suspend layout inside the row, which this holder fills with the count text.
        findViewById(R.id.suspend_layout).setVisibility(View.VISIBLE);
        mSuspendView = findViewById(R.id.tv_suspend);
    }


    @Override
    protected void bindModel(int position, Object model) {
        // Other model types are ignored, and the text view keeps whatever it last showed.
        if (model instanceof CarsCountModel) {
            CarsCountModel carsCountModel = (CarsCountModel) model;

            String result = "共" + carsCountModel.allCount + "辆";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(result);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black)), 0, result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Example: allCount 12 and unReadCount 3 give "共12辆 | 未读3辆". Black covers 0 to 4, the
            // gray separator covers 4 to 7, and orange covers 7 to 11. A count of 0 or less shows
            // only the black total.
            if (carsCountModel.unReadCount > 0) {
                spannableStringBuilder.append(" | ");
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.gray)), result.length(), result.length() + " | ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                String unRead = "未读" + carsCountModel.unReadCount + "辆";
                spannableStringBuilder.append(unRead);
                int start = result.length() + " | ".length();
                int end = start + unRead.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mSuspendView.setText(spannableStringBuilder);
        }
    }

    public static class CarsCountModel {
        public int allCount;
        public int unReadCount;

        public CarsCountModel(int allCount, int unReadCount) {
            this.allCount = allCount;
            this.unReadCount = unReadCount;
        }
    }
}
