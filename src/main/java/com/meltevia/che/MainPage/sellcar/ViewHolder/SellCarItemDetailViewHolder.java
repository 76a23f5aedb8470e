/*
 * Binds one car summary row from a SellCarItemDetailModel: a thumbnail, the title, a one-line
 * summary and the price in yellow.
 */
package com.meltevia.che.MainPage.sellcar.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.meltevia.che.AppCommon.util.ImageOperateUtil;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemDetailModel;
import com.meltevia.che.R;

import java.util.Locale;

/**
 * 卖车-（标的名）车辆详细
 */
public class SellCarItemDetailViewHolder extends ViewHolder {

    private ImageView mCarImage;//车图片
    private TextView mTitleView;//车名
    private TextView mSummaryView;//出厂时间 + 里程 + 所在地
    private TextView mTendersView;//报价

    public SellCarItemDetailViewHolder(View view) {
        super(view);

        mCarImage = findViewById(R.id.iv_img);
        mTitleView = findViewById(R.id.tv_title);
        mSummaryView = findViewById(R.id.tv_car_summary);
        mTendersView = findViewById(R.id.tv_tenderPrice);
    }

    @Override
    protected void bindModel(int position, Object data) {
        SellCarItemDetailModel model = (SellCarItemDetailModel) data;

        //设置商品缩略图
        LoadImageAgent.xUtils()
                .load(model.getImgurl())
                .resizeFitPX(
                        ImageOperateUtil.THUMB_CAR_WIDTH,
                        ImageOperateUtil.THUMB_CAR_HEIGHT)
                .centerCrop()
                .placeholder(R.drawable.default_thumbnail)
                .error(R.drawable.default_thumbnail)
                .into(mCarImage);

        // 设置车子的名字
        mTitleView.setText(model.getTitle());

        // 设置车子的概要（出厂时间 + 里程 + 所在地）
        mSummaryView.setText(String.format(Locale.CHINA,
                "%s | %s | %s", model.getCardTime(),
                model.getExpressMileage(), model.getOnArea()));

        // 设置车子的报价
        mTendersView.setTextColor(ResourceUtils.getColor(R.color.text_yellow));
        mTendersView.setText(model.getSellingPrice());
    }
}
