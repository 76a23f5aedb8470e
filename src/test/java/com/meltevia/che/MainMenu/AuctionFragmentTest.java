/*
 * Drives the auction tab's filters against the stub servers. After a non-trial dealer login,
 * Dealer.host hosts the tab. Each step clicks a control and then idles with AppRunner.idleUntil
 * until the adapter's car ids match the reply for that choice. The chip bar starts on the dealer's
 * city. The bid and not-bid chips switch lists, and the city chip opens a popup list whose pick
 * reloads the cars. tearDown destroys the host after each test.
 */
package com.meltevia.che.MainMenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.Dealer;
import com.meltevia.che.R;
import com.solvero.appbase.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuctionFragmentTest {

    private AuctionFragment mTab;
    /**
     * The controller hosting mTab; tearDown drives it through pause, stop and destroy, so the test
     * must assign it before it can fail.
     */
    private ActivityController<BaseActivity> mHost;

    @After
    public void tearDown() {
        mHost.pause().stop().destroy();
    }

    private List<String> cars() {
        // Read afresh on each call, so the idle conditions below always see the latest reply.
        return Dealer.carIds(mTab.getAdapter().getDataList());
    }

    @Test
    public void theDealersCityCarsNotYetBidAndBidOnAndAnotherCityPickedFromTheChipConfig() {
        DealerSteps.login(false);
        mTab = AuctionFragment.newInstance();
        mHost = Dealer.host(mTab);
        // The first load is asynchronous, so the test waits for any car before asserting.
        AppRunner.idleUntil(() -> !cars().isEmpty());
        assertEquals("上海", Dealer.text(mTab.getView(), R.id.tv_location_name));
        assertEquals(Arrays.asList("2002", "2001", "2003"), cars());

        mTab.getView().findViewById(R.id.ll_bid).performClick();
        AppRunner.idleUntil(() -> cars().equals(Arrays.asList("2007")));

        mTab.getView().findViewById(R.id.tv_location_name).performClick();
        // The city picker is a popup window outside the fragment's view, so it is found through
        // Robolectric's record of the latest popup.
        ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_view);
        // The city label changes at once, while the new city's cars are waited for below.
        cities.performItemClick(null, 2, 2);// 苏州
        assertEquals("苏州", Dealer.text(mTab.getView(), R.id.tv_location_name));
        AppRunner.idleUntil(() -> cars().equals(Arrays.asList("2008")));

        mTab.getView().findViewById(R.id.ll_no_bid).performClick();
        AppRunner.idleUntil(() -> cars().equals(Arrays.asList("2004")));
    }
}
