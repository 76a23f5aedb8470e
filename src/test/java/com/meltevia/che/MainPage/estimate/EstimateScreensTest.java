/*
 * Tests the car brand, series and model pickers, the city picker and the estimate detail screen,
 * each opened through EasyOpenUtil.open with a JS file name. open asks EasyOpenUtil to start a
 * screen, and started takes the intent recorded on the source activity, checks its target class
 * and builds that screen from the same intent so its extras carry over. The pickers fill from the
 * servers started in setUp, so listOf waits for the first group before anything is read; groups
 * then flattens the expanded list into one comparable string.
 */
package com.meltevia.che.MainPage.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.MainPage.estimate.model.CarInfoModel;
import com.meltevia.che.MainPage.estimate.model.CarModel;
import com.meltevia.che.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EstimateScreensTest {

    /**
     * A plain activity that serves only as the source EasyOpenUtil starts screens from.
     */
    private Activity mFrom;

    @Before
    public void setUp() {
        AppRunner.startServers();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen that the Weex page map opens for the JS file, started as the app starts it. */
    private static <T extends Activity> T open(Activity from, String jsFile, Class<T> screen) {
        EasyOpenUtil.open(from, jsFile, null);
        return started(from, screen);
    }

    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        // Each call consumes one recorded intent; if none was started, the class check throws a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static ExpandableListView listOf(Activity activity) {
        final ExpandableListView list = activity.findViewById(R.id.expend_list);
        // Blocks until the adapter reports a group, so the server data has been bound.
        AppRunner.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    /** The groups with their children, as "A:奥迪 B:宝马,本田"; every group must be open. */
    private static String groups(ExpandableListView list) {
        // Groups and children are cast to CarModel and CarInfoModel, so the city list must use
        // these types as well.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            assertTrue(list.isGroupExpanded(g));
            sb.append(g == 0 ? "" : " ").append(((CarModel) adapter.getGroup(g)).getTitle()).append(':');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                sb.append(c == 0 ? "" : ",").append(((CarInfoModel) adapter.getChild(g, c)).getTitle());
            }
        }
        return sb.toString();
    }

    private static void tapChild(ExpandableListView list, int group, int child) {
        // performItemClick takes a flat position, so the packed group/child pair is converted
        // first; a child of a collapsed group has no flat position.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, 0);
    }

    @Test
    public void brandsGroupedByInitialLeadToTheSeriesAndModels() {
        ChoiceBrandActivity brands = open(mFrom, "ChoiceBrand.js", ChoiceBrandActivity.class);
        ExpandableListView list = listOf(brands);
        assertEquals("A:奥迪 B:宝马,本田,别克 D:大众 F:丰田 R:日产 X:雪佛兰", groups(list));
        // A tap on a group does not close it.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        assertTrue(list.isGroupExpanded(1));

        // Group 1 is B and child 2 its third brand; the series screen it opens lists ten groups.
        tapChild(list, 1, 2);
        ChoiceCarsActivity cars = started(brands, ChoiceCarsActivity.class);
        ExpandableListView carList = listOf(cars);
        assertEquals(10, carList.getExpandableListAdapter().getGroupCount());
        tapChild(carList, 0, 0);
        ChoiceModelsActivity models = started(cars, ChoiceModelsActivity.class);
        // A model tap shows that child's title as a toast.
        tapChild(listOf(models), 3, 4);
        assertEquals("child车型数据4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void citiesGroupedByInitialAndATapNamesTheCity() {
        ChoiceCityActivity cities = open(mFrom, "ChoiceCity.js", ChoiceCityActivity.class);
        ExpandableListView list = listOf(cities);
        assertEquals("H:杭州 N:南京 S:上海,苏州", groups(list));
        // Group 2 is S and child 1 its second city, whose name comes back as a toast.
        tapChild(list, 2, 1);
        assertEquals("苏州", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void estimateDetailTabsSwitchThePages() {
        EstimateDetailActivity detail = open(mFrom, "EstimateDetail.js", EstimateDetailActivity.class);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // The arrays line up by index: tab i shows pager page i, whose text is the empty-state
        // message at pages[i].
        int[] tabs = {R.id.Tab01, R.id.Tab02, R.id.Tab03};
        String[] pages = {"暂无估价结果", "暂无价格走势", "暂无在售车源"};
        // It starts on the second tab.
        for (int shown : new int[]{1, 0, 2}) {
            if (shown != 1) {
                detail.findViewById(tabs[shown]).performClick();
            }
            assertEquals(shown, pager.getCurrentItem());
            // Pages are looked up by the "android:switcher:<pager id>:<position>" tag that
            // FragmentPagerAdapter gives them.
            Fragment page = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + shown);
            assertEquals(pages[shown], ((TextView) page.getView()).getText().toString());
            for (int i = 0; i < tabs.length; i++) {
                // Exactly one tab is selected, the one matching the pager's current page.
                assertEquals(i == shown, detail.findViewById(tabs[i]).isSelected());
            }
        }
        // A swipe moves the highlight as a tap does.
        pager.setCurrentItem(1);
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(i == 1, detail.findViewById(tabs[i]).isSelected());
        }
        detail.findViewById(R.id.iv_back).performClick();
        // The back arrow finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

}
