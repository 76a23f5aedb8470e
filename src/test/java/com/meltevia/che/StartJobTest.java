/*
 * Launches the app through the splash to the home screen, then checks what the home tabs show once
 * they have loaded from the servers started in setUp. The rows helper collects the adapter rows of
 * the home activity's fragments by model class, so the test can wait until both the deal list and
 * the store list have data. It also checks the upgrade dialog on the home screen, and that tab
 * clicks and pager moves keep each other in step.
 */
package com.meltevia.che;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.meltevia.che.MainPage.HomeActivity;
import com.meltevia.che.MainPage.HomeFragment;
import com.meltevia.che.MainPage.SellCarsFragment;
import com.meltevia.che.MainPage.home.model.HomeModel;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemModel;
import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.util.storage.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() {
        AppRunner.startServers();
    }

    @Test
    public void launcherRunsThroughTheSplashToTheFourTabsWithDataFromTheStandIn() {
        Activity screen = AppRunner.launch();
        // The launched screen must be the home activity, so the splash has already handed over.
        assertTrue(screen instanceof HomeActivity);
        final HomeActivity home = (HomeActivity) screen;
        assertEquals("[卖车, 估价, 门店, 我的]", AppRunner.visibleTexts(home.mTabLayout).toString());
        // By the time the home screen shows, servetime_diff must be stored with a nonzero value.
        assertNotEquals(0, SharedPreferences.getLong("servetime_diff"));

        // Both fragments load separately, and the wait ends only once each one has at least one
        // row.
        AppRunner.idleUntil(() -> rows(home, SellCarsFragment.class, SellCarItemModel.class).size() > 0
                && rows(home, HomeFragment.class, HomeModel.class).size() > 0);
        List<Object> deals = rows(home, SellCarsFragment.class, SellCarItemModel.class);
        assertEquals(3, deals.size());
        // Deals are checked by count and by the title of the first; every store's full name must
        // contain "店".
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", ((SellCarItemModel) deals.get(0)).getTitle());
        List<Object> stores = rows(home, HomeFragment.class, HomeModel.class);
        assertEquals(4, stores.size());
        for (Object store : stores) {
            assertTrue(((HomeModel) store).getFullName().contains("店"));
        }

        // The stand-in's version is newer than the app's, so the home screen shows the upgrade dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // Clicking tab 2 must move the pager to page 2, and moving the pager to page 1 must select
        // tab 1 and deselect tab 2, which covers both directions.
        home.mTabLayout.getChildAt(2).performClick();
        assertEquals(2, home.viewPager.getCurrentItem());
        home.viewPager.setCurrentItem(1);
        assertTrue(home.mTabLayout.getChildAt(1).isSelected());
        assertTrue(!home.mTabLayout.getChildAt(2).isSelected());
    }

    /**
     * Collects the rows of rowClass from every attached fragment of fragmentClass, in fragment
     * order and then adapter order. Each fragment is cast to DetailPageFragment, so fragmentClass
     * must extend it. An empty result means no such fragment is attached yet or none of its rows
     * match.
     */
    private static List<Object> rows(HomeActivity home, Class<? extends Fragment> fragmentClass, Class<?> rowClass) {
        List<Object> rows = new ArrayList<>();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                for (Object row : ((DetailPageFragment) fragment).getAdapter().getDataList()) {
                    if (rowClass.isInstance(row)) {
                        rows.add(row);
                    }
                }
            }
        }
        return rows;
    }

}
