/*
 * Robolectric test of the message detail screen. setUp starts the servers and logs a dealer in,
 * and tearDown stops the API server. openMessage opens the detail the way the message list does,
 * through EasyOpenUtil with the message id, and builds the started screen with DealerScreens.next.
 * The test checks that message m2 shows its title, text and a trade row that opens the trade
 * detail, and that m3 shows a car row with its countdown and no trade.
 */
package com.meltevia.che.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.Dealer;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder;
import com.meltevia.che.Message.item_ui.MessageDetailContentViewHolder;
import com.meltevia.che.Message.item_ui.MessageDetailTitleViewHolder;
import com.meltevia.che.PersonInfo.DealerScreens;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.TradeDetailActivity;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailTitle2ViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Before
    public void setUp() {
        AppRunner.startServers();
        DealerSteps.login(false);
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /** The detail as the message list page opens it. */
    private static MessageDetailActivity openMessage(String id) {
        // A bare Activity acts as the launching screen, so the started intent can be read from its
        // shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> input = new HashMap<>();
        input.put(MessageDetailActivity.ID, id);
        // The route name and input map mirror how the message list opens a message.
        EasyOpenUtil.open(from, "Message/MsgItem.js", input);
        return DealerScreens.next(from);
    }

    @Test
    public void aMessageShowsItsTitleTextAndTheTradeOrCarItTellsOfWhichItOpens() {
        MessageDetailActivity message = openMessage("m2");
        RecyclerView list = DealerScreens.list(message);
        // rows waits for the data to arrive; the calls after it use rowsNow, reading the list that
        // has already loaded.
        assertEquals("交易待付款", DealerScreens.rows(list, MessageDetailTitleViewHolder.MessageDetailTitleModel.class).get(0).title);
        assertEquals("您竞得的车辆已签约，请尽快付款。", DealerScreens.rowsNow(list, MessageDetailContentViewHolder.MessageDetailContentModel.class).get(0).content);
        TradeItemModel trade = DealerScreens.rowsNow(list, TradeItemModel.class).get(0);
        // m2 tells of a trade, so it shows no car row.
        assertTrue(DealerScreens.rowsNow(list, AuctionCarItemViewHolder.BaseCarItemModel.class).isEmpty());
        DealerScreens.rowView(list, trade).performClick();
        // Clicking the trade row starts the trade detail, which is built from that intent.
        TradeDetailActivity detail = DealerScreens.next(message);
        assertEquals("福特 福克斯 2015款 1.6L 自动舒适型", DealerScreens.rows(DealerScreens.list(detail), TradeDetailTitle2ViewHolder.Title2Model.class).get(0).title);

        list = DealerScreens.list(openMessage("m3"));
        AuctionCarItemViewHolder.BaseCarItemModel car = DealerScreens.rows(list, AuctionCarItemViewHolder.BaseCarItemModel.class).get(0);
        assertEquals("2002", car.id);
        // The car row's time text is a countdown that begins with 剩余 01:.
        assertTrue(Dealer.text(DealerScreens.rowView(list, car), R.id.tv_time).startsWith("剩余 01:"));
        assertTrue(DealerScreens.rowsNow(list, TradeItemModel.class).isEmpty());
    }
}
