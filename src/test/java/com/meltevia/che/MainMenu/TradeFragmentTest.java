/*
 * Tests the trade tab hosted in a plain BaseActivity, with the mLogin rule logging in as the
 * non-trial dealer before each test. openTradeTab adds the fragment, runs the transaction and
 * waits for more than eight rows. menu renders the rows as text, so a whole menu is checked in one
 * assertion. The tests cover per-state counts and a row opening its list, a trade given up by one
 * dealer not showing for another, and the trial account's missing transfer vouchers row.
 */
package com.meltevia.che.MainMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.AppRunner;
import com.meltevia.che.MainMenu.item_ui.TitleViewHolder;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.TradeListActivity;
import com.meltevia.che.TradeCenter.TradeTests;
import com.meltevia.che.TradeCenter.item_ui.TradeItemModel;
import com.meltevia.che.TradeCenter.item_ui.TradeMenuViewHolder.TradeMenuModel;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.weex.extend.module.WXEventModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TradeFragmentTest {

    @Rule
    public final TestRule mLogin = TradeTests.loggedIn(false);

    private BaseActivity mHost;

    private TradeFragment openTradeTab(boolean trial) {
        // A trial test logs in again here, replacing the rule's login.
        if (trial) {
            TradeTests.login(true);
        }
        // The tab as MainMenu.HomeActivity's pager hosts it, in a page of its own.
        mHost = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
        final TradeFragment trade = TradeFragment.newInstance();
        mHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, trade).commit();
        mHost.getSupportFragmentManager().executePendingTransactions();
        // The menu counts as loaded once the adapter holds more than eight rows.
        AppRunner.idleUntil(() -> trade.getAdapter().getItemCount() > 8);
        return trade;
    }

    /** The rows as text: a heading as "#name", a menu row as "name n" (n = -1 for the fixed rows). */
    private static List<String> menu(TradeFragment trade) {
        List<String> texts = new ArrayList<>();
        // Rows that are neither headings nor menu rows are left out of the text.
        for (Object row : trade.getAdapter().getDataList()) {
            if (row instanceof TitleViewHolder.TitleModel) {
                texts.add("#" + ((TitleViewHolder.TitleModel) row).title);
            } else if (row instanceof TradeMenuModel) {
                texts.add(((TradeMenuModel) row).name + " " + ((TradeMenuModel) row).number);
            }
        }
        return texts;
    }

    @Test
    public void theTradeTabCountsTheTradesByStateAndARowOpensItsList() {
        TradeFragment trade = openTradeTab(false);
        assertEquals("[#成交前, 竞价中 1, 待确认 2, #成交后, 待签约 2, 待付款 1, 过户中 2, 待结算 2, 交易成功 1, 交易失败 1, 出价历史 -1, 转账凭证 -1]",
                menu(trade).toString());

        List<Object> rows = trade.getAdapter().getDataList();
        // Finds the position of the first 待确认 menu row; get() throws if there is none.
        int position = rows.indexOf(rows.stream().filter(r -> r instanceof TradeMenuModel && "待确认".equals(((TradeMenuModel) r).name)).findFirst().get());
        RecyclerView list = trade.getRecyclerView();
        // The row must be laid out to have a view holder before it can be clicked.
        AppRunner.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TradeListActivity tradeList = TradeTests.next(mHost, TradeListActivity.class).get();
        // 待确认 opens its list with code 20 and its own name as the title.
        assertEquals("20", tradeList.getIntent().getStringExtra(TradeListActivity.CODE));
        assertEquals("待确认", tradeList.getIntent().getStringExtra(WXEventModule.VIEW_TITLE));
    }

    @Test
    public void anotherDealerDoesNotSeeTheTradeThatTheDealerGaveUp() {
        TradeListActivity waiting = TradeTests.open(TradeListActivity.class, "待确认", "20").get();
        // Cancels the first pending trade and then confirms in the dialog that follows.
        TradeTests.rowView(waiting, TradeTests.rows(waiting, TradeItemModel.class).get(0)).findViewById(R.id.tv_cancel).performClick();
        AppRunner.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // The list drops to one trade once the cancel goes through.
        AppRunner.idleUntil(() -> TradeTests.rows(waiting, TradeItemModel.class).size() == 1);

        // The trial account sees zero in every state and no transfer vouchers row.
        DealerSteps.login(true);
        // False here keeps the trial login just made instead of logging in again.
        assertEquals("[#成交前, 竞价中 0, 待确认 0, #成交后, 待签约 0, 待付款 0, 过户中 0, 待结算 0, 交易成功 0, 交易失败 0, 出价历史 -1]",
                menu(openTradeTab(false)).toString());
    }

    @Test
    public void aTrialAccountHasNoTransferVouchers() {
        List<String> menu = menu(openTradeTab(true));
        // For a trial account, bid history is the last row.
        assertEquals("出价历史 -1", menu.get(menu.size() - 1));
        assertTrue(!menu.contains("转账凭证 -1"));
    }
}
