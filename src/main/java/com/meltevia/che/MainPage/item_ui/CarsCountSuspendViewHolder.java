/*
 * A list row that shows a styled car count. bindModel builds one spannable string from a
 * CarsCountModel, colouring the total black, then, only when there are unread cars, adding a gray
 * separator and an orange unread count.
 */
package com.meltevia.che.MainPage.item_ui;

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

    public CarsCountSuspendViewHolder (View itemView) {
        super(itemView);
        // The suspend layout is made visible when the holder is constructed, so every bound row
        // shows it.
        findViewById(R.id.suspend_layout).setVisibility(View.VISIBLE);
        mSuspendView = findViewById(R.id.tv_suspend);

    }

    @Override
    protected void bindModel (int index, Object model) {

        // Any other model type leaves the previous text in place.
        if (model instanceof CarsCountModel) {
            CarsCountModel cars = (CarsCountModel) model;

            String allCars = "共"+cars.allCount+"辆";
            SpannableStringBuilder builder = new SpannableStringBuilder(allCars);
            // The black span covers exactly the total segment, from 0 to its length.
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black)), 0, allCars.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // With zero or negative unread counts, only the total is shown. For example, allCount
            // 12 and unReadCount 3 give "共12辆 | 未读3辆", with the black span over [0,4), the gray
            // span over [4,7) and the orange span over [7,11).
            if (cars.unReadCount>0) {
                String slash = " | ";
                builder.append(slash);
                builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.gray)), allCars.length(), allCars.length()+slash.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                String unReadCars = "未读"+cars.unReadCount+"辆";
                builder.append(unReadCars);
                builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)), allCars.length()+slash.length(), allCars.length()+slash.length()+unReadCars.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            mSuspendView.setText(builder);
        }
    }

    /**
     * Plain holder for the two counts that bindModel reads.
     */
    public static class CarsCountModel {
        public int allCount;

        public int unReadCount;

        public CarsCountModel (int allCount, int unReadCount) {
            this.allCount = allCount;
            this.unReadCount = unReadCount;
        }
    }


}
