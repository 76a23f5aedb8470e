package com.solvero.photoview;

import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放（此版本只设置显示方式）
 */
public class PhotoViewAttacher {

    private final ImageView mImageView;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

}
