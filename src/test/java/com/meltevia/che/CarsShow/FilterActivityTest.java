/*
 * Checks the car filter screen and its FilterManager. The first test opens the filter for
 * CARS_SHOW_OTHER and fills four rows through the picker each row opens. After OK it checks what
 * the manager holds, then shows that a second filter screen reads the same values until reset and
 * OK clear them. The second test builds a manager straight from FilterItemModels and checks the
 * JSON strings it derives. Each picker is built from the intent the filter recorded, and the
 * filter is then paused and resumed before the next row.
 */
package com.meltevia.che.CarsShow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.AppCommon.CommonSelectActivity;
import com.meltevia.che.AppCommon.car_abbr_list.CommonCarAbbrListActivity;
import com.meltevia.che.AppCommon.car_list.CommonCarListActivity;
import com.meltevia.che.AppCommon.car_list.model.CarInfoModel;
import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder.FilterItemModel;
import com.meltevia.che.PersonInfo.custom_car.BusinessAreaActivity;
import com.meltevia.che.R;
import com.solvero.appbase.ui.base.DetailPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Before
    public void setUp() {
        DealerSteps.login(false);
    }

    private static ActivityController<FilterActivity> openFilter() {
        // The filter_name extra chooses the FilterManager the screen reads and writes;
        // CARS_SHOW_OTHER is the one checked after OK.
        return Robolectric.buildActivity(FilterActivity.class,
                new Intent().putExtra("filter_name", FilterManager.CARS_SHOW_OTHER)).setup().visible();
    }

    private static RecyclerView list(DetailPageActivity page) {
        return (RecyclerView) page.findViewById(R.id.recycler_view);
    }

    /**
     * Skips rows that are not FilterItemModel, so the list holds one value per filter row, in
     * adapter order.
     */
    private static List<String> values(FilterActivity filter) {
        List<String> values = new ArrayList<>();
        for (Object row : filter.getAdapter().getDataList()) {
            if (row instanceof FilterItemModel) {
                values.add(((FilterItemModel) row).value);
            }
        }
        return values;
    }

    /** Picks on the row at position, through the picker that it opens, and comes back to the filter. */
    private static <T extends DetailPageActivity> T pick(ActivityController<FilterActivity> filter, int position, Class<T> picker) {
        // Positions are adapter positions: 0, 2, 4 and 12 below open the brand, plate, area and
        // mileage pickers.
        Dealer.clickRow(list(filter.get()), position);
        // Dealer.next builds the picker from the filter's last started intent.
        return Dealer.next(filter.get(), picker).get();
    }

    @Test
    public void thePickersFillTheFilterWhichOkWritesIntoItsManagerAndResetClears() {
        ActivityController<FilterActivity> filter = openFilter();
        CommonCarListActivity cars = pick(filter, 0, CommonCarListActivity.class);
        Dealer.clickRow(list(cars), rowOf(cars, "大众"));
        // Picking the brand and then its all-series entry fills the brand row with both names, as
        // the first value asserted below shows.
        Dealer.clickRow(list(cars), rowOf(cars, CommonCarListActivity.ALL_SERIES));
        filter.pause().resume();

        CommonCarAbbrListActivity plates = pick(filter, 2, CommonCarAbbrListActivity.class);
        Dealer.clickRow(list(plates), 4);// 江苏
        // Tapping the province loads its plates; the next tap waits until the list has seven rows.
        AppRunner.idleUntil(() -> plates.getAdapter().getDataList().size() == 7);
        Dealer.clickRow(list(plates), 5);// 苏E
        plates.findViewById(R.id.tv_ok).performClick();
        filter.pause().resume();

        BusinessAreaActivity areas = pick(filter, 4, BusinessAreaActivity.class);
        AppRunner.idleUntil(() -> areas.getAdapter().getItemCount() == 5);
        Dealer.clickRow(list(areas), 2);// 苏州
        areas.findViewById(R.id.tv_ok).performClick();
        filter.pause().resume();

        CommonSelectActivity mileage = pick(filter, 12, CommonSelectActivity.class);
        ((EditText) mileage.findViewById(R.id.et_from)).setText("3");
        ((EditText) mileage.findViewById(R.id.et_to)).setText("6");
        mileage.findViewById(R.id.tv_ok).performClick();
        filter.pause().resume();

        // Blank strings are filter rows left unset.
        assertEquals(Arrays.asList("大众 全部车系", "苏E", "苏州", "", "", "", "3-6万公里", ""), values(filter.get()));
        filter.get().findViewById(R.id.tv_ok).performClick();
        FilterManager manager = FilterManager.getInstance(FilterManager.CARS_SHOW_OTHER);
        // The manager's values differ from the row texts: the single brand name becomes a
        // comma-separated list, the all-series pick an empty series name, and the mileage range
        // one JSON item.
        assertEquals("一汽-大众,上汽大众", manager.getBrandName());
        assertEquals("", manager.getSeriesName());
        assertEquals("苏E", manager.getCarAbbrs());
        assertEquals("[{\"id\":\"320500\",\"value\":\"苏州\"}]", manager.getCarLocations());
        assertEquals("[{\"id\":\"1\",\"value\":\"3公里-6公里\"}]", manager.getMileage());

        // Opened again it shows the manager's filters; reset and OK clear them.
        ActivityController<FilterActivity> again = openFilter();
        assertEquals(Arrays.asList("大众 全部车系", "苏E", "苏州", "", "", "", "3-6万公里", ""), values(again.get()));
        // Reset is the title bar's right button and asks for confirmation before clearing.
        again.get().getTitleRightTextButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        again.get().findViewById(R.id.tv_ok).performClick();
        // After reset and OK the fields are not all empty alike: brand and plates are null,
        // mileage is an empty string and locations is the text "null".
        assertNull(manager.getBrandName());
        assertNull(manager.getCarAbbrs());
        assertEquals("", manager.getMileage());
        assertEquals("null", manager.getCarLocations());
    }

    private static int rowOf(CommonCarListActivity cars, String name) {
        AppRunner.idleUntil(() -> indexOf(cars, name) >= 0);
        return indexOf(cars, name);
    }

    /**
     * Returns -1 while the name has not loaded yet, which keeps rowOf waiting.
     */
    private static int indexOf(CommonCarListActivity cars, String name) {
        List<Object> rows = cars.getAdapter().getDataList();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof CarInfoModel && ((CarInfoModel) rows.get(i)).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theManagersRequestValuesFollowTheRules() {
        FilterManager manager = FilterManager.newInstance(FilterManager.AUCTION_BID);
        assertEquals("20", manager.getType());
        FilterItemModel age = new FilterItemModel("车龄", "", "", false);
        age.isCustom = true;
        age.from = "1";
        age.to = "4";
        FilterItemModel colors = new FilterItemModel("颜色", "", "", false);
        colors.valueArrayList = new ArrayList<>(Arrays.asList("黑色", "白色"));
        FilterItemModel allLevels = new FilterItemModel("车辆级别", "", "", false);
        allLevels.isAll = true;
        allLevels.valueArrayList = new ArrayList<>(Arrays.asList("A"));
        HashMap<String, Object> everywhere = new HashMap<>();
        everywhere.put("result_is_checked_all", true);
        FilterItemModel locations = new FilterItemModel("所在地", "", "", false);
        locations.data = everywhere;
        FilterItemModel none = new FilterItemModel("", "", "", false);
        // init takes the rows by position, and the places this test leaves unused get a blank row.
        manager.init(none, none, locations, colors, none, allLevels, none, age);

        // A custom age from 1 to 4 becomes one item: its id is the range with the year unit, and
        // its value lists 1,2,3, so 4 itself is left out.
        assertEquals("[{\"id\":\"1-4年\",\"value\":\"1,2,3\"}]", manager.getAge());
        // Each color gets a 1-based id in list order.
        assertEquals("[{\"id\":\"1\",\"value\":\"黑色\"},{\"id\":\"2\",\"value\":\"白色\"}]", manager.getColor());
        // An all-selected level row and a location map with result_is_checked_all both give null
        // rather than a JSON list.
        assertNull(manager.getCarLevel());
        assertNull(manager.getCarLocations());
        // The manager keeps copies: a later change on the screen's row does not reach it.
        colors.valueArrayList.add("红色");
        assertEquals("[{\"id\":\"1\",\"value\":\"黑色\"},{\"id\":\"2\",\"value\":\"白色\"}]", manager.getColor());
    }
}
