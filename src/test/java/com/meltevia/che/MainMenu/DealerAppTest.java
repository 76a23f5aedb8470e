/*
 * Covers the app's entry points and home screen: the launcher label, splash routing to login or
 * home, the login that opens the four-tab home, tab taps that reload only their own page, the car
 * tab's category bar, and the guide's last page. setUp resets dealer state, so each test sets up
 * any login it needs. mHome holds the home controller when a test builds one, and tearDown
 * destroys it. openHome, page and refreshing find fragments in the home's fragment manager and
 * read their swipe layouts' refresh state.
 */
package com.meltevia.che.MainMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.Account.LoginActivity;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.AppSetting.UpgradeUtil;
import com.meltevia.che.CarsShow.Dealer;
import com.meltevia.che.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DealerAppTest {

    /**
     * Null in tests that never build a home, hence the check in tearDown.
     */
    private ActivityController<HomeActivity> mHome;

    @Before
    public void setUp() {
        DealerSteps.reset();
    }

    /** The home's car tabs let go of the push stand-in, so that pushes reach only the screens of later tests. */
    @After
    public void tearDown() {
        if (mHome != null) {
            mHome.pause().stop().destroy();
        }
    }

    @Test
    public void itsOwnLauncherEntryReachesTheLoginAndALoginTheFourTabs() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        String label = null;
        // Lists only this package's launcher activities and keeps the splash entry's label; if
        // none matches, label stays null and the assertion fails.
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
            if (SplashActivity.class.getName().equals(info.activityInfo.name)) {
                label = info.loadLabel(pm).toString();
            }
        }
        assertEquals("竞价宝", label);

        // Cleared first, so the later hasNew check shows that the splash filled it in.
        UpgradeUtil.sUpgradeModel = null;
        Activity login = AppRunner.launch(SplashActivity.class);
        assertTrue(login instanceof LoginActivity);
        DealerSteps.type(login, R.id.et_mobile, DealerSteps.FULL_PHONE);
        DealerSteps.type(login, R.id.et_password, DealerSteps.FULL_PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        // The login reply arrives asynchronously, so the test waits for the started activity.
        AppRunner.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Built from the login's own intent, so the home sees whatever extras the login set.
        mHome = Robolectric.buildActivity(HomeActivity.class, next).setup().visible();
        HomeActivity home = mHome.get();
        assertTrue(login.isFinishing());
        assertEquals("[参拍, 竞价, 交易, 我的]", AppRunner.visibleTexts(home.findViewById(R.id.tab_layout)).toString());
        assertEquals("浦东鑫达二手车", LoginModel.load().getMerchantName());
        assertFalse(LoginModel.load().isTryAccount());
        // The splash's upgrade check: the stand-in's version is newer than the app's.
        assertTrue(UpgradeUtil.sUpgradeModel.hasNew);
        // The start calibrated the time: a request's auth time is the server's (in seconds), not the time since boot.
        long time = Long.parseLong(HttpParamsUtil.myMore().getParams("time").get(0).getValueStrOrEmpty());
        // The auth time may differ from the test clock by up to 60 seconds.
        assertEquals(System.currentTimeMillis() / 1000, time, 60);
    }

    @Test
    public void withASavedLoginTheSplashStaysTwoSecondsThenOpensHome() {
        // With a saved login the splash goes to home, not to the login screen.
        DealerSteps.login(DealerSteps.FULL_PHONE, DealerSteps.FULL_PASSWORD);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1500 ms nothing has started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Another 600 ms makes 2100 ms, past the two-second delay, so home is started.
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void myTabWithoutALoginAsksForOneAndOpensOnceLoggedIn() {
        mHome = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        HomeActivity home = mHome.get();
        AppRunner.takeNotice(home);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        // Tapping the fourth tab, 我的, without a login keeps the pager on page 0.
        assertEquals(0, pager.getCurrentItem());

        LoginActivity login = DealerSteps.next(home, LoginActivity.class);
        // Pausing plays the home going below the login screen.
        mHome.pause();
        DealerSteps.type(login, R.id.et_mobile, DealerSteps.FULL_PHONE);
        DealerSteps.type(login, R.id.et_password, DealerSteps.FULL_PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        AppRunner.idleUntil(login::isFinishing);
        // The home is still open below the login: no second one.
        assertNull(shadowOf(login).getNextStartedActivity());
        mHome.resume();
        // Once logged in and resumed, the home switches to the tab that was asked for.
        assertEquals(3, pager.getCurrentItem());
    }

    /** Logged in as the full dealer, the home that the login opens, with its tabs' first loads in. */
    private HomeActivity openHome() {
        // Logs in with the false flag, the full dealer whose cars and counts the other tests
        // expect.
        DealerSteps.login(false);
        mHome = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        HomeActivity home = mHome.get();
        // Waits until the three car tabs' first loads end, so a later refresh can only come from
        // the test's own taps.
        AppRunner.idleUntil(() -> !refreshing(home, CarsShowFragment.class) && !refreshing(home, AuctionFragment.class)
                && !refreshing(home, TradeFragment.class));
        return home;
    }

    /**
     * Returns the first fragment of the given class in the home's fragment manager, or fails with
     * an AssertionError naming it.
     */
    private static <T extends Fragment> T page(HomeActivity home, Class<T> page) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not on the home");
    }

    private static boolean refreshing(HomeActivity home, Class<? extends Fragment> page) {
        // A page counts as loading while its swipe layout shows the refresh indicator.
        return ((SwipeRefreshLayout) page(home, page).getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing();
    }

    @Test
    public void aTappedTabReloadsItselfAndNoOtherTab() {
        HomeActivity home = openHome();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tab_layout);
        List<Class<? extends Fragment>> pages = Arrays.asList(CarsShowFragment.class, AuctionFragment.class, TradeFragment.class);
        // Tab positions match the indexes in pages, and the loop taps them last to first.
        for (int tapped : new int[]{2, 1, 0}) {
            tabs.getChildAt(tapped).performClick();
            for (Class<? extends Fragment> page : pages) {
                // Just after a tap, only the tapped page is refreshing; the message names the page
                // that breaks this.
                assertEquals(page.getSimpleName(), pages.indexOf(page) == tapped, refreshing(home, page));
            }
            // The tapped page must finish before the next tap, or its refresh would still show
            // during the next round of checks.
            AppRunner.idleUntil(() -> !refreshing(home, pages.get(tapped)));
        }
    }

    @Test
    public void onCustomTheCategoryBarStaysAndLocalBringsBackItsCarsWithSortAndFilter() {
        HomeActivity home = openHome();
        home.findViewById(R.id.ll_cat_custom).performClick();
        AppRunner.idleUntil(() -> !refreshing(home, CarsShowFragment.class));
        // On the custom category the sort icon is hidden, but the category bar stays visible.
        assertFalse(home.findViewById(R.id.iv_sort).isShown());
        assertTrue(home.findViewById(R.id.ll_cat_location).isShown());

        home.findViewById(R.id.ll_cat_location).performClick();
        AppRunner.idleUntil(() -> !refreshing(home, CarsShowFragment.class));
        assertTrue(home.findViewById(R.id.iv_sort).isShown());
        assertTrue(home.findViewById(R.id.iv_filter).isShown());
        // Back on local, the three original cars return in their first order.
        assertEquals(Arrays.asList("2002", "2001", "2003"), Dealer.carIds(page(home, CarsShowFragment.class).getAdapter().getDataList()));
    }

    @Test
    public void theGuidesLastPageOpensTheLoginOnALongLeftFlingAndHomeOnItsButton() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.ll_dot_container);
        assertTrue(dots.getChildAt(0).isActivated());
        // Jumps to the last page, 4, without animation; idling lets the page change reach the
        // dots.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dots.getChildAt(4).isActivated());
        assertFalse(dots.getChildAt(0).isActivated());

        // A 100 px left fling is refused while a 150 px one opens the login, so the distance limit
        // lies between the two.
        assertFalse(guide.onFling(fingerAt(400), fingerAt(300), -1000, 0));
        assertTrue(guide.onFling(fingerAt(400), fingerAt(250), -1000, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The last page's OK button opens home.
        pager.findViewById(R.id.tv_ok).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    private static MotionEvent fingerAt(float x) {
        // A move event at x and fixed y 300; the two fling ends differ only in x.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 300, 0);
    }
}
