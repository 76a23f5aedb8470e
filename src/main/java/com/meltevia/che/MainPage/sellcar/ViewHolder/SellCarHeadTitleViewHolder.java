/*
 * Shows a header title: bindModel casts its data to SellCarHeadTitleModel and writes the title in
 * black. The model is made from a string or parsed from JSON, whose title key fills the field.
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

/** 卖车-头视图标题
 *
 */
public class SellCarHeadTitleViewHolder extends ViewHolder {

    private TextView mTitleView;

    public SellCarHeadTitleViewHolder(View view) {
        super(view);
        mTitleView = findViewById(R.id.tv_title);
    }

    @Override
    protected void bindModel(int position, Object data) {
        SellCarHeadTitleModel model = (SellCarHeadTitleModel) data;
        // The colour is set on every bind, so a reused view always shows black text.
        mTitleView.setTextColor(ResourceUtils.getColor(R.color.black));
        mTitleView.setText(model.getTitle());
    }

    public static class SellCarHeadTitleModel {
        @Expose
        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public SellCarHeadTitleModel(String title) {
            this.title = title;
        }

        public static SellCarHeadTitleModel parse(String response) {
            // Null or empty input and any Gson failure both yield null instead of an exception.
            try {
                if (TextUtils.isEmpty(response))
                    return null;

                return GsonUtil.getGson().fromJson(response, SellCarHeadTitleModel.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

}
