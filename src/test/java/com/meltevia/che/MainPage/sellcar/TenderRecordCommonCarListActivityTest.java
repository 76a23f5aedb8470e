/*
 * Robolectric tests of the brand, series and style picker. The test starts it with a current
 * choice of brand id "1" and all series, picks the brand, goes back, and checks the A-Z brand list
 * with its checked row. It then picks the brand again and checks the series list and that 全部车系
 * finishes with a result. pick, row and texts read the RecyclerView's attached child views, while
 * checked reads the adapter's models; pick is also used by the filter test.
 */
package com.meltevia.che.MainPage.sellcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meltevia.che.AppRunner;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyResult;
import com.meltevia.che.MainPage.sellcar.model.MakeModel;
import com.meltevia.che.MainPage.sellcar.model.ModelModel;
import com.meltevia.che.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The brand → series → style picker: A-Z groups, the current choice checked, back goes up a level,
 * and 全部车系 hands back the brand's makers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TenderRecordCommonCarListActivityTest {

    @Test
    public void brandsGroupByPinyinInitialAndAllSeriesHandsBackTheMakersOfTheBrand() {
        AppRunner.startServers();
        HashMap<String, Object> current = new HashMap<>();
        current.put("result_second_id", "1");
        // With ALL_SERIES as the current choice, the 全部车系 row should show checked at the series
        // level.
        current.put("result_third_name", TenderRecordCommonCarListActivity.ALL_SERIES);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenderRecordCommonCarListActivity.class)
                .putExtra(TenderRecordCommonCarListActivity.EXTRA_CURRENT_DATA, current);
        TenderRecordCommonCarListActivity picker = Robolectric.buildActivity(TenderRecordCommonCarListActivity.class, intent)
                .setup().visible().get();
        // Picking a brand moves the same activity on to its series list.
        pick(picker, "大众");
        // Back from the series goes to the brands again.
        picker.findViewById(R.id.base_back_tv).performClick();
        // Back from the series reloads the brand list, so this waits for a known brand to appear
        // again.
        AppRunner.idleUntil(() -> !picker.getAdapter().getDataList().isEmpty() && texts(picker).contains("奥迪"));
        // Back at the series level must go up a level, not close the picker.
        assertFalse(picker.isFinishing());
        // Section letters are plain TextView children placed between the brand rows, grouped by
        // the pinyin initial of each brand.
        assertEquals("[A, 奥迪, B, 宝马, 本田, 别克, D, 大众, F, 丰田, R, 日产, X, 雪佛兰]", texts(picker).toString());
        assertEquals("[大众]", checked(picker).toString());

        pick(picker, "大众");
        AppRunner.idleUntil(() -> texts(picker).contains("速腾"));
        // The series list mixes rows and heading texts: 全部车系 first, then 大众 and 一汽-大众, each
        // followed by its series.
        assertEquals("[全部车系, 大众, 朗逸, 帕萨特, 一汽-大众, 速腾]", texts(picker).toString());
        assertEquals("[全部车系]", checked(picker).toString());
        pick(picker, TenderRecordCommonCarListActivity.ALL_SERIES);
        assertTrue(picker.isFinishing());
        // The picker stores its result for the class that was opened; getAndClearResult takes it
        // and clears it so no later test sees it.
        EasyResult result = EasyOpenUtil.getAndClearResult(TenderRecordCommonCarListActivity.class);
        assertTrue(result.isOk());
        assertEquals("大众 全部车系", result.getString("result_show_text"));
        // 全部车系 hands back every maker of the brand, joined by commas.
        assertEquals("大众,一汽-大众", result.getString("result_maker_list"));
        assertEquals("1", result.getString("result_second_id"));
    }

    /** Clicks the picker's row of that name once it shows. */
    static void pick(Activity picker, String name) {
        // Waits for a row carrying tv_car_child with that name, so a heading with the same text
        // does not count.
        AppRunner.idleUntil(() -> texts(picker).contains(name) && row(picker, name) != null);
        row(picker, name).performClick();
    }

    private static View row(Activity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Only attached children are searched, so a row scrolled off screen yields null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_car_child);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> texts(Activity picker) {
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Headings are bare TextViews and rows hold their name in tv_car_child; both go into
            // the list in screen order.
            TextView text = (TextView) (child instanceof TextView ? child : child.findViewById(R.id.tv_car_child));
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static List<String> checked(TenderRecordCommonCarListActivity picker) {
        List<String> names = new ArrayList<>();
        for (Object row : picker.getAdapter().getDataList()) {
            // Reads the checked flags from the models, covering both the brand level and the
            // series level.
            if (row instanceof MakeModel && ((MakeModel) row).isChecked()) names.add(((MakeModel) row).getMakeName());
            if (row instanceof ModelModel && ((ModelModel) row).isChecked()) names.add(((ModelModel) row).getModelName());
        }
        return names;
    }
}
