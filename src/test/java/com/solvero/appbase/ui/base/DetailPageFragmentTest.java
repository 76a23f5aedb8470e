/*
 * Checks the net-error path of the detail-page fragment through the home screen. With the API
 * server stopped, the store list loads into a single NetErrorModel row. A click on that row after
 * the servers restart reloads the real stores. The teardown restarts the servers so that later
 * tests find them up.
 */
package com.solvero.appbase.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.meltevia.che.AppRunner;
import com.meltevia.che.MainPage.HomeActivity;
import com.meltevia.che.MainPage.HomeFragment;
import com.meltevia.che.MainPage.home.model.HomeModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DetailPageFragmentTest {

    @After
    public void tearDown() {
        AppRunner.startServers();
    }

    @Test
    public void aFailedLoadShowsTheNetErrorRowWhichRetries() {
        ApiServer.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        final HomeFragment stores = find(home);
        AppRunner.idleUntil(() -> stores.getAdapter().getItemCount() > 0);
        // This is the adapter's own data list, and the same object is read again after the retry,
        // so the reload must refill it in place.
        List<Object> rows = stores.getAdapter().getDataList();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0) instanceof NetErrorViewHolder.NetErrorModel);

        AppRunner.startServers();
        // Clicking the error row is what starts the retry.
        stores.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits until the first row is a store model instead of the error row.
        AppRunner.idleUntil(() -> stores.getAdapter().getDataList().get(0) instanceof HomeModel);
        // Four stores, each followed by a cut line.
        assertEquals(8, rows.size());
        assertTrue(rows.get(1) instanceof InnerCutLineModel);
    }

    /**
     * Returns the first HomeFragment among the activity's fragments, and fails the test when none
     * is attached.
     */
    private static HomeFragment find(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no HomeFragment");
    }

}
