/*
 * Tests the city picker and its lookups. A single click at adapter position 8 ends the picker with
 * 苏州 and records the city's name, code and province. The static lookups then map a Baidu code and
 * a city code back to the same place.
 */
package com.meltevia.che.AppCommon.city_list;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.meltevia.che.AppCommon.city_list.action.CityDataAction;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.CarsShow.Dealer;
import com.meltevia.che.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonCityListActivityTest {

    @Test
    public void aCityPickedUnderItsProvinceAndTheBaiduCodeLookUps() {
        CommonCityListActivity picker = Robolectric.buildActivity(CommonCityListActivity.class).setup().visible().get();
        // The picked city depends on position 8, so a change in the order of the city data changes
        // which city is picked.
        Dealer.clickRow((RecyclerView) picker.findViewById(R.id.recycler_view), 8);// 江苏: 南京, 无锡, 苏州
        Map<?, ?> city = (Map<?, ?>) EasyOpenUtil.getAndClearResult(CommonCityListActivity.class).getResultData();
        assertEquals("苏州", city.get("result_city_name"));
        assertEquals("320500", city.get("result_city_code"));
        assertEquals("江苏", city.get("result_pro_name"));

        // Baidu code 224 and city code 320500 both resolve to the place picked above.
        assertEquals("苏州", CityDataAction.getLocalCityInfoByBaidu("224").getCity_name());
        assertEquals("江苏", CityDataAction.getProvinceByCity("320500").getCity_name());
    }
}
