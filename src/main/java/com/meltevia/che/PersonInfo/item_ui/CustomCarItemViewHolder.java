/*
 * Shows one custom car as a tappable row. bindModel loads the car image and model name from a
 * CustomCarModel and keeps the car id in the row's tag. The click listener is attached once in the
 * constructor and opens the detail screen with whatever id the last bind stored, so taps follow
 * the row's current data on a recycled view. Gson fills CustomCarModel from the JSON keys named in
 * its annotations.
 */
package com.meltevia.che.PersonInfo.item_ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.PersonInfo.custom_car.CustomCarDetailActivity;
import com.meltevia.che.R;

public class CustomCarItemViewHolder extends ViewHolder {
    private ImageView mCarImg;
    private TextView mCarModel;

    public CustomCarItemViewHolder(View itemView) {
        super(itemView);
        mCarImg = findViewById(R.id.iv_car_img);
        mCarModel = findViewById(R.id.tv_car_model);
        // One listener serves the row for its whole lifetime; the id comes from the tag at tap
        // time, not from here.
        itemView.setOnClickListener(mItemCLickListener);
    }

    @Override
    protected void bindModel(int position, Object object) {
        // Only the image and model name are shown; the id rides in the row's tag for the detail.
        if (object instanceof CustomCarModel) {
            // No placeholder or error image is set, unlike the certificate rows.
            LoadImageAgent.xUtils().load(((CustomCarModel) object).getCarImg()).into(mCarImg);
            mCarModel.setText(((CustomCarModel) object).getCarModel());
            itemView.setTag(R.id.tag, ((CustomCarModel) object).getId());
        }
    }

    private View.OnClickListener mItemCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //跳转到定制详情
            EasyOpenUtil.open(getContext(), CustomCarDetailActivity.class, v.getTag(R.id.tag));
        }
    };

    public static class CustomCarModel {
        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("title")
        private String carModel;        //车型

        @Expose
        @SerializedName("iconurl")
        private String carImg;          //车图片Url

        /**
         * Location, mileage, level, emission and colour are parsed, but this row shows none of
         * them.
         */
        @Expose
        @SerializedName("location")
        private String location;        //所在地点

        @Expose
        @SerializedName("mile")
        private String mile;            //里程

        @Expose
        @SerializedName("level")
        private String level;           //级别

        @Expose
        @SerializedName("emission")
        private String emission;        //排放

        @Expose
        @SerializedName("color")
        private String color;           //颜色

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getCarImg() {
            return carImg;
        }

        public void setCarImg(String carImg) {
            this.carImg = carImg;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getMile() {
            return mile;
        }

        public void setMile(String mile) {
            this.mile = mile;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getEmission() {
            return emission;
        }

        public void setEmission(String emission) {
            this.emission = emission;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
