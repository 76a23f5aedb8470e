/*
 * Robolectric tests of the deal-history list, paged from the stub server with the stored phone
 * number and the shared filter manager. setUp stores a phone number and clears the
 * CARS_TENDER_RECORD filter. One test scrolls the list to load pages until the last; the other
 * fills the manager with a brand, then with a month that matches nothing, and reloads. cars
 * reduces the adapter's data to the titles of car rows only.
 */
package com.meltevia.che.MainPage.sellcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder.FilterItemModel;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemModel;
import com.meltevia.che.R;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.util.storage.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The deal history: cus/TransactionRecord paged with the stored phone and the filter.
 */
@RunWith(RobolectricTestRunner.class)
public class SellCarTenderRecordListActivityTest {

    @Before
    public void setUp() {
        AppRunner.startServers();
        SharedPreferences.putString("ckx_PhoneNum", "13812345678");
        SellCarTenderRecordFilterManager.clearInstance(SellCarTenderRecordFilterManager.CARS_TENDER_RECORD);
    }

    @Test
    public void pagesLoadAsTheListScrollsUntilTheLastOne() {
        SellCarTenderRecordListActivity list = Robolectric.buildActivity(SellCarTenderRecordListActivity.class).setup().visible().get();
        AppRunner.idleUntil(() -> cars(list).size() > 0);
        // The first page holds five records.
        assertEquals(5, cars(list).size());

        RecyclerView view = list.findViewById(R.id.recycler_view);
        // Scrolling far past the end asks for the next page, which brings the total to eight and
        // is the last one.
        view.scrollBy(0, 10000);
        AppRunner.idleUntil(() -> cars(list).size() > 5);
        assertEquals(8, cars(list).size());
        assertEquals("奥迪 A4L 2015款 35 TFSI 自动标准型", cars(list).get(7));

        // The last page is in: scrolling to the end again asks for no more.
        view.scrollBy(0, -10);
        view.scrollBy(0, 10000);
        // Idles for a full second of wall time, so an extra page request would have had time to
        // arrive; the count staying at 8 shows none was made.
        long end = System.currentTimeMillis() + 1000;
        AppRunner.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(8, cars(list).size());
    }

    @Test
    public void theFilterNarrowsTheRecordsAndNoneLeftShowsTheNoDataRow() {
        // The keys match what the car picker hands back: brand name and id, the series choice, and
        // the brand's makers joined by commas.
        HashMap<String, Object> brand = new HashMap<>();
        brand.put("result_second_name", "大众");
        brand.put("result_second_id", "1");
        brand.put("result_third_name", TenderRecordCommonCarListActivity.ALL_SERIES);
        brand.put("result_maker_list", "大众,一汽-大众");
        FilterItemModel brandModel = new FilterItemModel("选择车型", "", "", false);
        brandModel.data = brand;
        FilterItemModel timeModel = new FilterItemModel("上牌时间", "", "", false);
        SellCarTenderRecordFilterManager manager = SellCarTenderRecordFilterManager.getInstance(SellCarTenderRecordFilterManager.CARS_TENDER_RECORD);
        // The list reads its filter from this manager when it builds its request, so init must
        // come before the activity is built.
        manager.init(brandModel, timeModel);

        SellCarTenderRecordListActivity list = Robolectric.buildActivity(SellCarTenderRecordListActivity.class).setup().visible().get();
        AppRunner.idleUntil(() -> cars(list).size() > 0);
        assertEquals("[大众 朗逸 2015款 1.6L 自动舒适版, 大众 帕萨特 2017款 330TSI DSG 尊荣版]", cars(list).toString());

        HashMap<String, Object> time = new HashMap<>();
        // A registration month for which the stub holds no records.
        time.put("car_time", "2030-01");
        timeModel.data = time;
        manager.init(brandModel, timeModel);
        // Reloading makes the list build its request again from the manager's new filter.
        list.reloadData();
        AppRunner.idleUntil(() -> cars(list).isEmpty());
        List<Object> rows = list.getPageRefreshManager().getAdapter().getDataList();
        // With no records left, the adapter holds exactly one row, the no-data model.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0) instanceof NoDataViewHolder.NoDataModel);
    }

    private static List<String> cars(SellCarTenderRecordListActivity list) {
        List<String> titles = new ArrayList<>();
        for (Object row : list.getPageRefreshManager().getAdapter().getDataList()) {
            if (row instanceof SellCarItemModel) {
                titles.add(((SellCarItemModel) row).getTitle());
            }
        }
        return titles;
    }
}
