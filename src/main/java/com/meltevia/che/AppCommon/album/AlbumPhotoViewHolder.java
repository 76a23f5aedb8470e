/*
 * Binds one album row. It loads the image file as an 80×80 dp centre-cropped thumbnail with a
 * default placeholder, shows the file name, and shows or hides a check mark from the model's flag.
 * PhotoModel is the row data that AlbumActivity creates and then flips on each tap.
 */
package com.meltevia.che.AppCommon.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.meltevia.che.R;

import java.io.File;

/**
 * 相册里的一张图片：缩略图、文件名、是否选中
 */
public class AlbumPhotoViewHolder extends ViewHolder {

    private ImageView mImageView;
    private TextView mNameView;
    private TextView mCheckView;

    public AlbumPhotoViewHolder(View itemView) {
        super(itemView);
        mImageView = findViewById(R.id.iv_img);
        mNameView = findViewById(R.id.tv_name);
        mCheckView = findViewById(R.id.tv_check);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // The cast assumes only PhotoModel rows are mapped to this holder.
        PhotoModel photo = (PhotoModel) model;
        File file = new File(photo.path);
        LoadImageAgent.xUtils().load(file).resizeFitDP(80, 80).centerCrop()
                .placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(mImageView);
        mNameView.setText(file.getName());
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
        // the mark is toggled.
        mCheckView.setVisibility(photo.checked ? View.VISIBLE : View.INVISIBLE);
    }

    public static class PhotoModel {
        public final String path;
        /**
         * checked is mutable: the activity's click handler flips it before the row is redrawn.
         */
        public boolean checked;

        public PhotoModel(String path, boolean checked) {
            this.path = path;
            this.checked = checked;
        }
    }
}
