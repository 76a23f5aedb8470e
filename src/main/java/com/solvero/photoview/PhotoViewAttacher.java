/*
 * Adds zoom and pan to an ImageView by combining two matrices. The base matrix fits the drawable
 * according to the chosen scale type; the user matrix holds zoom and pan. Their product is set as
 * the image matrix. Double tap, pinch and scroll all change the user matrix and then go through
 * apply, which limits the translation before drawing. update rebuilds the base matrix and resets
 * the user matrix, so a change of size, drawable or scale type drops the current zoom. Whether the
 * parent may take over the gesture is decided on each ACTION_DOWN and again when a scroll stops at
 * an edge.
 */
package com.solvero.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放：双击在 1 倍和 2.5 倍间切换、双指缩放（1 到 3 倍）、放大后拖动（不拖出边界，
 * 拖到左右边缘时把手势交还给外层的 ViewPager）。setScaleType 设置未缩放时的显示方式，并还原缩放
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private static final float MIN_SCALE = 1f;
    /**
     * Double tap goes to this level from anywhere below it, and back to MIN_SCALE from this level
     * or above.
     */
    private static final float MID_SCALE = 2.5f;
    /**
     * Only the pinch handler enforces this upper bound.
     */
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    // 按 ScaleType 把图片放进控件的矩阵
    private final Matrix mBaseMatrix = new Matrix();
    // 用户的缩放和拖动
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch space for the base matrix followed by the user matrix, rebuilt on every apply.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // Registering with a PhotoView lets its drawable, size and scale-type hooks reach this
        // attacher.
        if (imageView instanceof PhotoView) {
            ((PhotoView) imageView).mAttacher = this;
        }
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 0.01 margin absorbs float error, so a scale of 2.4999 counts as already at
                // MID_SCALE and goes back to 1.
                float target = getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
                // Scaling by target over current lands exactly on the target, centred on the tap.
                // For example, from 1 the factor is 2.5, and from 2.5 it is 0.4.
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float before = values()[Matrix.MTRANS_X];
                // The detector reports distance as old position minus new, so the content moves by
                // the negated value.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                // 已拖到左右边缘（横向没能再动）时让 ViewPager 翻页
                if (Math.abs(values()[Matrix.MTRANS_X] - before) < Math.abs(distanceX) - 0.5f) {
                    allowParentIntercept(true);
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Limits the step so the result stays within 1 to 3. For example, at scale 2.8 a
                // factor of 1.2 is cut to 3/2.8 ≈ 1.07.
                float factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                zoomBy(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // A PhotoView has no size yet at this point, so the base matrix stays identity until
        // onSizeChanged calls update again.
        update();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        // update clears the user matrix, so changing the scale type also resets the zoom.
        update();
    }

    /**
     * 按当前图片和控件大小重算显示矩阵，缩放还原
     */
    void update() {
        // Set on every call because the image matrix only takes effect in MATRIX mode. PhotoView
        // passes MATRIX straight to ImageView, so this does not loop back here.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable d = mImageView.getDrawable();
        // These sizes exclude padding, while apply later clamps against the full view size.
        float vw = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float vh = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // Without a drawable of known size, such as one reporting -1, or without a laid-out view,
        // the base matrix stays identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            RectF src = new RectF(0, 0, dw, dh), dst = new RectF(0, 0, vw, vh);
            switch (mScaleType) {
                case CENTER:
                    // CENTER does not scale. For example, a 200×100 image in a 400×400 view is
                    // shifted by (100, 150).
                    mBaseMatrix.postTranslate((vw - dw) / 2, (vh - dh) / 2);
                    break;
                case CENTER_CROP:
                case CENTER_INSIDE:
                    // For a 200×100 image in a 400×400 view, CENTER_CROP takes max(2, 4) = 4 and
                    // crops the overflow. CENTER_INSIDE takes min(1, 2) = 1, because it never
                    // enlarges.
                    float s = mScaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(vw / dw, vh / dh)
                            : Math.min(1f, Math.min(vw / dw, vh / dh));
                    mBaseMatrix.postScale(s, s);
                    mBaseMatrix.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2);
                    break;
                case FIT_START:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                default:
                    // Every other type, FIT_CENTER and MATRIX included, gets a centred fit.
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        apply();
    }

    /**
     * 相对未缩放时的倍数
     */
    public float getScale() {
        // The user matrix's X scale equals the zoom, because only uniform scales and translations
        // are applied to it.
        float[] v = new float[9];
        mSuppMatrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 放大时先由图片拖动，未放大时 ViewPager 照常翻页
            allowParentIntercept(getScale() <= MIN_SCALE + 0.01f);
        }
        // Both detectors see every event, and the scale detector sees it first.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Consuming every event keeps the following MOVE and UP events coming here. It also means
        // the view's own click handling never runs.
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Scaling about the focus keeps that point fixed on screen until apply corrects the
        // position.
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    private void allowParentIntercept(boolean allow) {
        ViewParent parent = mImageView.getParent();
        if (parent != null) {
            // Inverted because the parent API takes a flag that disallows interception.
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    /**
     * A fresh copy on each call, so it reflects the latest change.
     */
    private float[] values() {
        float[] v = new float[9];
        mSuppMatrix.getValues(v);
        return v;
    }

    /**
     * 不让图片拖出控件：比控件小的方向居中，比控件大的方向边缘不离开控件边缘
     */
    private void apply() {
        Drawable d = mImageView.getDrawable();
        // Clamping needs the drawable's bounds; without a drawable only the plain product is set
        // below.
        if (d != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // rect now holds the image's bounds within the view, after the fit and the user's zoom
            // and pan.
            mDrawMatrix.mapRect(rect);
            float vw = mImageView.getWidth(), vh = mImageView.getHeight();
            // Example with a view 400 wide: an 800-wide image at left 50 gets dx -50; one whose
            // right edge sits at 350 gets +50. A 300-wide image at left 0 gets +50, which centres
            // it.
            float dx = rect.width() <= vw ? (vw - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < vw ? vw - rect.right : 0;
            float dy = rect.height() <= vh ? (vh - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < vh ? vh - rect.bottom : 0;
            // The correction goes into the user matrix, so the next gesture starts from the
            // clamped position.
            mSuppMatrix.postTranslate(dx, dy);
        }
        // Rebuilt because the product computed above is out of date once the user matrix has
        // moved.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }
}
