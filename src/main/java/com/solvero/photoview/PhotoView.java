/*
 * An ImageView whose constructor creates a PhotoViewAttacher, and that attacher registers itself
 * in mAttacher. The overrides send scale types other than MATRIX to the attacher. They also ask it
 * to rebuild its matrices whenever the drawable or the view size changes.
 */
package com.solvero.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片：双击放大/还原、双指缩放、放大后拖动，由它的 PhotoViewAttacher 负责；
 * 设置的 ScaleType 是图片未缩放时的显示方式
 */
public class PhotoView extends ImageView {

    // 最近一个附着到本控件的 PhotoViewAttacher
    PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not kept in a local, because the attacher's constructor stores itself in mAttacher and
        // installs the touch listener.
        new PhotoViewAttacher(this);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX always goes to ImageView, because the attacher sets it itself in update. Before
        // the attacher exists, every type goes to ImageView.
        if (mAttacher != null && scaleType != ScaleType.MATRIX) {
            mAttacher.setScaleType(scaleType);
        } else {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this before the attacher exists, hence the null check.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes how the image fits, so update rebuilds the fit and resets the zoom.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
