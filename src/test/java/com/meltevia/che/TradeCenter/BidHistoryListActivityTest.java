/*
 * Opens the bid history list under a login rule, loads the next page by scrolling, and checks that
 * tapping a bid starts the car report screen with that bid's data.
 */
package com.meltevia.che.TradeCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.meltevia.che.AppRunner;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.item_ui.BidHistoryItemViewHolder.BidHistoryItemModel;
import com.solvero.weex.extend.module.WXEventModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BidHistoryListActivityTest {

    @Rule
    public final TestRule mLogin = TradeTests.loggedIn(false);

    @Test
    public void theBidsComePageByPageAndOneOpensTheCarReportOnly() {
        BidHistoryListActivity history = TradeTests.open(BidHistoryListActivity.class).get();
        // The first page gives five bids; after a scroll to the last adapter position, the looper
        // runs until one more bid is added, six in all.
        assertEquals(5, TradeTests.rows(history, BidHistoryItemModel.class).size());
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.idleUntil(() -> TradeTests.rows(history, BidHistoryItemModel.class).size() == 6);

        BidHistoryItemModel bid = TradeTests.rows(history, BidHistoryItemModel.class).get(1);
        assertEquals("中标", bid.bidStatus);
        TradeTests.rowView(history, bid).performClick();
        // Robolectric only records the started intent, and its extras are read here.
        Intent report = shadowOf(history).getNextStartedActivity();
        assertEquals("CarsShow/CarReport.js", report.getStringExtra(WXEventModule.JSFile));
        // The report data is a map nested under "ConfigData" in the VIEW_INPUT_DATA map. It names
        // the car and sets reportOnly to true.
        HashMap<?, ?> data = (HashMap<?, ?>) ((HashMap<?, ?>) report.getSerializableExtra(WXEventModule.VIEW_INPUT_DATA)).get("ConfigData");
        assertEquals("C2002", data.get("carShowID"));
        assertEquals(true, data.get("reportOnly"));
    }
}
