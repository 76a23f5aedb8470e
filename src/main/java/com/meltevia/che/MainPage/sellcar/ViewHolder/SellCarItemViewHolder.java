/*
 * Binds one car listing row from a SellCarItemModel: a thumbnail, the title, a one-line summary
 * and the price. The item view gets the model as a tag and a shared click listener. The summary
 * joins three model fields with vertical bars.
 */
package com.meltevia.che.MainPage.sellcar.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.meltevia.che.AppCommon.CommonListener;
import com.meltevia.che.AppCommon.util.ImageOperateUtil;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemModel;
import com.meltevia.che.R;

import java.util.Locale;

public class SellCarItemViewHolder extends ViewHolder {
    private ImageView mCarImage;

    private TextView mTitleView;/*标题*/

    private TextView mSummaryView;/*上牌时间 | 表显里程 | 运营区域*/

    private TextView mTendersView;/*标价*/
    public SellCarItemViewHolder(View itemView) {
        super(itemView);
        mCarImage = findViewById(R.id.iv_img);
        mTitleView = findViewById(R.id.tv_title);
        mSummaryView = findViewById(R.id.tv_car_summary);
        mTendersView = findViewById(R.id.tv_tenderPrice);
    }

    @Override
    protected void bindModel(int position, Object model) {
        SellCarItemModel  itemModel=(SellCarItemModel) model;

        // The model is stored under R.id.tag before the shared listener is attached, so a click
        // can be traced to this row's data.
        itemView.setTag(R.id.tag, itemModel);
        itemView.setOnClickListener(CommonListener.tenderItemClickListener);

        // Sized in pixels to the shared thumbnail constants, with the same default drawable while
        // loading and on error.
        LoadImageAgent.xUtils().load(itemModel.getImgurl())
                .resizeFitPX(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT)
                .centerCrop()
                .placeholder(R.drawable.default_thumbnail)
                .error(R.drawable.default_thumbnail)
                .into(mCarImage);
        mTitleView.setText(itemModel.getTitle());
        // The three values are joined as "A | B | C"; String.format writes a null field as the
        // text "null".
        mSummaryView.setText(String.format(Locale.CHINA,"%s | %s | %s",
                itemModel.getCardtime(),
                itemModel.getExpressmileage(),
                itemModel.getOnArea()));
        mTendersView.setTextColor(ResourceUtils.getColor(R.color.text_yellow));
        mTendersView.setText(itemModel.getSellingPrice());
    }
}
