/*
 * Checks that tapping a store row on the home screen's tab 2 offers a chooser of two map apps,
 * shows a toast when the chosen app is not installed, and starts the app once its package is
 * registered in the shadow package manager. The rows come from the servers AppRunner starts; the
 * test waits for the adapter's list to fill, then lays out the RecyclerView by hand so a view
 * holder exists for the store row.
 */
package com.meltevia.che.MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltevia.che.AppRunner;
import com.meltevia.che.MainPage.home.model.HomeModel;
import com.meltevia.che.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void tappingAStoreOffersTheMapApps() {
        AppRunner.startServers();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        AppRunner.takeNotice(home);
        home.mTabLayout.getChildAt(2).performClick();
        HomeFragment stores = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                stores = (HomeFragment) fragment;
            }
        }
        // The adapter's live list is held, so the wait below sees rows arrive; it mixes other row
        // types with HomeModel rows, hence the scan for the first HomeModel, which runs off the
        // end with an IndexOutOfBoundsException if there is none.
        final List<Object> rows = stores.getAdapter().getDataList();
        AppRunner.idleUntil(() -> rows.size() > 0);
        int position = 0;
        while (!(rows.get(position) instanceof HomeModel)) {
            position++;
        }
        RecyclerView list = stores.getRecyclerView();
        // Measuring and laying out at a fixed 480 by 800 binds the rows that fit; without it
        // findViewHolderForAdapterPosition returns null, as it would for a store row lying below
        // that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Each row carries its model under R.id.tag, the same object as in the adapter's list.
        assertEquals(rows.get(position), row.getTag(R.id.tag));

        row.performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chooser.isShowing());
        ShadowAlertDialog shadow = shadowOf(chooser);
        assertEquals("请选择以下地图导航", shadow.getTitle().toString());
        assertEquals(2, shadow.getItems().length);
        assertEquals("百度地图", shadow.getItems()[0].toString());
        assertEquals("高德地图", shadow.getItems()[1].toString());

        // No map app is installed on the test host.
        shadow.clickOnItem(1);
        // Item 1 is the second map app; with no such package the app only shows this toast.
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());

        // An installed map app is found by its package, and its navigation opens.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.applicationInfo = new ApplicationInfo();
        baidu.applicationInfo.packageName = baidu.packageName;
        // The package and its applicationInfo are both set so the app's lookup by package name
        // finds it; item 0 is the first map in the chooser.
        shadowOf(home.getPackageManager()).installPackage(baidu);
        row.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The navigation intent is addressed to the installed package.
        assertEquals("com.baidu.BaiduMap", shadowOf(home).getNextStartedActivity().getPackage());
    }

}
