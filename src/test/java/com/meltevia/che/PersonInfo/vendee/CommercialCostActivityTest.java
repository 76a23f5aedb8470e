/*
 * Opens the cost screens after starting the servers and logging in, and reads the first cost line
 * of each table. On the commercial screen a city row sits above the table, and picking another
 * city reloads the costs in the same list.
 */
package com.meltevia.che.PersonInfo.vendee;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;
import com.meltevia.che.PersonInfo.DealerScreens;
import com.meltevia.che.PersonInfo.item_ui.CertFormItemViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CommercialCostActivityTest {

    @Before
    public void setUp() {
        AppRunner.startServers();
        DealerSteps.login(false);
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * Joins the item1 and item2 columns of table row 1 with a space, e.g. "年费 3000元"; a table with
     * fewer than two rows throws.
     */
    private static String firstCost(RecyclerView list) {
        List<CertFormItemViewHolder.CertFormItemModel> table = DealerScreens.rows(list, CertFormItemViewHolder.CertFormItemModel.class);
        return table.get(1).item1 + " " + table.get(1).item2;
    }

    @Test
    public void costsOfTheFirstCityShowAndAnotherCityIsPicked() {
        RecyclerView list = DealerScreens.list(Robolectric.buildActivity(CommercialCostActivity.class).setup().visible().get());
        assertEquals("年费 3000元", firstCost(list));
        // The city is the first filter row; its model is kept so that the same object can be
        // checked after the pick.
        FilterItemViewHolder.FilterItemModel city = DealerScreens.rowsNow(list, FilterItemViewHolder.FilterItemModel.class).get(0);
        assertEquals("上海", city.value);

        DealerScreens.rowView(list, city).performClick();
        DealerScreens.choose("杭州");
        // The new costs arrive asynchronously, so the looper runs until row 1 shows the new city's
        // fee. The city model held from before the pick must then show the picked city.
        AppRunner.idleUntil(() -> firstCost(list).equals("年费 2000元"));
        assertEquals("杭州", city.value);
    }

    @Test
    public void tradeCostsComeFromTheTradePaths() {
        RecyclerView list = DealerScreens.list(Robolectric.buildActivity(TradeCostActivity.class).setup().visible().get());
        assertEquals("交易服务费 成交价的1%", firstCost(list));
    }
}
