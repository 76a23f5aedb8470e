/*
 * Displays a fixed drawable in a header row: bindModel reads the resource id from a
 * SellCarHeadImageModel and sets it on the ImageView. The model can be built directly or parsed
 * from JSON with parse.
 */
package com.meltevia.che.MainPage.sellcar.ViewHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meltevia.che.R;

/**
 * 卖车-头视图图片
 */
public class SellCarHeadImageViewHolder extends ViewHolder {

    private ImageView mImageView;

    public SellCarHeadImageViewHolder(View view) {
        super(view);
        mImageView = findViewById(R.id.res_img);
    }

    @Override
    protected void bindModel(int position, Object data) {
        SellCarHeadImageModel model = (SellCarHeadImageModel) data;
        mImageView.setImageResource(model.getResId());
    }

    public static class SellCarHeadImageModel {

        @Expose
        @SerializedName("resId")
        private int resId;

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public SellCarHeadImageModel(int resId) {
            this.resId = resId;
        }

        public static SellCarHeadImageModel parse(String response) {
            // Returns null for a null or empty string and for any exception from Gson, so callers
            // must check the result for null.
            try {
                if (TextUtils.isEmpty(response))
                    return null;

                return GsonUtil.getGson().fromJson(response, SellCarHeadImageModel.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

}
