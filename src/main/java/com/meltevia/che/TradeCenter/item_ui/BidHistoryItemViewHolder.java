/*
 * Renders one entry of a bid history list from JSON. BidHistoryItemModel.parserList and
 * parserModel turn a JSON array into models. The holder then binds a model's thumbnail, title, up
 * to two tags, end time, status, price, location and rank into the row. Each bind stores the model
 * as the row view's tag under R.id.tag, and a click on the row goes to the shared
 * CommonListener.tradeItemClickListener set in the constructor.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.json.ParserMethod;
import com.meltevia.che.AppCommon.CommonListener;
import com.meltevia.che.AppCommon.util.ImageOperateUtil;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidHistoryItemViewHolder extends ViewHolder {

    private TextView     mTitleView;
    private ImageView    mCarImage;
    private TextView     mTag1View;
    private TextView     mTag2View;
    private TextView     mEndTimeView;
    private TextView     mStatusView;
    private TextView     mPriceView;
    private TextView     mLocationNameView;
    private TextView     mLevelView;

    public BidHistoryItemViewHolder(View itemView) {
        super(itemView);
        mCarImage = findViewById(R.id.iv_img);
        mTitleView = findViewById(R.id.tv_title);
        mTag1View = findViewById(R.id.tv_tag1);
        mTag2View = findViewById(R.id.tv_tag2);
        mEndTimeView = findViewById(R.id.tv_time);
        mStatusView = findViewById(R.id.tv_status);
        mPriceView = findViewById(R.id.tv_price);
        mLocationNameView = findViewById(R.id.tv_location_name);
        mLevelView = findViewById(R.id.tv_level);
        // The same static listener serves every row; the per-row data is attached in bindModel as
        // the view tag.
        itemView.setOnClickListener(CommonListener.tradeItemClickListener);
    }

    @Override
    protected void bindModel(int position, Object item) {
        BidHistoryItemModel model = (BidHistoryItemModel) item;
        // The tag is replaced on every bind, so after recycling it refers to the item now shown.
        itemView.setTag(R.id.tag, model);
        LoadImageAgent.xUtils().load(model.iconurl)
                .resizeFitPX(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT)
                .centerCrop()
                .placeholder(R.drawable.default_thumbnail)
                .error(R.drawable.default_thumbnail)
                .into(mCarImage);
        mTitleView.setText(model.title);
        // Both tag chips are tinted blue on every bind; SRC_IN keeps the background drawable's
        // alpha and paints its visible area in the given color.
        mTag1View.setTextColor(ResourceUtils.getColor(R.color.blue));
        mTag1View.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue),
                PorterDuff.Mode.SRC_IN);
        mTag2View.setTextColor(ResourceUtils.getColor(R.color.blue));
        mTag2View.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue),
                PorterDuff.Mode.SRC_IN);
        // tagList must be non-null here, which parserModel guarantees only when it is given a
        // non-null JSONObject.
        if (model.tagList.size() > 0) {
            mTag1View.setText(model.tagList.get(0));
            mTag1View.setVisibility(View.VISIBLE);
        }
        else {
            mTag1View.setVisibility(View.GONE);
        }
        // Tags beyond the second are not shown; for example, a tag value of "a,b,c" displays a and
        // b.
        if (model.tagList.size() > 1) {
            mTag2View.setText(model.tagList.get(1));
            mTag2View.setVisibility(View.VISIBLE);
        }
        else {
            mTag2View.setVisibility(View.GONE);
        }
        // Formatting with "%s" yields the string itself, or the text "null" when endtimes is null.
        mEndTimeView.setText(String.format(Locale.CHINA, "%s", model.endtimes));
        mStatusView.setText(model.bidStatus);
        mPriceView.setText(model.tenderprice);
        mLocationNameView.setText(model.curlocation);
        mLevelView.setText(model.carrank);
        // SRC mode paints the whole drawable area blue and ignores its own transparency, unlike
        // the SRC_IN used for the tag chips.
        mLevelView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue),
                PorterDuff.Mode.SRC);
    }

    public static class BidHistoryItemModel {
        public String       bidStatus;
        public String       carrank;
        public String       curlocation;
        public String       endtimes;
        public String       iconurl;
        public String       id;
        public String       registerlocation;
        public String       status;
        public List<String> tagList;
        public String       title;
        public String       tenderprice;

        @ParserMethod
        public static List<BidHistoryItemModel> parserList(JSONArray array) {
            List<BidHistoryItemModel> list = new ArrayList<>();
            int count = array == null ? 0 : array.length();
            for (int i = 0; i < count; i++) {
                list.add(parserModel(array.optJSONObject(i)));
            }
            return list;
        }

        @ParserMethod
        public static BidHistoryItemModel parserModel(JSONObject jsonObject) {
            BidHistoryItemModel model = new BidHistoryItemModel();
            if (jsonObject != null) {
                model.bidStatus = ParserUtil.getString(jsonObject, "bidStatus");
                model.carrank = ParserUtil.getString(jsonObject, "carrank");
                model.curlocation = ParserUtil.getString(jsonObject, "curlocation");
                model.endtimes = ParserUtil.getString(jsonObject, "endtimes");
                model.iconurl = ParserUtil.getString(jsonObject, "iconurl");
                model.id = ParserUtil.getString(jsonObject, "id");
                model.registerlocation = ParserUtil.getString(jsonObject, "registerlocation");
                model.status = ParserUtil.getString(jsonObject, "status");
                String tag = ParserUtil.getString(jsonObject, "tag");
                model.tagList = new ArrayList<>();
                // The comma-separated tag is split in order: "a,b" gives [a, b], and "a,,b" keeps
                // an empty middle entry. A missing or empty tag leaves the list empty.
                if (!TextUtils.isEmpty(tag)) {
                    Collections.addAll(model.tagList, tag.split(","));
                }
                model.title = ParserUtil.getString(jsonObject, "title");
                model.tenderprice = ParserUtil.getString(jsonObject, "tenderpriceStr");
            }
            return model;
        }
    }
}
