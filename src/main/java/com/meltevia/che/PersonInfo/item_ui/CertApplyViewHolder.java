/*
 * Shows one certificate application as a list row. bindModel fills the car thumbnail and the text
 * fields from a CertItemModel. It then uses the model's status to choose which of the two action
 * buttons appear, with what text, style and click listener. Both buttons carry the bound model as
 * a view tag, so the three shared listeners read it back on click and open their screen with the
 * model's id. Views are looked up once in the constructor and restyled on every bind, so each
 * status branch resets what an earlier row on a recycled view may have changed.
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
import com.meltevia.che.PersonInfo.cert_manager.AddCustomApplyActivity;
import com.meltevia.che.PersonInfo.cert_manager.AddThirdApplyActivity;
import com.meltevia.che.PersonInfo.cert_manager.CertApplyDetailActivity;
import com.meltevia.che.PersonInfo.cert_manager.CertApplyProcedureActivity;
import com.meltevia.che.R;

public class CertApplyViewHolder extends ViewHolder {
    private ImageView mImageView;
    private TextView mCarRank;      //车辆等级
    private TextView mTitle;        //标题
    private TextView mTime;         //时间
    private TextView mMoney;        //金额
    private TextView mUserRank;     //用户排名
    /**
     * Upper action button, used only for the procedure link in statuses 10 and 20.
     */
    private TextView mUpView;
    /**
     * Lower action button: a solid orange submit button in status 10, a plain detail link in
     * status 30, hidden in status 20.
     */
    private TextView mDownView;

    public CertApplyViewHolder(View itemView) {
        super(itemView);
        mImageView = findViewById(R.id.iv_img);
        mCarRank = findViewById(R.id.tv_rank);
        mTitle = findViewById(R.id.tv_title);
        mTime = findViewById(R.id.tv_time);
        mMoney = findViewById(R.id.tv_money);
        mUserRank = findViewById(R.id.tv_user_rank);
        mUpView = findViewById(R.id.tv_up);
        mDownView = findViewById(R.id.tv_down);
    }

    @Override
    protected void bindModel(int position, Object object) {
        super.bindModel(position, object);
        if (object instanceof CertItemModel) {
            CertItemModel model = (CertItemModel) object;
            // Loads the icon URL at the shared car-thumbnail size, cropped to fill; the default
            // thumbnail shows while loading and if loading fails.
            LoadImageAgent.xUtils().load(model.getIconurl())
                    .resizeFitPX(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT)
                    .centerCrop()
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(mImageView);
            mCarRank.setText(model.getCarrank());
            mTitle.setText(model.getTitle());
            mTime.setText(model.getSignedTime());
            mMoney.setText(model.getBargainPrice());
            mUserRank.setText(model.getRank());
            // The listeners are shared by every row, so the model rides on each button to tell
            // them which row was tapped.
            mUpView.setTag(R.id.tag, model);
            mDownView.setTag(R.id.tag, model);

            // Status 10 shows both buttons; a status other than 10, 20 or 30 changes neither
            // button, leaving them as the previous bind set them.
            if (model.getStatus() == 10) {    //未填写
                mUpView.setVisibility(View.VISIBLE);
                mDownView.setVisibility(View.VISIBLE);
                mUpView.setText("预留手续 >");
                mUpView.setTextColor(ResourceUtils.getColor(R.color.blue));
                // Clears any background so the text reads as a plain link.
                mUpView.setBackgroundResource(0);
                mUpView.setOnClickListener(mCertProcedureClickListener);
                mDownView.setText("提交申请");
                mDownView.setTextColor(ResourceUtils.getColor(R.color.white));
                // Puts back the button background, which a status 30 row on this recycled view
                // removes, and colours it orange.
                mDownView.setBackgroundResource(R.drawable.cert_btn_bg);
                mDownView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC_OVER);
                mDownView.setOnClickListener(mAddApplyClickListener);
            } else if (model.getStatus() == 20) {   //已填写
                // Status 20 keeps only the procedure link.
                mUpView.setVisibility(View.VISIBLE);
                mDownView.setVisibility(View.GONE);
                mUpView.setText("预留手续 >");
                mUpView.setTextColor(ResourceUtils.getColor(R.color.blue));
                mUpView.setBackgroundResource(0);
                mUpView.setOnClickListener(mCertProcedureClickListener);
            } else if (model.getStatus() == 30) {   //已结束
                // Status 30 keeps only the detail link, on the lower button.
                mUpView.setVisibility(View.GONE);
                mDownView.setVisibility(View.VISIBLE);
                mDownView.setText("查看详情 >");
                mDownView.setTextColor(ResourceUtils.getColor(R.color.blue));
                // Drops the orange button background that a status 10 row leaves on this recycled
                // view.
                mDownView.setBackgroundResource(0);
                mDownView.setOnClickListener(mSeeApplyClickListener);
            }
        }
    }

    /**
     * 提交申请
     */
    private View.OnClickListener mAddApplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the model stored at bind time; a view without one does nothing.
            Object obj = v.getTag(R.id.tag);
            if (obj instanceof CertItemModel) {
                CertItemModel model = (CertItemModel) obj;
                // Without a finish time the form gets an empty string, not whatever the JSON field
                // held.
                String finishTime = "";
                if (model.hasFinishTime) {
                    finishTime = model.finishTime;
                }
                // Transfer type 10 opens the self-handled form and 20 the dealer form; any other
                // value opens nothing.
                if (model.getTransferType() == 10) {    //自己办理
                    EasyOpenUtil.open(getContext(), AddCustomApplyActivity.class, model.getId(), finishTime);
                } else if (model.getTransferType() == 20) {    //转车商办理
                    EasyOpenUtil.open(getContext(), AddThirdApplyActivity.class, model.getId(), finishTime);
                }
            }
        }
    };

    /**
     * 证件流程预留手续
     */
    private View.OnClickListener mCertProcedureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag(R.id.tag);
            if (obj instanceof CertItemModel) {
                CertItemModel model = (CertItemModel) obj;
                EasyOpenUtil.open(getContext(), CertApplyProcedureActivity.class, model.getId());
            }
        }
    };

    /**
     * 查看详情
     */
    private View.OnClickListener mSeeApplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag(R.id.tag);
            if (obj instanceof CertItemModel) {
                CertItemModel model = (CertItemModel) obj;
                EasyOpenUtil.open(getContext(), CertApplyDetailActivity.class, model.getId());
            }
        }
    };
}
