/*
 * Binds one auction car model into its row and defines the model types that the car lists parse
 * from server JSON. The holder keeps the bound model, so updateTime can later refresh only the
 * time text of a row already on screen. The model's resttime is the single value read by both the
 * time display and the ended check. parserList turns each array element into a model through
 * parserModel, so list positions match array positions one to one.
 */
package com.meltevia.che.CarsShow.item_ui;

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

/**
 * 竞拍车辆的一行：图片、标题（未读为黑色，已读为灰色）、评级、两个标签、起拍价、所在地、剩余时间。
 * 点击标为已读并打开车辆详情（CommonListener.auctionCarItemClickListener）
 */
public class AuctionCarItemViewHolder extends ViewHolder {

    private ImageView mCarImage;
    private TextView mTitleView;
    private TextView mLevelView;
    private TextView mTag1View;
    private TextView mTag2View;
    private TextView mPriceView;
    private TextView mLocationNameView;
    private TextView mTimeView;
    private BaseCarItemModel mModel;

    public AuctionCarItemViewHolder(View itemView) {
        super(itemView);
        mCarImage = findViewById(R.id.iv_img);
        mTitleView = findViewById(R.id.tv_title);
        mLevelView = findViewById(R.id.tv_level);
        mTag1View = findViewById(R.id.tv_tag1);
        mTag2View = findViewById(R.id.tv_tag2);
        mPriceView = findViewById(R.id.tv_price);
        mLocationNameView = findViewById(R.id.tv_location_name);
        mTimeView = findViewById(R.id.tv_time);
        itemView.setOnClickListener(CommonListener.auctionCarItemClickListener);
    }

    @Override
    protected void bindModel(int position, Object model) {
        mModel = (BaseCarItemModel) model;
        // The current model is stored on the view on every bind, so a recycled row carries its own
        // model and not the previous one.
        itemView.setTag(R.id.tag, mModel);
        LoadImageAgent.xUtils().load(ImageOperateUtil.thumbCarCommonImg(mModel.iconurl))
                .resizeFitPX(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT)
                .centerCrop()
                .placeholder(R.drawable.default_thumbnail)
                .error(R.drawable.default_thumbnail)
                .into(mCarImage);
        mTitleView.setText(mModel.title);
        // The color is set on every bind because rows are recycled; a gray color left over from a
        // read car would otherwise show on an unread one.
        mTitleView.setTextColor(ResourceUtils.getColor(mModel.readed ? R.color.gray : R.color.black));
        mLevelView.setText(mModel.carrank);
        // A null or empty rank hides the view instead of leaving a blank badge.
        mLevelView.setVisibility(TextUtils.isEmpty(mModel.carrank) ? View.GONE : View.VISIBLE);
        // With no tags both views are hidden, with one tag only the first is shown, and tags after
        // the second are never shown; the texts are also reset so a recycled row drops stale tags.
        mTag1View.setVisibility(mModel.tagList.size() > 0 ? View.VISIBLE : View.GONE);
        mTag1View.setText(mModel.tagList.size() > 0 ? mModel.tagList.get(0) : "");
        mTag2View.setVisibility(mModel.tagList.size() > 1 ? View.VISIBLE : View.GONE);
        mTag2View.setText(mModel.tagList.size() > 1 ? mModel.tagList.get(1) : "");
        mPriceView.setText(mModel.startprice);
        mLocationNameView.setText(mModel.curlocation);
        updateTime();
    }

    /**
     * 刷新倒计时
     */
    public void updateTime() {
        // carEnd also covers zero or negative values that arrive from the server.
        if (mModel.carEnd()) {
            mTimeView.setText("已结束");
        } else {
            long t = mModel.resttime;
            // Example: a resttime of 3725 gives 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 = 5,
            // shown as 剩余 01:02:05; hours do not wrap, so 90000 seconds shows 25 hours.
            mTimeView.setText(String.format(Locale.CHINA, "剩余 %02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60));
        }
    }

    public static class BaseCarItemModel {
        public String id;
        public boolean readed;
        public String title;
        public String iconurl;
        public String carrank;
        public String curlocation;
        public String startprice;
        /**
         * Starts as an empty list, so bindModel can call size() without a null check even on
         * models that parserModel did not build.
         */
        public List<String> tagList = new ArrayList<>();
        // 距竞拍结束的秒数，由 SocketIOHandler 每秒减一
        public long resttime;

        /**
         * 竞拍是否已结束
         */
        public boolean carEnd() {
            return resttime <= 0;
        }
    }

    public static class CarsShowCarModel extends BaseCarItemModel {

        @ParserMethod
        public static CarsShowCarModel parserModel(JSONObject json) {
            CarsShowCarModel model = new CarsShowCarModel();
            model.id = ParserUtil.getString(json, "id");
            model.readed = ParserUtil.getBoolean(json, "readed");
            model.title = ParserUtil.getString(json, "title");
            model.iconurl = ParserUtil.getString(json, "iconurl");
            model.carrank = ParserUtil.getString(json, "carrank");
            model.curlocation = ParserUtil.getString(json, "curlocation");
            // The price is taken from the server's preformatted string field and is shown as is.
            model.startprice = ParserUtil.getString(json, "startpriceStr");
            // A missing field or a null json gives 0, so such a car counts as ended straight away.
            model.resttime = json == null ? 0 : json.optLong("resttime");
            // "国五,一手车" 拆为标签
            String tag = ParserUtil.getString(json, "tag");
            if (!TextUtils.isEmpty(tag)) {
                // split keeps empty pieces in the middle but drops trailing ones, so "a,,b" gives
                // three tags with an empty one in the middle, while "a,b," gives two.
                Collections.addAll(model.tagList, tag.split(","));
            }
            return model;
        }

        @ParserMethod
        public static List<CarsShowCarModel> parserList(JSONArray json) {
            List<CarsShowCarModel> list = new ArrayList<>();
            // A null array gives an empty list.
            int len = (json == null) ? 0 : json.length();
            for (int i = 0; i < len; ++i) {
                list.add(parserModel(json.optJSONObject(i)));
            }
            return list;
        }
    }
}
