/*
 * Shows one purchase intent as a list row. bindModel fills the car thumbnail, title, end time,
 * tender price and rank from a CertItemModel, then styles the single lower button by status.
 * Status 10 makes it an orange button that opens the intent form, and status 20 makes it a plain
 * link to the intent's details. The bound model is stored as the button's tag, so the two shared
 * listeners can read it back and open their screen with its id.
 */
package com.meltevia.che.PersonInfo.item_ui;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.util.ImageOperateUtil;
import com.meltevia.che.PersonInfo.cert_manager.AddIntentActivity;
import com.meltevia.che.PersonInfo.cert_manager.CertIntentDetailActivity;
import com.meltevia.che.R;

public class CertIntentViewHolder extends ViewHolder {
    private ImageView mImageView;
    private TextView mCarRank;      //车辆等级
    private TextView mTitle;        //标题
    private TextView mTime;         //时间
    private TextView mMoney;        //金额
    private TextView mUserRank;     //用户排名
    private TextView mDownView;

    public CertIntentViewHolder(View itemView) {
        super(itemView);
        mImageView = findViewById(R.id.iv_img);
        mCarRank = findViewById(R.id.tv_rank);
        mTitle = findViewById(R.id.tv_title);
        mTime = findViewById(R.id.tv_time);
        mMoney = findViewById(R.id.tv_money);
        mUserRank = findViewById(R.id.tv_user_rank);
        mDownView = findViewById(R.id.tv_down);
        // The button is made visible once here, since no bind hides it.
        mDownView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindModel(int position, Object object) {
        super.bindModel(position, object);
        if (object instanceof CertItemModel) {
            CertItemModel model = (CertItemModel) object;
            // Uses the same default thumbnail while loading and on failure, but sizes with resize
            // rather than the resizeFitPX used by the application row.
            LoadImageAgent.xUtils().load(model.getIconurl())
                    .resize(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT)
                    .centerCrop()
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(mImageView);
            mCarRank.setText(model.getCarrank());
            mTitle.setText(model.getTitle());
            // Shows the parsed end time, not the signed time the application row uses; the price
            // is the tender bid, not the bargain price.
            mTime.setText(model.getTime());
            mMoney.setText(model.getTenderPrice());
            mUserRank.setText(model.getRank());
            mDownView.setTag(R.id.tag, model);

            // A status other than 10 or 20 leaves the button as the previous bind set it.
            if (model.getStatus() == 10) {    //未填写
                mDownView.setText("提交意向");
                mDownView.setTextColor(ResourceUtils.getColor(R.color.white));
                // Puts back the button background, which a status 20 row on this recycled view
                // removes, and colours it orange.
                mDownView.setBackgroundResource(R.drawable.cert_btn_bg);
                mDownView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC_OVER);
                mDownView.setOnClickListener(mAddIntentClickListener);
            } else if (model.getStatus() == 20) {   //已填写
                mDownView.setText("查看详情 >");
                mDownView.setTextColor(ResourceUtils.getColor(R.color.blue));
                // Drops the orange background that a status 10 row leaves on a recycled view, so
                // the text reads as a link.
                mDownView.setBackgroundResource(0);
                mDownView.setOnClickListener(mSeeIntentClickListener);
            }
        }
    }

    /**
     * 提交意向
     */
    private View.OnClickListener mAddIntentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set in bindModel; a click before any bind does nothing.
            Object obj = v.getTag(R.id.tag);
            if (obj instanceof CertItemModel) {
                CertItemModel model = (CertItemModel) obj;
                EasyOpenUtil.open(getContext(), AddIntentActivity.class, model.getId());
            }
        }
    };

    /**
     * 查看意向详情
     */
    private View.OnClickListener mSeeIntentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag(R.id.tag);
            if (obj instanceof CertItemModel) {
                CertItemModel model = (CertItemModel) obj;
                EasyOpenUtil.open(getContext(), CertIntentDetailActivity.class, model.getId());
            }
        }
    };
}
