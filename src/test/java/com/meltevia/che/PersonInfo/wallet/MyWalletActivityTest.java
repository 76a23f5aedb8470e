/*
 * Checks the wallet screen: its header holds the balance and the month shown, that month's entries
 * are listed below it, and picking another month reloads both. The month list is a separate
 * activity that finishes when a month is picked. The wallet is then paused and resumed, and the
 * test idles until the header shows the new month.
 */
package com.meltevia.che.PersonInfo.wallet;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.AppRunner;
import com.meltevia.che.AppSetting.item_ui.SettingItemViewHolder;
import com.meltevia.che.PersonInfo.DealerScreens;
import com.meltevia.che.PersonInfo.item_ui.WalletBalanceAndMonthViewHolder;
import com.meltevia.che.PersonInfo.item_ui.WalletListItemViewHolder;
import com.meltevia.che.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Before
    public void setUp() {
        AppRunner.startServers();
        DealerSteps.login(false);
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void walletShowsTheLatestMonthAndAnotherMonthPickedFromTheMonthList() {
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup().visible();
        MyWalletActivity wallet = controller.get();
        RecyclerView list = DealerScreens.list(wallet);
        WalletBalanceAndMonthViewHolder.WalletBalanceAndMonthModel header = DealerScreens.rows(list, WalletBalanceAndMonthViewHolder.WalletBalanceAndMonthModel.class).get(0);
        // Balance and month are read from the header model, not from the text on screen.
        assertEquals(3200, header.getMoney());
        assertEquals("2017-06", header.getMonth());
        List<WalletListItemViewHolder.WalletListItemModel> entries = DealerScreens.rowsNow(list, WalletListItemViewHolder.WalletListItemModel.class);
        // The first month shown has two entries, and the content of the first one is checked.
        assertEquals(2, entries.size());
        assertEquals("保证金充值", entries.get(0).getContent());

        // tv_more inside the header row opens the month list.
        DealerScreens.rowView(list, header).findViewById(R.id.tv_more).performClick();
        WalletMonthListActivity months = DealerScreens.next(wallet);
        RecyclerView monthList = DealerScreens.list(months);
        List<SettingItemViewHolder.SettingItemModel> monthRows = DealerScreens.rows(monthList, SettingItemViewHolder.SettingItemModel.class);
        // Each month row has the month as its title and that month's income and spending as its
        // value, e.g. "收入 300.00  支出 300.00", with two spaces between the two parts.
        assertEquals("2017-05", monthRows.get(1).getTitle());
        assertEquals("收入 300.00  支出 300.00", monthRows.get(1).getValue());
        DealerScreens.rowView(monthList, monthRows.get(1)).performClick();
        // Tapping a month finishes the month list right away, before the wallet reloads.
        assertEquals(true, months.isFinishing());

        controller.pause().resume();
        // The header is looked up again on every pass, instead of through the model held above.
        AppRunner.idleUntil(() -> "2017-05".equals(DealerScreens.rowsNow(list, WalletBalanceAndMonthViewHolder.WalletBalanceAndMonthModel.class).get(0).getMonth()));
        entries = DealerScreens.rowsNow(list, WalletListItemViewHolder.WalletListItemModel.class);
        // After the switch, the first entry belongs to the picked month.
        assertEquals("过户押金退还", entries.get(0).getContent());
    }
}
