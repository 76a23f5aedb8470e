/*
 * Covers screens reached from the 我的 tab (tab 3) of HomeActivity: customer service, estimate
 * records, about and login. tapMyRow builds a fresh home screen on each call, clicks the given row
 * in MyFragment and returns the intent it started; openFromMyRow checks that intent's target class
 * and builds the screen from it. The records and the version check come from the servers started
 * in setUp.
 */
package com.meltevia.che.MainPage.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalsavel.kssdk.ui.KSChatActivity;

import com.meltevia.che.AppRunner;
import com.meltevia.che.MainPage.HomeActivity;
import com.meltevia.che.MainPage.MyFragment;
import com.meltevia.che.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

    @Before
    public void setUp() {
        AppRunner.startServers();
    }

    /** The 我的 tab of the home screen, its row tapped; the screen the row started. */
    private static Intent tapMyRow(int rowId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        AppRunner.takeNotice(home);
        // The row is clicked in each MyFragment found; if none is attached nothing starts and the
        // returned intent is null.
        home.mTabLayout.getChildAt(3).performClick();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                ((MyFragment) fragment).findViewById(rowId).performClick();
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openFromMyRow(int rowId, Class<T> screen) {
        Intent intent = tapMyRow(rowId);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static String title(Activity activity) {
        // Each of these screens shows its title in base_title_tv.
        return ((TextView) activity.findViewById(R.id.base_title_tv)).getText().toString();
    }

    @Test
    public void customCenterAsksBeforeCallingTheHotlineAndOpensTheChat() {
        CustomCenterActivity center = openFromMyRow(R.id.center_tv, CustomCenterActivity.class);
        assertEquals("客服中心", title(center));

        center.findViewById(R.id.kfrx_phone_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定呼叫4000000000号码？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Nothing has started before the dialog is confirmed; the call intent follows only the
        // positive button.
        assertEquals(null, shadowOf(center).getNextStartedActivity());
        dialog.findViewById(R.id.tv_positive).performClick();
        Intent call = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        center.findViewById(R.id.ZXKF_RL).performClick();
        // The online-service row opens the KSChatActivity chat screen.
        assertEquals(KSChatActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void estimateRecordsListTheRecordsAndATapShowsOne() {
        EstimateRecordActivity records = openFromMyRow(R.id.record_tv, EstimateRecordActivity.class);
        assertEquals("估价记录", title(records));
        ListView list = records.findViewById(R.id.listView);
        // The server returns nine records.
        assertEquals(9, list.getAdapter().getCount());

        // The row view is built straight from the adapter, with no layout pass, just to read its
        // price text.
        TextView price = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.car_price_tv);
        assertEquals("估值价格: 13.30 万元", price.getText().toString());
        // A tap on row 2 toasts the whole record: the model line, then mileage with date and
        // place, then the price.
        list.performItemClick(null, 2, 2);
        assertEquals("奥迪S8  2016款  4.0T  自动  TFSI  quattro3\n4.00万公里 | 2018-4-1 保定3\n13.30 万元",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndChecksForANewOne() {
        AboutActivity about = openFromMyRow(R.id.about_tv, AboutActivity.class);
        assertEquals("关于车开新", title(about));
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());

        // The stand-in's latest version is 1.1: newer than the app's 1.0.
        about.findViewById(R.id.update_tv).performClick();
        // The wait is for a dialog that has a tv_title view, not just any latest dialog.
        AppRunner.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // tv_negative closes the offer before the second check.
        dialog.findViewById(R.id.tv_negative).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // With versionName raised to 1.1 the app's version equals the server's latest, so the same
        // check now reports no update; ShadowDialog.reset drops the old dialog so it is not
        // mistaken for a new one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        ShadowDialog.reset();
        about.findViewById(R.id.update_tv).performClick();
        AppRunner.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoginRowOpensTheSellerLogin() {
        // Tapping the login row starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), tapMyRow(R.id.Login_LL).getComponent().getClassName());
    }

}
