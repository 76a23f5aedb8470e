/*
 * Shows one or two remote photos side by side in a detail-page row. The constructor sizes both
 * image views once from the screen width. bindModel always loads pic1 and loads pic2 only when it
 * is non-empty, hiding the second slot otherwise. PhotoModel carries the two URLs and is built
 * through createModel.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.meltevia.che.R;

public class AssignCertDetailPhotoViewHolder extends ViewHolder {
    /**
     * Decode size given to resize for both loads, set once when the class loads and separate from
     * the on-screen size computed in the constructor.
     */
    private static int width = DimenUtils.dp2px(240);
    private static int height = DimenUtils.dp2px(180);
    private ImageView mPic1View;
    private ImageView mPic2View;

    public AssignCertDetailPhotoViewHolder(View itemView) {
        super(itemView);
        // Splits the width left after the horizontal margin and two 12dp gaps between two
        // pictures, with integer division truncating. For example, a 1080px screen, a 48px margin
        // and 36px per gap give (1080-48-72)/2 = 480px wide and 480*3/4 = 360px high, which is a
        // 4:3 ratio.
        int picWidth = (DimenUtils.getScreenWidth() - DimenUtils.getDimension(R.dimen.horizontal_margin) - DimenUtils.dp2px(12)*2)/2;
        int picHeight = picWidth*3/4;
        mPic1View = findViewById(R.id.iv_pic1);
        mPic1View.getLayoutParams().width = picWidth;
        mPic1View.getLayoutParams().height = picHeight;
        mPic2View = findViewById(R.id.iv_pic2);
        mPic2View.getLayoutParams().width = picWidth;
        mPic2View.getLayoutParams().height = picHeight;
    }

    @Override
    protected void bindModel(int position, Object item) {
        PhotoModel model = (PhotoModel) item;
        LoadImageAgent.xUtils().load(model.pic1)
                .resize(width, height)
                .centerCrop()
                .placeholder(R.drawable.default_thumbnail)
                .error(R.drawable.default_thumbnail)
                .into(mPic1View);
        if (TextUtils.isEmpty(model.pic2)) {
            // INVISIBLE rather than GONE keeps the second slot's space in the layout.
            mPic2View.setVisibility(View.INVISIBLE);
        }
        else {
            // Visibility is set back explicitly because a reused holder may have hidden this view
            // for an earlier item.
            mPic2View.setVisibility(View.VISIBLE);
            LoadImageAgent.xUtils().load(model.pic2)
                    .resize(width, height)
                    .centerCrop()
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(mPic2View);
        }
    }

    public static class PhotoModel {
        public String pic1;
        public String pic2;

        public static PhotoModel createModel(String pic1, String pic2) {
            PhotoModel model = new PhotoModel();
            model.pic1 = pic1;
            model.pic2 = pic2;
            return model;
        }
    }
}
