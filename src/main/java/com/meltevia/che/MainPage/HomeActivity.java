/*
 * Hosts the main screen: a ViewPager of four pages built by MyPagerAdapter and driven by a
 * TabLayout, plus a static reference that other code can use to reach the live screen. onCreate
 * wires the pager, the tabs and the listeners, then posts a request for a notice and opens
 * DisclaimerActivity when the reply carries content. A tab jump requested while the screen is not
 * in the foreground is parked in a static field and applied in onResume. onResume also shows a
 * pending upgrade prompt once. Each page change is passed to every BaseFragment the fragment
 * manager holds.
 */
package com.meltevia.che.MainPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.base.BaseFragment;
import com.solvero.appbase.ui.common.TabLayout;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.meltevia.che.Account.LoginActivity;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.DisclaimerActivity;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppSetting.UpgradeModel;
import com.meltevia.che.AppSetting.UpgradeUtil;
import com.meltevia.che.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 主页
 */
@EasyOpenAnn(activityTitle = "车开新二手车")
public class HomeActivity extends BaseActivity {
    /**
     * Matches case 1 of MyPagerAdapter.getItem, the page built by EstimateFragment1, so it can be
     * passed to setTabPosition.
     */
    public final static int TAB_POSITION_ESTIMATE = 1;
    /**
     * Holds whatever EasyOpenUtil.open returns when the tab listener opens the login screen; it is
     * static, so it is shared by every instance.
     */
    private static int sLoginActivityRequestCode;
    /**
     * Tab index waiting to be applied, with -1 meaning none. setTabPosition sets it while the
     * screen is not in the foreground, and onResume applies it and resets it to -1.
     */
    private static int sNeedJumpPosition = -1;
    private FragmentManager mFragmentManager;
    /**
     * Set by getInstance to the home screen created last, and cleared when that screen is
     * destroyed.
     */
    public static HomeActivity home;
    /**
     * Last fragment obtained in onTabSelected.
     */
    private Fragment fg;

    private MyPagerAdapter mAdapter;

    /**
     * Stores this instance in the static field home as well as returning it.
     */
    public HomeActivity getInstance() {
        home = this;
        return home;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registers this screen in the static home field at creation, so it can be reached before
        // any other call.
        getInstance();


        viewPager = findViewById(R.id.viewpager);
        // A limit of 4 pages on each side of the current one covers all four pages, so once
        // created none of them is destroyed when the user swipes between tabs.
        viewPager.setOffscreenPageLimit(4);

        mFragmentManager = getSupportFragmentManager();
        this.mAdapter = new MyPagerAdapter(mFragmentManager);
        viewPager.setAdapter(mAdapter);

        this.mTabLayout = findViewById(R.id.tab_layout);
        // A click at position 4 while LoginModel.load() returns null opens the login screen and
        // returns true. Every other click, including position 4 for a saved login, returns false.
        mTabLayout.setItemClickedListener(new TabLayout.ItemClickedListener() {
            @Override
            public boolean onItemClick(int position) {
                if (position == 4 && LoginModel.load() == null) {
                    sLoginActivityRequestCode = EasyOpenUtil.open(thisActivity(), LoginActivity.class);
                    return true;
                }
                return false;
            }
        });
        // Called after the adapter is set, so the pager already has its four pages when the tabs
        // are linked to it.
        mTabLayout.setupViewPager(viewPager);


        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // prevFragment is the page at this position, found by its FragmentPagerAdapter tag.
                List<Fragment> listFragment = mFragmentManager.getFragments();

                // FragmentPagerAdapter tags each page "android:switcher:<view id>:<item id>", and
                // the item id defaults to the position. Selecting position 2 therefore looks up
                // the tag ending in ":2".
                Fragment prevFragment = mFragmentManager.findFragmentByTag(
                        "android:switcher:" + R.id.viewpager + ":" + position);

                if (listFragment != null && !listFragment.isEmpty()) {
                    // Every BaseFragment held by the manager, not only the selected one, gets the
                    // new position and the fragment at it, so each page can tell whether it is the
                    // page now showing.
                    for (Fragment fragment : listFragment) {
                        if (fragment != null && fragment instanceof BaseFragment) {

                            BaseFragment baseFragment = (BaseFragment) fragment;
                            baseFragment.onPageSelected(position, prevFragment);
                            onTabSelected(position);
                        }
                    }
                }
            }
        });
        requestDisclaimerInfo();
    }

    /**
     * Example: called with TAB_POSITION_ESTIMATE while the screen is in the background, this
     * stores 1. The next onResume switches to tab 1 and clears the stored value.
     */
    public void setTabPosition(int position) {
        if (isForground()) {
            sNeedJumpPosition = -1;
            mTabLayout.setCurrentPosition(position);
        } else {
            sNeedJumpPosition = position;
        }
    }


    public TabLayout mTabLayout;
    public ViewPager viewPager;

    @Override
    protected void onResume() {
        super.onResume();

        // The model is cleared before the prompt is shown, so each pending upgrade is shown on one
        // resume only.
        if (UpgradeUtil.sUpgradeModel != null) {
            UpgradeModel model = UpgradeUtil.sUpgradeModel;
            UpgradeUtil.sUpgradeModel = null;
            UpgradeUtil.show(thisActivity(), false, model);
        }

        if (sNeedJumpPosition != -1) {
            mTabLayout.setCurrentPosition(sNeedJumpPosition);
            sNeedJumpPosition = -1;
        }
    }


    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points at this instance, so a newer home screen
        // registered in the meantime stays reachable.
        if (home == this) {
            home = null;
        }
        super.onDestroy();
    }

    /**
     * getItem builds its fragment through newInstance, so fg receives a fresh instance for the
     * position rather than the one the pager displays.
     */
    public void onTabSelected(int position) {
        fg = mAdapter.getItem(position);
        Log.e("position= ", "" + position);
    }

    /**
     * 请求公告并显示
     */
    private void requestDisclaimerInfo() {
        // The notice is opened only on success with a JSON object whose content is non-empty. A
        // missing title falls back to "公告" and a missing button text to "我知道了".
        HttpClient.post(HttpParamsUtil.disclaimer(), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {

                JSONObject obj = result.getDataAsJSONObject();

                if (obj != null) {
                    String id = ParserUtil.getString(obj, "id");
                    String title = ParserUtil.getString(obj, "title");
                    String content = ParserUtil.getString(obj, "content");
                    String btnText = ParserUtil.getString(obj, "ok_text");

                    if (!TextUtils.isEmpty(content)) {
                        if (TextUtils.isEmpty(title)) {
                            title = "公告";
                        }
                        if (TextUtils.isEmpty(btnText)) {
                            btnText = "我知道了";
                        }

                        // Each newline becomes an HTML line-break tag, so "a\nb" is passed on as
                        // "a<br />b".
                        String contents = content.replaceAll("\n", "<br />");

                        DisclaimerActivity.openActivity(HomeActivity.this, title, contents, btnText, id);
                    }
                }
            }

            // A failed notice request is ignored; nothing is shown.
            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {

            }
        });
    }

    @Override
    public boolean isHomeActivity() {
        return true;
    }

    /**
     * Static nested class, so it holds no reference to the activity. getCount, getItem and
     * getPageTitle must agree on the same four positions, 0 to 3.
     */
    private static class MyPagerAdapter extends FragmentPagerAdapter {
        MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position outside 0–3.
            BaseFragment fragment = null;

            switch (position) {
                case 0: // 卖车
                    fragment = SellCarsFragment.newInstance();
                    break;

                case 1: // 估价
                    fragment = EstimateFragment1.newInstance();
                    break;

                case 2: // 门店地址
                    fragment = HomeFragment.newInstance();
                    break;
                case 3: // 我的
                    fragment = MyFragment.newInstance();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: // 卖车
                    return "卖车";
                case 1: // 估价
                    return "估价";
                case 2: // 门店
                    return "门店";

                case 3: //我的
                    return "我的";
            }
            // Positions outside 0–3 have no title.
            return null;
        }
    }

}
