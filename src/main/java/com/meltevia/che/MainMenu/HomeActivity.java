/*
 * Hosts the app's four main tabs in a ViewPager driven by a custom TabLayout. Tab index 3 requires
 * a saved login: tapping it without one opens LoginActivity, and a matching OK result seen in
 * onResume then switches to that tab. Tab jumps requested while the screen is in the background
 * are stored in a static field and applied on the next onResume. On each page change, every
 * BaseFragment held by the fragment manager is told the new position and the current fragment. On
 * create, the screen also fetches a server notice and opens DisclaimerActivity when the notice has
 * content.
 */
package com.meltevia.che.MainMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.base.BaseFragment;
import com.solvero.appbase.ui.base.DetailPageFragment;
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
import com.meltevia.che.AppCommon.easy_open.EasyResult;
import com.meltevia.che.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 主页面
 */
@EasyOpenAnn(
        activityTitle = "车开新二手车"
)
public class HomeActivity extends BaseActivity {

    /**
     * Index of the auction tab, for callers of setTabPosition.
     */
    public static final int TAB_POSITION_AUCTION = 1;
    /**
     * Pending tab index; -1 means no jump is pending. Being static, it is shared by all instances
     * and survives the activity being recreated.
     */
    private static int sNeedJumpPosition = -1;
    /**
     * Holds the request code returned when the tab tap opens login, so onResume can match the
     * result to that request.
     */
    private static int sLoginActivityRequestCode;


    private MyPagerAdapter mAdapter;
    private TabLayout mTabLayout;
    private FragmentManager mFragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // With four pages and a limit of 4, every tab stays created, so switching tabs does not
        // destroy fragments.
        viewPager.setOffscreenPageLimit(4);
        mFragmentManager = getSupportFragmentManager();
        mAdapter = new MyPagerAdapter(mFragmentManager);
        viewPager.setAdapter(mAdapter);

        mTabLayout = findViewById(R.id.tab_layout);
        mTabLayout.setItemClickedListener(new TabLayout.ItemClickedListener() {
            @Override
            public boolean onItemClick(int currentIndex) {
                // Tapping index 3 without a saved login opens login instead. The request code is
                // kept so onResume can tell this result apart from others. Returning true stops
                // the tab from switching.
                if (currentIndex == 3 && LoginModel.load() == null) {
                    sLoginActivityRequestCode = EasyOpenUtil.open(thisActivity(), LoginActivity.class);
                    return true;
                }
                return false;
            }
        });
        mTabLayout.setupViewPager(viewPager);
        
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //通知所有的Fragment页面状态发生切换
                List<Fragment> fragments = mFragmentManager.getFragments();
                // The current fragment is found by the tag its FragmentPagerAdapter gives it.
                Fragment currentFragment = mFragmentManager.findFragmentByTag(
                        "android:switcher:" + R.id.viewpager + ":" + position);
                // Every BaseFragment in the manager is notified, not just the visible one.
                // currentFragment is null if no fragment carries that tag yet.
                if (fragments != null && !fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        if (fragment != null && fragment instanceof BaseFragment) {
                            ((BaseFragment) fragment).onPageSelected(position, currentFragment);
                        }
                    }
                }
            }
        });
        //来一波免责申明
        requestDisclaimerInfo();
    }

    /**
     * When isForground() is true, the tab switches at once and any stale pending jump is dropped.
     * Otherwise the position waits for onResume.
     */
    public void setTabPosition(int position) {
        if (isForground()) {
            //当前可见，直接刷新
            sNeedJumpPosition = -1;
            mTabLayout.setCurrentPosition(position);
        } else {
            sNeedJumpPosition = position;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //检查登录状态，如果完成登录，直接打开对应页签
        EasyResult easyResult = EasyOpenUtil.getResult(LoginActivity.class);
        // All three checks must pass, so a login finished from some other caller does not trigger
        // the jump. clear() stops a later resume from jumping again on the same result.
        if (easyResult != null && easyResult.isOk() && easyResult.isRequest(sLoginActivityRequestCode)) {
            easyResult.clear();
            sNeedJumpPosition = 3;
        }
        //检查是否需要跳转到指定页签
        if (sNeedJumpPosition != -1) {
            // A pending jump is applied once and then reset, whether it came from a login result
            // or from setTabPosition.
            mTabLayout.setCurrentPosition(sNeedJumpPosition);
            sNeedJumpPosition = -1;
        }
    }


    /**
     * 获取公告内容
     */
    private void requestDisclaimerInfo() {
        HttpCallBackListener callBackListener = new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                if (data != null) {
                    String id = ParserUtil.getString(data, "id");
                    String title = ParserUtil.getString(data, "title");
                    String content = ParserUtil.getString(data, "content");
                    String okText = ParserUtil.getString(data, "ok_text");
                    // A notice with empty content is not shown at all. A missing title or button
                    // text falls back to a default.
                    if (!TextUtils.isEmpty(content)) {
                        title = TextUtils.isEmpty(title) ? "公告" : title;
                        okText = TextUtils.isEmpty(okText) ? "我知道了" : okText;
                        // Newlines become HTML breaks, so "a\nb" turns into "a<br />b" before it
                        // is passed to DisclaimerActivity along with the id.
                        content = content.replaceAll("\n", "<br />");
                        DisclaimerActivity.openActivity(HomeActivity.this, title, content, okText, id);
                    }
                }
            }

            // A failed request is ignored, and no notice is shown.
            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {

            }
        };
        HttpClient.post(HttpParamsUtil.disclaimer(), callBackListener);
    }


    @Override
    public boolean isHomeActivity() {
        return true;
    }



    private static class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 match getCount() and the titles in getPageTitle. The null default
            // is never reached while the count stays at 4.
            DetailPageFragment fragment;
            switch (position) {
                case 0:
                    fragment = CarsShowFragment.newInstance();
                    break;
                case 1:
                    fragment = AuctionFragment.newInstance();
                    break;
                case 2:
                    fragment = TradeFragment.newInstance();
                    break;
                case 3:
                    fragment = MyFragment.newInstance();
                    break;
                default:
                    fragment = null;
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
                case 0:
                    return "参拍";
                case 1:
                    return "竞价";
                case 2:
                    return "交易";
                case 3:
                    return "我的";
            }
            return null;
        }
    }



}
