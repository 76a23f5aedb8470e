/*
 * Robolectric test that the pay screen for order T1006 stays open until the stub marks the order
 * paid. The TradeTests rule logs in around the test, the screen is opened for the order, and the
 * test waits until the pay button is enabled. The first click gets a not-yet-paid toast; after
 * TradeApi.setPaid the second click finishes the screen with a success toast.
 */
package com.meltevia.che.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.meltevia.che.AppRunner;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.TradeTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.TradeApi;

@RunWith(RobolectricTestRunner.class)
public class PayMethodActivityTest {

    @Rule
    public final TestRule mLogin = TradeTests.loggedIn(false);

    private static String text(PayMethodActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderStaysUnpaidUntilThePaymentIsMade() {
        PayMethodActivity pay = TradeTests.open(PayMethodActivity.class, "T1006").get();
        // The pay button is enabled only once the order has loaded.
        AppRunner.idleUntil(() -> pay.findViewById(R.id.tv_pay).isEnabled());
        assertEquals("订单号：POT1006", text(pay, R.id.tv_order_code));
        assertEquals("支付金额：6.48万", text(pay, R.id.tv_amount));

        pay.findViewById(R.id.tv_pay).performClick();
        AppRunner.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单尚未支付成功，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(!pay.isFinishing());

        // Marks the order paid on the stub server, so the next check of the payment succeeds.
        TradeApi.setPaid("POT1006");
        pay.findViewById(R.id.tv_pay).performClick();
        AppRunner.idleUntil(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
