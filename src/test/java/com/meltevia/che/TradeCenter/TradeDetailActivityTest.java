/*
 * Drives the trade detail screen for trade T1006 as a logged-in dealer on a non-trial account. It
 * reads the rows the screen's list adapter holds, picked out by model class through TradeTests. It
 * then clicks the first section title to follow the link into the cost detail screen and checks
 * that screen's price and table rows. Each TradeTests.rows call first waits until at least one row
 * of the asked class is present, so every assertion runs after the screen's data has loaded.
 */
package com.meltevia.che.TradeCenter;

import static org.junit.Assert.assertEquals;

import com.meltevia.che.TradeCenter.item_ui.CostDetailPriceViewHolder;
import com.meltevia.che.TradeCenter.item_ui.CostDetailTableViewHolder.TableRowModel;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailHintViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailHistoryItemViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailPriceViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailTitle2ViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailTitleViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TradeDetailActivityTest {

    /**
     * Before each test it logs in as a non-trial dealer against freshly seeded server data; after
     * each test it clears LoginModel, so no test inherits another's login.
     */
    @Rule
    public final TestRule mLogin = TradeTests.loggedIn(false);

    @Test
    public void theDetailShowsTheDealAndItsHistoryAndLinksToTheCosts() {
        // The trade id is passed as the screen's only extra, the way EasyOpenUtil would open it.
        TradeDetailActivity detail = TradeTests.open(TradeDetailActivity.class, "T1006").get();
        assertEquals("福特 福克斯 2015款 1.6L 自动舒适型", TradeTests.rows(detail, TradeDetailTitle2ViewHolder.Title2Model.class).get(0).title);
        assertEquals("交易状态：待付款", TradeTests.rows(detail, TradeDetailHintViewHolder.HintModel.class).get(0).title);
        TradeDetailPriceViewHolder.PriceModel price = TradeTests.rows(detail, TradeDetailPriceViewHolder.PriceModel.class).get(0);
        assertEquals("成交价：6.48万", price.priceText.toString());
        assertEquals("保证金 5000元，服务费 800元", price.summaryText);
        // Only the number of history entries is checked here, two for this trade, not their
        // contents.
        assertEquals(2, TradeTests.rows(detail, TradeDetailHistoryItemViewHolder.HistoryItemModel.class).size());

        List<TradeDetailTitleViewHolder.TitleModel> titles = TradeTests.rows(detail, TradeDetailTitleViewHolder.TitleModel.class);
        // Section titles in list order: the first is the link to the costs, so the click below
        // opens CarCostDetailActivity.
        assertEquals("[费用明细 >, 交易记录]", titles.stream().map(t -> t.title).toList().toString());
        TradeTests.rowView(detail, titles.get(0)).performClick();
        // next throws an AssertionError unless the activity started last by the detail screen is
        // CarCostDetailActivity.
        CarCostDetailActivity costs = TradeTests.next(detail, CarCostDetailActivity.class).get();
        List<CostDetailPriceViewHolder.PriceModel> prices = TradeTests.rows(costs, CostDetailPriceViewHolder.PriceModel.class);
        // The third price row, at index 2, holds the total due, which matches the deal price shown
        // on the detail screen.
        assertEquals("应付总额:6.48万", prices.get(2).priceStr);
        List<TableRowModel> table = TradeTests.rows(costs, TableRowModel.class);
        assertEquals("[[类型, 金额, 时间], [保证金, 5000元, 2026-12-12]]", table.stream().map(r -> r.colNameList).toList().toString());
        // The first table row is the column header, and the deposit row follows it.
        assertEquals(true, table.get(0).isHeader);
    }
}
