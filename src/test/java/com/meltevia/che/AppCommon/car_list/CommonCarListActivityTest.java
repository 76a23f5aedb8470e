/*
 * Tests the brand, series and model picker against two sources: the default remote source on the
 * stub servers, and the config database chosen by the data_source extra. rows() flattens the
 * adapter into bracketed group headers and car names. pick() waits for a name and clicks its row,
 * and result() takes and clears the map that the finished picker records. Each test walks from
 * brand to series to model, then checks names, ids and the shown text.
 */
package com.meltevia.che.AppCommon.car_list;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.meltevia.che.AppCommon.car_list.action.CarModelDataAction;
import com.meltevia.che.AppCommon.car_list.model.CarInfoModel;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.Dealer;
import com.meltevia.che.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonCarListActivityTest {

    /**
     * The helpers read this field, so each test must set it before calling them.
     */
    private CommonCarListActivity mPicker;

    @Before
    public void setUp() {
        AppRunner.startServers();
    }

    /** The level's rows: group headers as "[name]", cars by name. */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        // Rows of any other type are left out of the list.
        for (Object row : mPicker.getAdapter().getDataList()) {
            if (row instanceof CarAndCityGroupViewHolder.CarAndCityGroupModel) {
                names.add("[" + ((CarAndCityGroupViewHolder.CarAndCityGroupModel) row).getName() + "]");
            } else if (row instanceof CarInfoModel) {
                names.add(((CarInfoModel) row).getName());
            }
        }
        return names;
    }

    private void pick(String name) {
        // Each level loads asynchronously after the previous pick, so the test waits for the name
        // to appear.
        AppRunner.idleUntil(() -> rows().contains(name));
        // The click goes to the adapter position of the first car row with exactly this name.
        // Headers are bracketed, so the wait above guarantees that get() finds a car row.
        Dealer.clickRow((RecyclerView) mPicker.findViewById(R.id.recycler_view), mPicker.getAdapter().getDataList().indexOf(
                mPicker.getAdapter().getDataList().stream().filter(r -> r instanceof CarInfoModel && ((CarInfoModel) r).getName().equals(name)).findFirst().get()));
    }

    private Map<?, ?> result() {
        // Clearing the record keeps a later test from reading this result.
        return (Map<?, ?>) EasyOpenUtil.getAndClearResult(CommonCarListActivity.class).getResultData();
    }

    @Test
    public void brandSeriesAndModelFromTheRemoteSourceWithBackToTheLevelAbove() {
        mPicker = Robolectric.buildActivity(CommonCarListActivity.class).setup().visible().get();
        AppRunner.idleUntil(() -> !rows().isEmpty());
        // Brands come grouped under their initial letters.
        assertEquals(Arrays.asList("[B]", "宝马", "本田", "[D]", "大众", "[F]", "丰田"), rows());
        pick("大众");
        pick("朗逸");
        AppRunner.idleUntil(() -> rows().contains("[2017款]"));
        assertEquals(Arrays.asList("[2017款]", "230TSI DSG 豪华版", "[2015款]", "1.6L 自动舒适版", "1.6L 手动风尚版"), rows());

        // Back goes up one level, to series, instead of closing the picker.
        mPicker.onBackPressed();
        AppRunner.idleUntil(() -> rows().contains("朗逸"));
        assertEquals("选择车系", Dealer.text(mPicker.getWindow().getDecorView(), R.id.base_title_tv));
        pick("朗逸");
        pick("1.6L 自动舒适版");
        // Picking a model ends the picker and records the choice.
        Map<?, ?> car = result();
        assertEquals("大众", car.get("result_second_name"));
        assertEquals("1030101", car.get("result_fourth_id"));
        assertEquals("大众 朗逸 1.6L 自动舒适版", car.get("result_show_text"));
    }

    @Test
    public void brandSeriesAndModelFromTheConfigDatabaseGiveTheSeriesMaker() {
        mPicker = Robolectric.buildActivity(CommonCarListActivity.class, new Intent()
                .putExtra("data_source", CarModelDataAction.DATA_TYPE_DB_ALL)).setup().visible().get();
        // This source is asserted right after setup without waiting, so its rows must already be
        // present.
        assertEquals(Arrays.asList("[B]", "宝马", "本田", "[D]", "大众", "[F]", "丰田"), rows());
        pick("大众");
        // From the database, series are grouped under their makers and preceded by the ALL_SERIES
        // row.
        assertEquals(Arrays.asList(CommonCarListActivity.ALL_SERIES, "[一汽-大众]", "速腾", "迈腾", "[上汽大众]", "朗逸", "帕萨特"), rows());
        List<Integer> makers = new ArrayList<>();
        for (Object row : mPicker.getAdapter().getDataList()) {
            if (row instanceof CarAndCityGroupViewHolder.CarAndCityGroupModel) {
                makers.add(((CarAndCityGroupViewHolder.CarAndCityGroupModel) row).getId());
            }
        }
        // The maker groups carry the ids 11 and 12, and 12 comes back below as result_second_id.
        assertEquals(Arrays.asList(11, 12), makers);
        pick("朗逸");
        // Here the model years appear both as rows and as group headers.
        assertEquals(Arrays.asList("[年款]", "2017款", "[2017款]", "1.4T DSG 230TSI 豪华版", "2015款", "[2015款]",
                "1.6L 手动 风尚版", "1.6L 自动 舒适版"), rows());
        pick("1.6L 自动 舒适版");
        Map<?, ?> car = result();
        // With this source, result_second_name holds the maker instead of the brand that the
        // remote test gets.
        assertEquals("上汽大众", car.get("result_second_name"));
        assertEquals("12", car.get("result_second_id"));
        assertEquals("1030101", car.get("result_fourth_id"));
        assertEquals("大众 朗逸 1.6L 自动 舒适版", car.get("result_show_text"));
    }
}
