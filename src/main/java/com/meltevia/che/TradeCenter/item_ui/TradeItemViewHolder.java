/*
 * Binds one trade record to a list row: a car thumbnail, level, status, title, up to two tags, and
 * a set of price, rank, time and action views whose content depends on the record's status code.
 * The status codes come from TradeMenuViewHolder's constants. bindModel first fills the fields
 * common to every row. It then switches on statuscode to decide which price view, rank badge,
 * transfer line and action button are visible and what each says. The action buttons and the row
 * itself hand clicks to shared static listeners in CommonListener.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.meltevia.che.AppCommon.CommonListener;
import com.meltevia.che.AppCommon.util.ImageOperateUtil;
import com.meltevia.che.R;

import java.util.Locale;

public class TradeItemViewHolder extends ViewHolder {
    private ImageView mCarImageView;
    private TextView mLevelView;
    private TextView mStatusView;
    private TextView mTitleView;
    private TextView mTag1View;
    private TextView mTag2View;
    private TextView mTimeView;
    private TextView mPriceView;
    private TextView mPrice2View;
    private TextView mRankView;
    private TextView mOkView;
    private TextView mCancelView;
    private TextView mTransferShowView;

    /**
     * Views are looked up once here and reused on every bind. The row's click listener is fixed
     * here because it is one shared static listener that does not depend on the bound data.
     */
    public TradeItemViewHolder(View itemView) {
        super(itemView);

        mCarImageView = findViewById(R.id.iv_img);
        mLevelView = findViewById(R.id.tv_level);
        mStatusView = findViewById(R.id.tv_status);
        mTitleView = findViewById(R.id.tv_title);
        mTag1View = findViewById(R.id.tv_tag1);
        mTag2View = findViewById(R.id.tv_tag2);
        mTimeView = findViewById(R.id.tv_time);
        mPriceView = findViewById(R.id.tv_price);
        mPrice2View = findViewById(R.id.tv_price2);
        mRankView = findViewById(R.id.tv_rank);
        mOkView = findViewById(R.id.tv_ok);
        mCancelView = findViewById(R.id.tv_cancel);
        mTransferShowView = findViewById(R.id.tv_transfer_show);

        itemView.setOnClickListener(CommonListener.tradeItemClickListener);
    }

    @Override
    protected void bindModel(int position, Object data) {
        // The shared listeners get only the clicked View in onClick, so the model is stored under
        // R.id.tag on the row and on both action buttons for them to read back.
        itemView.setTag(R.id.tag, data);
        mOkView.setTag(R.id.tag, data);
        mCancelView.setTag(R.id.tag, data);

        // data must be a TradeItemModel, or this cast throws ClassCastException.
        TradeItemModel model = (TradeItemModel) data;
        // The same default thumbnail serves as both placeholder and error image, so a failed load
        // looks the same as one still in progress.
        LoadImageAgent.xUtils().load(model.iconurl)
                .resizeFitPX(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT)
                .centerCrop()
                .placeholder(R.drawable.default_thumbnail)
                .error(R.drawable.default_thumbnail)
                .into(mCarImageView);

        mLevelView.setText(model.carrank);
        // PorterDuff SRC replaces the background's pixels with solid blue, so the level badge is
        // tinted no matter what colour its drawable had.
        mLevelView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
        mStatusView.setText(model.statusname);

        mTitleView.setText(model.title);
        mTag1View.setTextColor(ResourceUtils.getColor(R.color.white));
        // SRC_OUT draws the blue only where the background drawable is transparent. The tag's own
        // shape therefore sets where the white text sits against the blue.
        mTag1View.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_OUT);
        mTag2View.setTextColor(ResourceUtils.getColor(R.color.white));
        mTag2View.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_OUT);

        // tagList must be non-null. With no tags both tag views are hidden, with one tag only the
        // first is shown, and from the third tag on the rest are ignored.
        if (model.tagList.size() > 0) {
            mTag1View.setText(model.tagList.get(0));
            mTag1View.setVisibility(View.VISIBLE);
        } else {
            mTag1View.setVisibility(View.GONE);
        }
        if (model.tagList.size() > 1) {
            mTag2View.setText(model.tagList.get(1));
            mTag2View.setVisibility(View.VISIBLE);
        } else {
            mTag2View.setVisibility(View.GONE);
        }
        // The transfer branch shrinks the rank text; every other row shows it at 12.
        mRankView.setTextSize(12);

        // Rows are recycled, so every branch sets the visibility of the ok, cancel, price, price2,
        // rank, transfer and time views and the status colour. A branch that skipped one would
        // show whatever the previous row left there. A listener is attached to mOkView only in the
        // branches that make it visible. No branch clears the listener where the button is hidden.
        switch (model.statuscode) {
            case TradeMenuViewHolder.CODE_CONFIRM:
                // When waitConfirmPrice() is false, both buttons are hidden and no listener is
                // changed.
                if (model.waitConfirmPrice()) {
                    mOkView.setVisibility(View.VISIBLE);
                    mOkView.setText("确认价格");
                    mOkView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);
                    // The same mOkView carries a different listener per status, so it has to be
                    // reassigned on each bind rather than once in the constructor.
                    mOkView.setOnClickListener(CommonListener.confirmBidClickListener);
                    mCancelView.setVisibility(View.VISIBLE);
                    mCancelView.setOnClickListener(CommonListener.cancelBidClickListener);
                } else {
                    mOkView.setVisibility(View.GONE);
                    mCancelView.setVisibility(View.GONE);
                }

                mRankView.setVisibility(View.GONE);
                mPrice2View.setVisibility(View.GONE);
                mPriceView.setVisibility(View.VISIBLE);
                mPriceView.setText(model.tenderprice);
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);

                mTransferShowView.setVisibility(View.GONE);

                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(model.endtimes);
                break;
            case TradeMenuViewHolder.CODE_CONTRACT:
            case TradeMenuViewHolder.CODE_CONTRACT_SUCCESS:
                mOkView.setVisibility(View.GONE);
                mCancelView.setVisibility(View.GONE);
                // A sequence of zero or less means there is no ranking and the badge is hidden.
                // For example, 3 gives the text "第3名" in blue.
                if (model.tenderpricesequence <= 0) {
                    mRankView.setVisibility(View.GONE);
                } else {
                    mRankView.setVisibility(View.VISIBLE);
                    mRankView.setTextColor(ResourceUtils.getColor(R.color.blue));
                    mRankView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
                    mRankView.setText(String.format(Locale.CHINA, "第%d名", model.tenderpricesequence));
                }
                mPrice2View.setVisibility(View.GONE);
                mPriceView.setVisibility(View.VISIBLE);
                mPriceView.setText(model.tenderprice);
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
                mTransferShowView.setVisibility(View.GONE);

                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(model.endtimes);
                break;
            case TradeMenuViewHolder.CODE_PAY:
                mOkView.setVisibility(View.VISIBLE);
                mCancelView.setVisibility(View.GONE);
                mOkView.setText("立即付款");
                mOkView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);
                mOkView.setOnClickListener(CommonListener.payClickListener);
                mPrice2View.setVisibility(View.GONE);
                mPriceView.setVisibility(View.VISIBLE);
                // In the payment state the shown price is bargainPrice, while the confirm,
                // contract and success states show tenderprice.
                mPriceView.setText(model.bargainPrice);
                if (model.tenderpricesequence <= 0) {
                    mRankView.setVisibility(View.GONE);
                } else {
                    mRankView.setVisibility(View.VISIBLE);
                    mRankView.setTextColor(ResourceUtils.getColor(R.color.blue));
                    mRankView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
                    mRankView.setText(String.format(Locale.CHINA, "第%d名", model.tenderpricesequence));
                }
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);
                mTransferShowView.setVisibility(View.GONE);

                // INVISIBLE rather than GONE keeps the time view's space in the layout when there
                // is no signing time, so neighbouring views do not shift.
                if (TextUtils.isEmpty(model.signedtime)) {
                    mTimeView.setVisibility(View.INVISIBLE);
                } else {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(String.format(Locale.CHINA, "%s签约", model.signedtime));
                }
                break;
            case TradeMenuViewHolder.CODE_TRANSFER:
                mCancelView.setVisibility(View.GONE);
                // The upload button appears only when the transfer is the user's own and no
                // certificate has been uploaded yet. Otherwise the row has no action button.
                if (model.isSelfTransfer() && !model.hasUploadTransfer()) {
                    mOkView.setVisibility(View.VISIBLE);
                    mOkView.setText("上传凭证");
                    mOkView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);
                    mOkView.setOnClickListener(CommonListener.uploadTransferCerClickListener);
                } else {
                    mOkView.setVisibility(View.GONE);
                }
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
                // The transfer and return states show the price in mPrice2View instead of
                // mPriceView, with the transfer line visible alongside.
                mPrice2View.setVisibility(View.VISIBLE);
                mPrice2View.setText(model.tenderprice);
                mPriceView.setVisibility(View.GONE);

                mTransferShowView.setVisibility(View.VISIBLE);
                mTransferShowView.setText(model.transfercarshow);
                // This icon is set on a recycled view, so the return branch has to clear it
                // explicitly.
                mTransferShowView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.mipmap.icon_cert), null, null, null);
                mTransferShowView.setCompoundDrawablePadding(DimenUtils.dp2px(3));

                //过户剩余时间
                mRankView.setVisibility(View.VISIBLE);
                mRankView.setTextSize(10);
                // Math.abs makes the day count positive in both wordings. For example, with
                // transfercarcountdown -4 and transfercardelayed true, the orange text is "超期4天".
                // With 6 and false, the blue text is "剩余6天". Only the flag picks the wording and
                // colour, not the sign.
                if (model.transfercardelayed) {
                    mRankView.setTextColor(ResourceUtils.getColor(R.color.orange));
                    mRankView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC_IN);
                    mRankView.setText(String.format(Locale.CHINA, "超期%d天", Math.abs(model.transfercarcountdown)));
                } else {
                    mRankView.setTextColor(ResourceUtils.getColor(R.color.blue));
                    mRankView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
                    mRankView.setText(String.format(Locale.CHINA, "剩余%d天", Math.abs(model.transfercarcountdown)));
                }

                if (TextUtils.isEmpty(model.signedtime)) {
                    mTimeView.setVisibility(View.INVISIBLE);
                } else {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(String.format(Locale.CHINA, "%s签约", model.signedtime));
                }
                break;
            case TradeMenuViewHolder.CODE_RETURN:
                mCancelView.setVisibility(View.GONE);
                // The confirm button shows only while hadBalance() is false, and then carries
                // confirmPriceClickListener.
                if (model.hadBalance()) {
                    mOkView.setVisibility(View.GONE);
                } else {
                    mOkView.setVisibility(View.VISIBLE);
                    mOkView.setText("确认对帐");
                    mOkView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);
                    mOkView.setOnClickListener(CommonListener.confirmPriceClickListener);
                }

                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);
                mPrice2View.setVisibility(View.VISIBLE);
                mPrice2View.setText(model.tenderprice);
                mPriceView.setVisibility(View.GONE);

                mTransferShowView.setVisibility(View.VISIBLE);
                SpannableStringBuilder ssb;
                // Both prefixes are two characters long, so a span starting at index 2 colours
                // just balanceStr orange. For "退费" followed by balanceStr, indices 0–1 keep the
                // default colour and 2 through the end turn orange. EXCLUSIVE_INCLUSIVE lets the
                // colour extend to text appended at the end.
                if (model.balance > 0) {
                    ssb = new SpannableStringBuilder(String.format(Locale.CHINA, "退费%s", model.balanceStr));
                    ssb.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)), 2, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else if (model.balance < 0) {
                    ssb = new SpannableStringBuilder(String.format(Locale.CHINA, "欠款%s", model.balanceStr));
                    ssb.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)), 2, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    // A zero balance leaves the transfer view visible but empty.
                    ssb = new SpannableStringBuilder("");
                }
                mTransferShowView.setText(ssb);
                // The certificate icon and padding set by the transfer branch are removed here,
                // because this view may have last been bound to a transfer row.
                mTransferShowView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mTransferShowView.setCompoundDrawablePadding(0);

                mRankView.setVisibility(View.GONE);

                if (TextUtils.isEmpty(model.signedtime)) {
                    mTimeView.setVisibility(View.INVISIBLE);
                } else {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(String.format(Locale.CHINA, "%s签约", model.signedtime));
                }
                break;
            case TradeMenuViewHolder.CODE_FAILURE:
                mCancelView.setVisibility(View.GONE);
                mOkView.setVisibility(View.GONE);
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
                mPrice2View.setVisibility(View.GONE);
                mPriceView.setVisibility(View.GONE);
                mPriceView.setVisibility(View.GONE);
                mTransferShowView.setVisibility(View.GONE);
                mRankView.setVisibility(View.GONE);

                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(model.endtimes);
                break;
            case TradeMenuViewHolder.CODE_SUCCESS:
                mCancelView.setVisibility(View.GONE);
                mOkView.setVisibility(View.GONE);
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);
                mPrice2View.setVisibility(View.GONE);
                mPriceView.setVisibility(View.VISIBLE);
                mPriceView.setText(model.tenderprice);
                mTransferShowView.setVisibility(View.GONE);
                mRankView.setVisibility(View.GONE);

                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(model.endtimes);
                break;
            case TradeMenuViewHolder.CODE_AUCTIONING:
                mCancelView.setVisibility(View.GONE);
                mOkView.setVisibility(View.GONE);
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
                mPrice2View.setVisibility(View.GONE);
                mPriceView.setVisibility(View.GONE);
                mRankView.setVisibility(View.GONE);

                mTransferShowView.setVisibility(View.GONE);

                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(model.endtimes);
                break;
            // Any status code not matched above, including null-free unknown strings, falls here.
            // The rank badge is reused to show carrank in blue at the default 12 size.
            default:
                mCancelView.setVisibility(View.GONE);
                mOkView.setVisibility(View.GONE);
                mPrice2View.setVisibility(View.GONE);
                mPriceView.setVisibility(View.GONE);
                // For an unknown code, the rank view shows carrank in place of a sequence number.
                mRankView.setVisibility(View.VISIBLE);
                mRankView.setText(model.carrank);
                mRankView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
                mRankView.setTextSize(12);
                mRankView.setTextColor(ResourceUtils.getColor(R.color.blue));
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
                mTransferShowView.setVisibility(View.GONE);

                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(model.endtimes);
                break;
        }

    }
}
