/*
 * Hosts three estimate-detail pages in a ViewPager with three TextView tabs above it, starting on
 * the middle page. Tab clicks and swipes both lead to setTabPositionChecked, which marks exactly
 * one tab selected. onPageSelected also tells every BaseFragment held by the fragment manager
 * which position is now current, passing the fragment at that position when it exists.
 * MyPagerAdapter builds a new fragment for each position the pager asks for.
 */
package com.meltevia.che.MainPage.estimate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.base.BaseFragment;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.R;

import java.util.List;

/**
 * 估价详情
 */
@EasyOpenAnn(activityTitle = "估价详情")
public class EstimateDetailActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager mFragmentManager;   //创建Fragment管理对象
    private MyPagerAdapter mAdapter;
    private ViewPager viewPager;

    private TextView Tab01;
    private TextView Tab02;
    private TextView Tab03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_estimate_detail_page);
        setBackEvent();

        viewPager = findViewById(R.id.viewpager);
        // With three pages, a limit of 3 keeps every page's fragment alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        mFragmentManager = getSupportFragmentManager();

        mAdapter = new MyPagerAdapter(mFragmentManager);
        viewPager.setAdapter(mAdapter);


        Tab01 = findViewById(R.id.Tab01);
        Tab02 = findViewById(R.id.Tab02);
        Tab03 = findViewById(R.id.Tab03);

        Tab01.setOnClickListener(this);
        Tab02.setOnClickListener(this);
        Tab03.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe selects the page too, so the tab highlight follows it here.
                setTabPositionChecked(position);
                // This list comes from the activity's own fragment manager, so every BaseFragment
                // it holds is told, whether or not it is a page of this pager.
                List<Fragment> fragmentList = mFragmentManager.getFragments();
                // The selected page is found by the tag its FragmentPagerAdapter gives it; it is
                // null while that page has not been created yet.
                Fragment newFragment = mFragmentManager.findFragmentByTag(
                        "android:switcher:" + R.id.viewpager + ":" + position);
                if (fragmentList != null && !fragmentList.isEmpty()) {
                    for(Fragment fg : fragmentList) { //通知所有BaseFragment当前选中的页面
                        if(fg!=null && fg instanceof BaseFragment) {
                            ((BaseFragment) fg).onPageSelected(position, newFragment);
                        }
                    }
                }
            }
        });

        // Runs after the listener is attached, so a page change caused by the default selection
        // can still reach the fragments.
        setDefaultShowFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Must run after setContentView, since iv_back is looked up in the content view and pressing
     * it finishes the activity.
     */
    public void setBackEvent() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
    /**
     * 设置默认选中Fragment
     */
    public void setDefaultShowFragment() {
        // Position 1 is the middle tab, Tab02.
        setTabPositionChecked(1);
        // Setting item 1 on a fresh pager may not fire onPageSelected, so the tab is set here too.
        viewPager.setCurrentItem(1);
    }

    /**
     * 选中标题
     */
    public void setTabPositionChecked(int position) {
        // Positions other than 0, 1 and 2 fall through every case and leave the tab states
        // unchanged.
        switch (position) {
            case 0:
                Tab01.setSelected(true);
                Tab02.setSelected(false);
                Tab03.setSelected(false);
                break;
            case 1:
                Tab01.setSelected(false);
                Tab02.setSelected(true);
                Tab03.setSelected(false);
                break;
            case 2:
                Tab01.setSelected(false);
                Tab02.setSelected(false);
                Tab03.setSelected(true);
                break;
        }
    }



    @Override
    public void onClick(View v) {
        // Each tab sets its highlight first and then moves the pager; when the page actually
        // changes, onPageSelected sets the same highlight again.
        switch (v.getId()) {
            case R.id.Tab01:
                setTabPositionChecked(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.Tab02:
                setTabPositionChecked(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.Tab03:
                setTabPositionChecked(2);
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Static so it holds no reference to the activity; the fragment manager keeps the created
     * fragments, tagged by pager id and position.
     */
    private static class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for positions outside 0 to 2; getCount returning 3 keeps the pager from
            // asking for those.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = EstimateDetailTab01Fragment.newInstance();
                    break;
                case 1:
                    fragment = EstimateDetailTab02Fragment.newInstance();
                    break;
                case 2:
                    fragment = EstimateDetailTab03Fragment.newInstance();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and in setTabPositionChecked.
            return 3;
        }
    }
}
