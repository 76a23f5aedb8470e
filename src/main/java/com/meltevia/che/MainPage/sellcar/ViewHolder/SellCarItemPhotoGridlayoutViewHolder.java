/*
 * Builds a grid of car photo cells from the image list of a bound SellCarItemPhotoGridlayoutModel,
 * one cell per CarImageModel, each cell an image above a caption. bindModel stores the model and
 * its Context, then initPhotoGridLayout clears the GridLayout and adds one view per image from
 * createPhotoItemView. Each cell's position is saved as a view tag. Tapping an image reads that
 * tag back and opens CarPicShowActivity with the full image list and the tapped index. The nested
 * model class adds a Context and a selection index to SellCarItemDetailModel and parses it from
 * JSON.
 */
package com.meltevia.che.MainPage.sellcar.ViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.MainPage.sellcar.model.CarImageModel;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemDetailModel;
import com.meltevia.che.MainPage.sellcar.pic.CarPicShowActivity;
import com.meltevia.che.MainPage.utils.PublicMethod;
import com.meltevia.che.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellCarItemPhotoGridlayoutViewHolder extends ViewHolder{
    /**
     * Last bound model; the click listener reads its image list when the tap happens, not when the
     * cell was built.
     */
    private SellCarItemPhotoGridlayoutModel mModel;
    /**
     * Shared by every photo cell, so the tapped cell is told apart only by the position stored
     * under R.id.tag.
     */
    protected View.OnClickListener mPlusImageClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer position set in createPhotoItemView; it matches the index
            // into the model's carImages list.
            int index = (int)v.getTag(R.id.tag);
            if (mModel != null) {
                // A fresh detail model carries only the image list, so the opened page receives
                // the images and nothing else from this listing.
                SellCarItemDetailModel detailModel = new SellCarItemDetailModel();
                detailModel.setCarImages(mModel.getCarImages());
                EasyOpenUtil.open(mViewHolderContext, CarPicShowActivity.class,
                        JsonUtil.parse2HashMapOrArrayList(detailModel), index);
            }
        }
    };
    /**
     * Taken from the model in bindModel rather than from itemView, and used by the listener to
     * start the activity.
     */
    private Context mViewHolderContext;
    private GridLayout mPhotosGridLayout;
    public SellCarItemPhotoGridlayoutViewHolder(View itemView) {
        super(itemView);
        mPhotosGridLayout= findViewById(R.id.gl_photos_container);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // The cast assumes the adapter pairs this holder only with
        // SellCarItemPhotoGridlayoutModel; any other type throws ClassCastException.
        mModel = (SellCarItemPhotoGridlayoutModel) model;
        mViewHolderContext=mModel.getContext();
        Log.e("PhotoLayoutViewHolder= ","进入");
        initPhotoGridLayout(mModel.getContext(),mModel.getCarImages());
    }
    protected void initPhotoGridLayout(Context context,List<CarImageModel> carImages){
        Log.e("carImages= ",""+(carImages == null ? 0 : carImages.size()));
        int count = carImages == null ? 0 : carImages.size();
        // Clears the cells from any earlier bind; without it a rebound holder would keep old
        // photos and add new ones after them.
        mPhotosGridLayout.removeAllViews();
        // A null list gives count 0, so the grid is left empty; every image is loaded as a remote
        // URL here.
        for (int i = 0; i < count; i++) {
            mPhotosGridLayout.addView(createPhotoItemView(context, i, carImages.get(i).getUrl(), carImages.get(i).getDes(), true));
        }
    }
    /**
     * Builds one grid cell: a RelativeLayout with the image aligned to the top and the caption
     * aligned to the bottom, sized for a two-column layout by the parity of position.
     */
    protected View createPhotoItemView(Context context, int position,String filePath,String title, boolean isRemote) {
        boolean hasImage = !TextUtils.isEmpty(filePath);
        int hMargin = DimenUtils.getDimension(R.dimen.pic_horizontal_margin);
        int vMargin = DimenUtils.getDimension(R.dimen.pic_vertical_margin);
        int nameTopMargin = DimenUtils.getDimension(R.dimen.pic_name_top_margin);
        int namePadding = DimenUtils.getDimension(R.dimen.pic_name_padding);
        int ibSize = DimenUtils.getDimension(R.dimen.pic_name_drawable_size);
        int ibLeftMargin = DimenUtils.getDimension(R.dimen.pic_name_drawable_left_margin);
        int imgWidth = DimenUtils.getDimension(R.dimen.thumb_img_width);
        int imgHeight = DimenUtils.getDimension(R.dimen.thumb_img_height);
        RelativeLayout rl = new RelativeLayout(context);
        // two columns per row, keeping the thumbnail aspect ratio
        final int width = (DimenUtils.getScreenWidth() - 3 * hMargin) / 2;
        // The ratio is scaled by 1000 to keep precision in integer math, e.g. screen 1080 and
        // hMargin 20 give width (1080-60)/2 = 510, and imgWidth 160 with imgHeight 120 gives
        // 750*510/1000 = 382.
        final int height = (imgHeight * 1000 / imgWidth) * width / 1000;
        ImageView im = new ImageView(context);
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(width, height);
        // Even positions are the left column and get a left margin; odd positions sit right of it
        // with only a top margin.
        if (position % 2 == 0) {
            imgParams.setMargins(hMargin, hMargin, 0, 0);
        } else {
            imgParams.setMargins(0, hMargin, 0, 0);
        }
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (position % 2 == 0) {
            textParams.setMargins(hMargin, hMargin, 0, 0);
        } else {
            textParams.setMargins(0, hMargin, 0, 0);
        }
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        im.setLayoutParams(imgParams);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Both views carry the position so the shared listener can recover which image was tapped.
        im.setTag(R.id.tag, position);
        textView.setTag(R.id.tag, position);
        // With an empty path the image shows a background drawable centered and gets no click
        // listener.
        if (!hasImage) {
            im.setBackgroundResource(R.drawable.car_item_tag_bg);
            im.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            im.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // isRemote picks loading by URL string or by local File; both use the same crop, size
            // and fallback drawables.
            if(isRemote){
                Log.e("filePath= ",""+filePath);
                LoadImageAgent.xUtils().load(filePath).centerCrop().resizeFitDP(width, height)
                        .placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(im);
            }else {
                LoadImageAgent.xUtils().load(new File(filePath)).centerCrop().resizeFitDP(width, height)
                        .placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(im);
            }
            // Only cells that actually have an image path open the full-screen viewer.
            im.setOnClickListener(mPlusImageClickedListener);
        }
        textView.setText(title);
        textView.setBackgroundColor(ResourceUtils.getColor(R.color.text_pic_name_bg));
        textView.setTextColor(ResourceUtils.getColor(R.color.white));
        // getDimensionPixelOffset returns pixels, so the size unit must be COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.pic_name_text_size));
        textView.setPadding(0, namePadding, 0, namePadding);
        rl.addView(im);
        rl.addView(textView);
        GridLayout.LayoutParams itemParams = new GridLayout.LayoutParams();
        // The left cell also reserves the gap between columns: with width 510 and hMargin 20 cells
        // are 550 and 530, summing to 1080, the screen width.
        if (position % 2 == 0) {
            itemParams.width = width + 2 * hMargin;
        } else {
            itemParams.width = width + hMargin;
        }
        final int lineCount = PublicMethod.getTextLineCount();
        // The caption height is measured for the title over PublicMethod's line count and added to
        // the image height so the bottom-aligned caption fits under the image.
        final float maxLineHeight = PublicMethod.getMaxLineHeight(context,textView,title, Integer.MIN_VALUE, lineCount);
        itemParams.height = height + (int) maxLineHeight;
        rl.setLayoutParams(itemParams);
        return rl;
    }
    /**
     * Adds a Context and a selection index to the detail model so the holder can get a Context
     * from what it is bound to.
     */
    public static class SellCarItemPhotoGridlayoutModel extends SellCarItemDetailModel{
        /**
         * Reset after every successful parse in parserModel, so a parsed model carries the
         * caller's Context.
         */
        private Context mContext;
        private int selectIndex =0;
        public SellCarItemPhotoGridlayoutModel(Context context){
            mContext=context;
        }

        public Context getContext() {
            return mContext;
        }

        public void setContext(Context context) {
            mContext = context;
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }

        /**
         * Returns null for an empty string or when Gson throws; the exception is swallowed.
         */
        public static SellCarItemPhotoGridlayoutModel parse(String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    return GsonUtil.getGson().fromJson(data, SellCarItemPhotoGridlayoutModel.class);
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * 解析Model类
         */
        @ParserMethod
        public static SellCarItemPhotoGridlayoutModel parserModel(JSONObject json,Context context) {
            // Returns an empty model when json is null or cannot be parsed.
            SellCarItemPhotoGridlayoutModel model = new SellCarItemPhotoGridlayoutModel(context); //无对象返回空对象，方便调用者少做判空处理
            if (json != null) {
                // The object is turned back into a string and parsed by Gson instead of being read
                // field by field.
                SellCarItemPhotoGridlayoutModel parsed = SellCarItemPhotoGridlayoutModel.parse(json.toString());
                if (parsed != null) {
                    model = parsed;
                    // Parsing builds the object through Gson, so the Context passed in is set
                    // afterward.
                    model.setContext(context);
                }
            }
            return model;
        }

        /**
         * 解析Model列表类
         */
        @ParserMethod
        public static List<SellCarItemPhotoGridlayoutModel> parserList(JSONArray json,Context context) {
            // The result has one entry per array element; a non-object element gives null from
            // optJSONObject and so an empty model.
            List<SellCarItemPhotoGridlayoutModel> list = new ArrayList<>();
            int len = (json == null) ? 0 : json.length();
            for (int i = 0; i < len; ++i) {
                list.add(SellCarItemPhotoGridlayoutModel.parserModel(json.optJSONObject(i),context));
            }
            return list;
        }
    }
}
