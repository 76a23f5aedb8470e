/*
 * Runs a full-screen, five-page welcome pager with a row of indicator dots, then moves on to
 * another screen. The pager adapter inflates one layout per position, and the page-change listener
 * activates the dot whose index matches the selected page. A GestureDetector sees every touch
 * before the pager does. A leftward fling on the last page opens the login screen, and the button
 * on that page opens the home screen; both paths finish this activity, so pressing back does not
 * return to the guide.
 */
package com.meltevia.che.MainPage;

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

@EasyOpenAnn(activityTitle = "引导页")
public class GuideActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    private ViewPager mGuideViewPager;
    private LinearLayout mDotContainer;
    private GestureDetector mGestureDetector;
    private GuidePageAdapter mGuidePageAdapter;

    /**
     * Activates exactly the child whose index equals the page and deactivates the rest. If the
     * container has fewer children than there are pages, no dot lights up for the later pages.
     */
    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            int dotCount = mDotContainer.getChildCount();
            for (int i = 0; i < dotCount; i++) {
                mDotContainer.getChildAt(i).setActivated(i == position);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(true);
        setContentView(R.layout.activity_guide);

        mGuideViewPager = findViewById(R.id.vp_guide);
        mGuidePageAdapter = new GuidePageAdapter();
        mGuideViewPager.setAdapter(mGuidePageAdapter);
        mGestureDetector = new GestureDetector(this, this);

        mDotContainer = findViewById(R.id.ll_dot_container);

        // Called by hand for page 0, because adding the listener does not report the page that is
        // already selected. The call must come after mDotContainer is assigned.
        mPageChangeListener.onPageSelected(0);
        mGuideViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a fling on the last page counts: lastIndex is 5 - 1 = 4, and the finger must travel
        // more than 120 pixels to the left. For example, x1 = 600 and x2 = 450 give 150 and open
        // login, while a rightward fling gives a negative difference and is ignored; velocity is
        // not checked.
        int current = mGuideViewPager.getCurrentItem();
        int lastIndex = mGuidePageAdapter.getCount() - 1;
        float x1 = e1.getX();
        float x2 = e2.getX();
        if (current == lastIndex && x1 - x2 > 120.0f) {
            goLogin();
            return true;
        }
        return false;
    }

    private void goLogin() {
        EasyOpenUtil.open(this, LoginActivity.class);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event reaches the detector before the pager. When the detector reports it handled a
        // gesture, the event becomes ACTION_CANCEL so the pager drops the gesture instead of also
        // scrolling. Every other listener method here returns false, so this happens only for the
        // last-page fling that opens login.
        if (mGestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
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

    /**
     * Pages are built fresh whenever the pager asks for them and removed in destroyItem. Positions
     * 0 to 3 map to guide layouts 1 to 4, and any other position, which with getCount of 5 is only
     * 4, gets the final page.
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            View v = null;
            switch (position) {
                case 0:
                    v = createPage0(context);
                    break;
                case 1:
                    v = createPage1(context);
                    break;
                case 2:
                    v = createPage2(context);
                    break;
                case 3:
                    v = createPage3(context);
                    break;
                default:
                    v = createPage4(context);
                    break;
            }
            // The pages are inflated without a parent, so the MATCH_PARENT params given here are
            // what size them to fill the pager.
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private View createPage0(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.guide_1_layout, null, false);
        }

        private View createPage1(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.guide_2_layout, null, false);
        }

        private View createPage2(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.guide_3_layout, null, false);
        }

        private View createPage3(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.guide_4_layout, null, false);
        }

        private View createPage4(Context context) {
            View v = LayoutInflater.from(context).inflate(R.layout.guide_5_layout, null, false);
            v.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the home screen and finishes, so the last page leaves the guide either
                    // through this button or through the fling to login.
                    EasyOpenUtil.open(thisActivity(), HomeActivity.class);
                    finish();
                }
            });
            return v;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, exactly as instantiateItem returns it.
            return view == object;
        }
    }
}
