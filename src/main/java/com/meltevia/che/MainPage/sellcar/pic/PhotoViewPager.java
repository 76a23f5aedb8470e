/*
 * A ViewPager whose touch interception behaves exactly like the base class, except that an
 * IllegalArgumentException raised while deciding is caught.
 */
package com.meltevia.che.MainPage.sellcar.pic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览的 ViewPager（页面为可缩放的 PhotoView）
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false on the exception means the pager does not take over this event. The
        // child page keeps the gesture instead of the exception propagating out of touch dispatch.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 双指缩放时抬起一根手指，ViewPager 会按已失效的手指下标取坐标（pointerIndex out of range）
            return false;
        }
    }
}
