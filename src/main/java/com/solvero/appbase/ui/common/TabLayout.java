/*
 * Horizontal tab bar bound to a ViewPager: setupViewPager builds one equal-width text tab per
 * adapter page, titled by getPageTitle, and keeps the highlight on the pager's selected page.
 * Tapping a tab first asks the optional ItemClickedListener, which can consume the tap, and
 * otherwise switches the pager. The child views are expected to be the TextView tabs built here.
 */
package com.solvero.appbase.ui.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltevia.che.R;

/**
 * 底部标签栏：每页一个标签（文字取 PagerAdapter.getPageTitle），点击切换页面，滑动时标签跟随
 */
public class TabLayout extends LinearLayout {

    public interface ItemClickedListener {

        /**
         * @return true 表示已处理，不切换页面
         */
        boolean onItemClick(int position);

    }

    private ViewPager mViewPager;

    private ItemClickedListener mItemClickedListener;

    public TabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItemClickedListener(ItemClickedListener listener) {
        mItemClickedListener = listener;
    }

    public void setupViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Old tabs are dropped so a second call rebuilds the bar; with no adapter the bar stays
        // empty.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            addView(createTab(i, adapter.getPageTitle(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Highlights the current page at once, since no page change is reported for it.
        selectTab(viewPager.getCurrentItem());
    }

    public void setCurrentPosition(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        // Also highlighted directly, so the bar updates when no pager is bound.
        selectTab(position);
    }

    private View createTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(15);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a listener that returns true for position 2 leaves both the page and
                // the highlight as they were.
                if (mItemClickedListener != null && mItemClickedListener.onItemClick(position)) {
                    return;
                }
                setCurrentPosition(position);
            }
        });
        return tab;
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds only while every child is a tab from createTab.
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.base_tab_selected : R.color.base_tab_normal));
        }
    }

}
