/*
 * Exercises the car-show tab: its local, other and custom categories, sorting, the filter screen,
 * the custom-car setup flow, push tips, and row taps that open the report. setUp logs in as the
 * non-trial dealer, and one test logs in again with the trial flag. Each test calls open(), which
 * assigns the fields and waits for the first cars, then acts and idles until rows() shows the
 * expected ids. Screens started from the tab are reached with Dealer.next, and a return to the tab
 * is played by pausing and resuming mHost.
 */
package com.meltevia.che.MainMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltevia.che.Account.DealerSteps;
import com.google.gson.JsonParser;
import com.meltevia.che.AppCommon.CommonSelectActivity;
import com.meltevia.che.AppCommon.viewholder.CommonBtnViewHolder;
import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.CarsListActivity;
import com.meltevia.che.CarsShow.Dealer;
import com.meltevia.che.CarsShow.FilterActivity;
import com.meltevia.che.CarsShow.TipPopupWindow;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder.BaseCarItemModel;
import com.meltevia.che.CarsShow.item_ui.GuideCustomViewHolder;
import com.meltevia.che.CarsShow.item_ui.ModuleTitleViewHolder;
import com.meltevia.che.MainMenu.item_ui.CarsCountSuspendViewHolder;
import com.meltevia.che.PersonInfo.DealerScreens;
import com.meltevia.che.PersonInfo.custom_car.AddCustomCarActivity;
import com.meltevia.che.R;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.weex.CustomView.CarReportActivity;
import com.solvero.weex.extend.module.WXEventModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.CarsApi;
import stubserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class CarsShowFragmentTest {

    private CarsShowFragment mTab;
    private ActivityController<BaseActivity> mHost;
    /**
     * Assigned only by the test that opens the whole custom list, hence the null check in
     * tearDown.
     */
    private ActivityController<CarsListActivity> mAll;

    @Before
    public void setUp() {
        DealerSteps.login(false);
    }

    /** The tab's (and the whole list's) socket.io client is let go, so that pushes reach only the next test's tab. */
    @After
    public void tearDown() {
        mHost.pause().stop().destroy();
        if (mAll != null) {
            mAll.pause().stop().destroy();
        }
    }

    /**
     * Every test calls this before touching mTab, since tearDown relies on mHost being set here.
     */
    private void open() {
        mTab = CarsShowFragment.newInstance();
        mHost = Dealer.host(mTab);
        waitForCars();
    }

    private void waitForCars() {
        // Waits on car ids, not raw rows: the count header that leads the list is not a car, as
        // the first test's three ids beside its header row show.
        AppRunner.idleUntil(() -> !Dealer.carIds(rows()).isEmpty());
    }

    private List<Object> rows() {
        // The adapter's live list mixes header models with car models, so positions are not car
        // indexes.
        return mTab.getAdapter().getDataList();
    }

    private View view(int id) {
        return mTab.getView().findViewById(id);
    }

    /** The floating copy of the count header (the list's header row has the same ids). */
    private String floatingCount() {
        // The floating header is the second child of the swipe layout's parent; reading it there
        // avoids matching the same ids in the list's header row.
        return Dealer.text(((ViewGroup) view(R.id.swipe_refresh_layout).getParent()).getChildAt(1), R.id.tv_suspend);
    }

    private static PopupWindow latestPopup() {
        // Serves both the sort list and the push tip, which are shown as popup windows.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void localCarsComeWithTheirCountAndASortPickedFromTheChipConfigReordersThem() {
        open();
        assertEquals("上海", Dealer.text(mTab.getView(), R.id.tv_location_name));
        assertEquals(Arrays.asList("2002", "2001", "2003"), Dealer.carIds(rows()));
        assertTrue(rows().get(0) instanceof CarsCountSuspendViewHolder.CarsCountModel);
        // Three cars, none opened yet, so the total and unread counts are both 3.
        assertEquals("共3辆 | 未读3辆", floatingCount());

        view(R.id.iv_sort).performClick();
        ListView sorts = (ListView) latestPopup().getContentView().findViewById(R.id.list_view);
        // Three sort options are offered.
        assertEquals(3, sorts.getCount());
        sorts.performItemClick(null, 2, 2);// 起拍价最高
        // Only the first id is awaited; the whole order is checked on the next line.
        AppRunner.idleUntil(() -> Dealer.carIds(rows()).get(0).equals("2003"));
        // Highest starting price first turns 2002, 2001, 2003 into 2003, 2002, 2001.
        assertEquals(Arrays.asList("2003", "2002", "2001"), Dealer.carIds(rows()));
    }

    @Test
    public void otherAndCustomTabsShowTheirCars() {
        open();
        view(R.id.ll_cat_other).performClick();
        AppRunner.idleUntil(() -> Dealer.carIds(rows()).contains("2005"));
        assertEquals(Arrays.asList("2005", "2004", "2006"), Dealer.carIds(rows()));

        view(R.id.ll_cat_custom).performClick();
        // The custom list starts with a module title row instead of the count header, which is
        // what the wait keys on.
        AppRunner.idleUntil(() -> !rows().isEmpty() && rows().get(0) instanceof ModuleTitleViewHolder.ModuleTitleModel);
        // The custom category hides the sort and filter bar.
        assertEquals(View.GONE, view(R.id.ll_filter_container).getVisibility());
        assertEquals(Arrays.asList("2001", "2003"), Dealer.carIds(rows()));
    }

    @Test
    public void aDealerWithoutCustomCarsSetsOneUpWhoseCarsShowUnderCustomAndItsTitleLinkOpensTheWholeList() {
        // The login with the true flag has no custom cars yet, so the custom category shows the
        // guide row awaited below.
        DealerSteps.login(true);
        open();// the first tab's cars are in before the switch: a later reply of theirs would replace the custom rows
        view(R.id.ll_cat_custom).performClick();
        AppRunner.idleUntil(() -> !rows().isEmpty() && rows().get(0) instanceof GuideCustomViewHolder.GuideCustomModel);
        Dealer.clickRow(mTab.getRecyclerView(), 0);
        // The guide row's OK button starts the custom car form.
        mTab.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_ok).performClick();
        ActivityController<AddCustomCarActivity> form = Dealer.next(mHost.get(), AddCustomCarActivity.class);
        // Picks brand, series and city on the form.
        DealerScreens.pickCarAndPlace(form, "大众", "朗逸", "上海");
        RecyclerView formList = DealerScreens.list(form.get());
        // The submit control is the first button row of the form's list.
        Object submit = DealerScreens.rows(formList, CommonBtnViewHolder.CommonBtnModel.class).get(0);
        DealerScreens.rowView(formList, submit).findViewById(R.id.tv_btn).performClick();
        // The form finishing shows the new custom setup was accepted.
        AppRunner.idleUntil(() -> form.get().isFinishing());

        // Back on the tab, which shows the guide until it loads again: 本地, then 定制 once more.
        mHost.pause().resume();
        // Going to the local category and back makes the custom category load again instead of
        // keeping the guide.
        view(R.id.ll_cat_location).performClick();
        waitForCars();
        view(R.id.ll_cat_custom).performClick();
        AppRunner.idleUntil(() -> !rows().isEmpty() && rows().get(0) instanceof ModuleTitleViewHolder.ModuleTitleModel);
        // The newly set-up custom car 2007 now leads, followed by 2001.
        assertEquals(Arrays.asList("2007", "2001"), Dealer.carIds(rows()));
        RecyclerView list = mTab.getRecyclerView();
        // Taps the first car row, which sits below the title at position 0.
        Dealer.clickRow(list, 1);
        ((ModuleTitleViewHolder) list.findViewHolderForAdapterPosition(0)).getLinkView().performClick();

        mAll = Dealer.next(mHost.get(), CarsListActivity.class);
        final CarsListActivity all = mAll.get();
        // The whole list opens titled with the custom category.
        assertEquals("定制", Dealer.text(all.getWindow().getDecorView(), R.id.base_title_tv));
        AppRunner.idleUntil(() -> !Dealer.carIds(all.getAdapter().getDataList()).isEmpty());
        assertEquals(Arrays.asList("2007", "2001"), Dealer.carIds(all.getAdapter().getDataList()));
    }

    @Test
    public void theFilterScreenPicksAndItsOkRefreshesTheListWithTheFilter() {
        open();
        view(R.id.iv_filter).performClick();
        ActivityController<FilterActivity> filter = Dealer.next(mHost.get(), FilterActivity.class);
        // Row 10 of the filter screen is the vehicle level entry, which opens a picker titled
        // 车辆级别.
        Dealer.clickRow((RecyclerView) filter.get().findViewById(R.id.recycler_view), 10);// 车辆级别
        CommonSelectActivity levels = Dealer.next(filter.get(), CommonSelectActivity.class).get();
        assertEquals("车辆级别", Dealer.text(levels.getWindow().getDecorView(), R.id.base_title_tv));
        // Row 1 of the level picker is A级.
        Dealer.clickRow((RecyclerView) levels.findViewById(R.id.recycler_view), 1);// A级
        levels.findViewById(R.id.tv_ok).performClick();
        // Pausing and resuming plays the filter screen coming back to the front after the picker.
        filter.pause().resume();
        filter.get().findViewById(R.id.tv_ok).performClick();
        // The filter's OK closes it at once; the list reloads when the tab resumes.
        assertTrue(filter.get().isFinishing());

        mHost.pause().resume();
        // With the A-level filter two cars remain, so the wait is on the count before checking the
        // ids.
        AppRunner.idleUntil(() -> Dealer.carIds(rows()).size() == 2);
        assertEquals(Arrays.asList("2001", "2003"), Dealer.carIds(rows()));
    }

    @Test
    public void aPushedNewCarShowsATipThatRefreshesAndTheCarLeavesWhenItsTimeRunsOut() {
        // A push stand-in anew: it may keep the clients that earlier tests' screens let go of until they time
        // out. The client that connects is this tab's.
        PushServer.stop();
        PushServer.start();
        assertEquals(0, PushServer.clients());
        open();
        // Waits for the tab's connection before adding the car, so the push that follows has a
        // client to reach.
        AppRunner.idleUntil(() -> PushServer.clients() > 0);
        // The car is in 上海 with restseconds 5, so it belongs on the local list and should leave it
        // after about five seconds.
        CarsApi.addCar(JsonParser.parseString("{\"id\":\"2101\",\"title\":\"大众 朗逸 2018款 1.5L 自动舒适版\",\"tag\":\"国五\","
                + "\"carrank\":\"A\",\"citycode\":\"310100\",\"curlocation\":\"上海\",\"status\":\"10\",\"color\":\"白色\",\"emission\":\"5\","
                + "\"makernm\":\"上汽大众\",\"makerBrandCode\":\"12\",\"seriesnm\":\"朗逸\",\"regyear\":2018,\"mileage\":1.2,\"plate\":\"沪A\","
                + "\"startprice\":9.6,\"restseconds\":5,\"recommend\":false,\"bids\":[]}").getAsJsonObject());
        AppRunner.idleUntil(() -> latestPopup() instanceof TipPopupWindow && latestPopup().isShowing());
        View tip = latestPopup().getContentView();
        assertEquals("新车上拍", Dealer.text(tip, R.id.tv_title));
        assertEquals("大众 朗逸 2018款 1.5L 自动舒适版", Dealer.text(tip, R.id.tv_content));

        // Tapping the tip refreshes the list, which brings 2101 to the top.
        tip.performClick();
        AppRunner.idleUntil(() -> Dealer.carIds(rows()).contains("2101"));
        assertEquals("2101", Dealer.carIds(rows()).get(0));
        // Once the car's time runs out, it leaves and the list is back to its original three cars.
        AppRunner.idleUntil(() -> !Dealer.carIds(rows()).contains("2101"));
        assertEquals(Arrays.asList("2002", "2001", "2003"), Dealer.carIds(rows()));
    }

    @Test
    public void aTappedRowIsReadAndOpensTheReportAndACarBidThereLeavesTheListOnReturn() {
        open();
        Dealer.clickRow(mTab.getRecyclerView(), 3);// 2001
        BaseCarItemModel car = (BaseCarItemModel) rows().get(3);
        assertEquals("2001", car.id);
        // The tap marks the car's model as read.
        assertTrue(car.readed);
        Intent report = shadowOf(mHost.get()).getNextStartedActivity();
        assertEquals(CarReportActivity.class.getName(), report.getComponent().getClassName());
        HashMap<?, ?> input = (HashMap<?, ?>) report.getSerializableExtra(WXEventModule.VIEW_INPUT_DATA);
        // The report receives the car id under ConfigData in its view-input map.
        assertEquals("2001", ((HashMap<?, ?>) input.get("ConfigData")).get("carShowID"));

        HashMap<String, Object> bid = new HashMap<>();
        bid.put("tenderedCarShowID", "2001");
        // Sets the report's output as though 2001 got a bid; the tab picks it up when it resumes.
        new WXEventModule().setURLOutputData(WXEventModule.CARSSHOW_CARREPORT, bid);
        mHost.pause().resume();
        // The bid-on car leaves, so the total and unread counts both drop from 3 to 2.
        assertEquals(Arrays.asList("2002", "2003"), Dealer.carIds(rows()));
        assertEquals("共2辆 | 未读2辆", floatingCount());
    }
}
