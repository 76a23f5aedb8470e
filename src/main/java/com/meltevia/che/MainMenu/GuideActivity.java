/*
 * Shows a full-screen, five-page swipeable guide. A pager adapter inflates one layout per page,
 * and a page-change listener marks the dot for the selected page as activated. Every touch is also
 * fed to a gesture detector in dispatchTouchEvent. A leftward fling on the last page opens the
 * login screen and finishes the guide. The button on the last page opens the home screen and
 * finishes the guide.
 */
package com.meltevia.che.MainMenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.Account.LoginActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.R;

/**
 * 引导页
 */
@EasyOpenAnn(
        activityTitle = "引导页"
)
public class GuideActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    private ViewPager mGuideViewPager;
    private LinearLayout mDotContainer;
    private GuidePageAdapter mGuidePageAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(true);
        setContentView(R.layout.activity_guide);
        mGuideViewPager = findViewById(R.id.vp_guide);
        mGuidePageAdapter = new GuidePageAdapter();
        mGuideViewPager.setAdapter(mGuidePageAdapter);

        mGestureDetector = new GestureDetector(this,this);
        mDotContainer = findViewById(R.id.ll_dot_container);

        // ViewPager reports only later page changes to its listeners, so the listener is called
        // once by hand to activate the first dot.
        mPageChangeListener.onPageSelected(0);
        mGuideViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    private GestureDetector mGestureDetector;

    /**
     * 页面切换的监听
     */
    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            // Each dot child is activated only when its index equals the selected position. If the
            // container has fewer children than there are pages, later pages show no active dot.
            int count = mDotContainer.getChildCount();
            for (int i = 0; i < count; i++){
                mDotContainer.getChildAt(i).setActivated( i == position);
            }
        }
    };
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is reached only for events no child view consumed; dispatchTouchEvent already gives
        // the detector every event.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here does not stop fling detection, because dispatchTouchEvent feeds the
        // detector the whole gesture anyway.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the last page counts; with getCount() of 5, that is index 4.
        if (mGuideViewPager.getCurrentItem() == mGuidePageAdapter.getCount() - 1) {
            // A positive difference means the finger moved left; starting at x=600 and ending at
            // 400 gives 200, which is over 120, so login opens. Velocity is not checked.
            if (e1.getX() - e2.getX() > 120) {
                goLogin();
                return true;
            }
        }
        return false;
    }

    private void goLogin() {
        EasyOpenUtil.open(this, LoginActivity.class);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a qualifying fling makes the detector return true. That event is then turned into a
        // cancel before the views see it, so the pager drops the drag instead of acting on the
        // release.
        if (mGestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * pager的适配器
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // This count must match the switch in instantiateItem, whose default case builds the
            // fifth page.
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            View view;
            switch (position){
                case 0:
                    view = createPage0(context);
                    break;
                case 1:
                    view = createPage1(context);
                    break;
                case 2:
                    view = createPage2(context);
                    break;
                case 3:
                    view = createPage3(context);
                    break;
                default:
                    view = createPage4(context);
                    break;
            }
            // MATCH_PARENT for width and height, so each page fills the pager.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast holds because the key object is the page view.
            container.removeView((View) object);
        }

        private  View createPage0(Context context){
            // Inflating with no parent ignores the layout root's own size params; instantiateItem
            // sets the size when it adds the view.
            return LayoutInflater.from(context).inflate(R.layout.guide_1_layout,null, false);
        }
        private  View createPage1(Context context){
            return LayoutInflater.from(context).inflate(R.layout.guide_2_layout,null, false);
        }
        private  View createPage2(Context context){
            return LayoutInflater.from(context).inflate(R.layout.guide_3_layout,null, false);
        }
        private  View createPage3(Context context){
            return LayoutInflater.from(context).inflate(R.layout.guide_4_layout,null, false);
        }
        private  View createPage4(Context context){
            View view = LayoutInflater.from(context).inflate(R.layout.guide_5_layout,null, false);
            view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing after the open keeps Back from returning to the guide.
                    EasyOpenUtil.open(thisActivity(), HomeActivity.class);
                    finish();
                }
            });
            return view;
        }
    }
}
