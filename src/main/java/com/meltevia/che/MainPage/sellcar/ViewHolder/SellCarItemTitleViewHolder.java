/*
 * Binds a car title string to a TextView in black, with a small Gson-parsed model holding only
 * that title.
 */
package com.meltevia.che.MainPage.sellcar.ViewHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meltevia.che.R;

public class SellCarItemTitleViewHolder extends ViewHolder {
    private TextView mCarTitleView;

    public SellCarItemTitleViewHolder(View itemView) {
        super(itemView);
        mCarTitleView = findViewById(R.id.tv_car_title);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // The cast assumes a SellCarItemTitleModel; the text color is set again on every bind.
        SellCarItemTitleModel  itemModel=(SellCarItemTitleModel) model;
        mCarTitleView.setTextColor(ResourceUtils.getColor(R.color.black));
        mCarTitleView.setText(itemModel.getTitle());
    }
    public static class SellCarItemTitleModel{
        @Expose
        @SerializedName("title")
        private String title;
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public SellCarItemTitleModel(String title) {
            this.title = title;
        }
        /**
         * Returns null for an empty string or when Gson throws; the exception is not reported.
         */
        public static SellCarItemTitleModel parse(String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    return GsonUtil.getGson().fromJson(data, SellCarItemTitleModel.class);
                }
            } catch (Exception e) {
            }
            return null;
        }
    }
}
