package com.meltevia.che.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder;
import com.meltevia.che.Message.item_ui.MessageDetailContentViewHolder;
import com.meltevia.che.Message.item_ui.MessageDetailTitleViewHolder;
import com.meltevia.che.PersonInfo.DealerScreens;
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
        DealerScreens.login(false);
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /** The detail as the message list page opens it. */
    private static RecyclerView openMessage(String id) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> input = new HashMap<>();
        input.put(MessageDetailActivity.ID, id);
        EasyOpenUtil.open(from, "Message/MsgItem.js", input);
        MessageDetailActivity detail = DealerScreens.next(from);
        return DealerScreens.list(detail);
    }

    @Test
    public void aMessageShowsItsTitleTextAndTheTradeOrCarItTellsOf() {
        RecyclerView list = openMessage("m2");
        assertEquals("交易待付款", DealerScreens.rows(list, MessageDetailTitleViewHolder.MessageDetailTitleModel.class).get(0).title);
        assertEquals("您竞得的车辆已签约，请尽快付款。", DealerScreens.rowsNow(list, MessageDetailContentViewHolder.MessageDetailContentModel.class).get(0).content);
        assertEquals("t1", DealerScreens.rowsNow(list, TradeItemModel.class).get(0).id);
        assertTrue(DealerScreens.rowsNow(list, AuctionCarItemViewHolder.BaseCarItemModel.class).isEmpty());

        list = openMessage("m3");
        assertEquals("c1", DealerScreens.rows(list, AuctionCarItemViewHolder.BaseCarItemModel.class).get(0).id);
        assertTrue(DealerScreens.rowsNow(list, TradeItemModel.class).isEmpty());
    }
}
