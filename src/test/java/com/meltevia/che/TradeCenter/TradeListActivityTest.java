/*
 * Exercises the trade list screen, which is opened with a title and a state code such as 待确认 with
 * "20" or 待付款 with "40", against seeded data with a dealer logged in. Each test finds rows through
 * TradeTests.rows and their laid-out views through rowView. It clicks a row's ok button and
 * follows the dialog or the started activity that results. The confirm flows wait with
 * AppRunner.idleUntil for the server round trip to change the list: a confirmed price removes the
 * row, and a confirmed statement turns the row to 结算中 with its button hidden. The pay test checks
 * which trade id each started screen receives.
 */
package com.meltevia.che.TradeCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.meltevia.che.AppRunner;
import com.meltevia.che.Pay.PayMethodActivity;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.item_ui.TradeItemModel;
import com.solvero.weex.extend.module.WXEventModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradeListActivityTest {

    @Rule
    public final TestRule mLogin = TradeTests.loggedIn(false);

    @Test
    public void confirmingThePriceAsksFirstThenTheTradeLeavesTheList() {
        // The first extra becomes the header title, as the next assertion checks, and the second
        // picks which trades the list holds.
        TradeListActivity list = TradeTests.open(TradeListActivity.class, "待确认", "20").get();
        assertEquals("待确认", ((TextView) list.findViewById(R.id.base_title_tv)).getText().toString());
        List<TradeItemModel> rows = TradeTests.rows(list, TradeItemModel.class);
        assertEquals(2, rows.size());
        View waiting = TradeTests.rowView(list, rows.get(0));
        View confirmed = TradeTests.rowView(list, rows.get(1));
        // Of the two rows, only the first still waits for a price confirmation; the second row has
        // no ok button at all.
        assertEquals(View.GONE, confirmed.findViewById(R.id.tv_ok).getVisibility());
        TextView ok = (TextView) waiting.findViewById(R.id.tv_ok);
        assertEquals("确认价格", ok.getText().toString());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.tv_cancel).getVisibility());

        ok.performClick();
        // The confirm dialog appears asynchronously, so the test waits for it before reading its
        // message.
        AppRunner.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The price in the message, 9.60万, comes from the waiting row's own data.
        assertEquals("确认以9.60万的价格成交？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_positive).performClick();
        // After the positive click the list reloads without the confirmed trade, which leaves
        // T1003 as its only row.
        AppRunner.idleUntil(() -> TradeTests.rows(list, TradeItemModel.class).size() == 1);
        assertEquals("T1003", TradeTests.rows(list, TradeItemModel.class).get(0).id);
    }

    @Test
    public void confirmingTheStatementStartsTheSettlementAndHidesTheButton() {
        TradeListActivity list = TradeTests.open(TradeListActivity.class, "待结算", "70").get();
        List<TradeItemModel> rows = TradeTests.rows(list, TradeItemModel.class);
        View settled = TradeTests.rowView(list, rows.get(1));
        assertEquals(View.GONE, settled.findViewById(R.id.tv_ok).getVisibility());
        TextView ok = (TextView) TradeTests.rowView(list, rows.get(0)).findViewById(R.id.tv_ok);
        assertEquals("确认对帐", ok.getText().toString());
        // Next to its 确认对帐 action, the first row shows the refund amount.
        assertEquals("退费2000元", ((TextView) TradeTests.rowView(list, rows.get(0)).findViewById(R.id.tv_transfer_show)).getText().toString());

        ok.performClick();
        AppRunner.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // Here the row stays in the list; the reload changes the first row's status to 结算中
        // instead.
        AppRunner.idleUntil(() -> "结算中".equals(TradeTests.rows(list, TradeItemModel.class).get(0).statusname));
        // The rows are read again because the reload replaces the models, and the fresh first row
        // hides its ok button.
        assertEquals(View.GONE, TradeTests.rowView(list, TradeTests.rows(list, TradeItemModel.class).get(0)).findViewById(R.id.tv_ok).getVisibility());
    }

    @Test
    public void payOpensThePaymentAndARowItsDetailOrTheCarReport() {
        TradeListActivity pay = TradeTests.open(TradeListActivity.class, "待付款", "40").get();
        TradeItemModel trade = TradeTests.rows(pay, TradeItemModel.class).get(0);
        View row = TradeTests.rowView(pay, trade);
        // The ok button and the whole row start different screens, and both screens receive the
        // trade id T1006.
        row.findViewById(R.id.tv_ok).performClick();
        assertEquals("T1006", TradeTests.next(pay, PayMethodActivity.class).getIntent().getStringExtra(PayMethodActivity.ID));
        row.performClick();
        assertEquals("T1006", TradeTests.next(pay, TradeDetailActivity.class).getIntent().getStringExtra(TradeDetailActivity.ID));

        // In the auctioning state a row opens the car report page instead of the trade detail.
        TradeListActivity auctioning = TradeTests.open(TradeListActivity.class, "竞价中", "10").get();
        TradeTests.rowView(auctioning, TradeTests.rows(auctioning, TradeItemModel.class).get(0)).performClick();
        // The raw intent is read because the report is a JS page, named by its JSFile extra rather
        // than by its activity class.
        Intent report = shadowOf(auctioning).getNextStartedActivity();
        assertEquals("CarsShow/CarReport.js", report.getStringExtra(WXEventModule.JSFile));
        assertTrue(report.getSerializableExtra(WXEventModule.VIEW_INPUT_DATA).toString().contains("carShowID=T1001"));
    }
}
