/*
 * Exercises the sell-car screen of HomeActivity: the phone booking form, the consultation call,
 * the valuation shortcut, the deal rows and the "more" link. setUp starts the servers through
 * AppRunner, stores an empty phone under "ckx_PhoneNum" so no seller is logged in, and waits until
 * the deal list has the "more" view. The tall screen qualifier gives the list room to lay out its
 * rows, which dealRow searches among the bound children.
 */
package com.meltevia.che.MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltevia.che.AppRunner;
import com.meltevia.che.MainPage.my.LoginActivity;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordDetailActivity;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordFilterActivity;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemModel;
import com.meltevia.che.R;
import com.solvero.appbase.util.storage.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.SellCarApi;

/**
 * The sell-car tab: booking, free consultation, online valuation, the deal rows and "more".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SellCarsFragmentTest {

    private HomeActivity mHome;

    @Before
    public void setUp() {
        AppRunner.startServers();
        // An empty string marks "no logged-in seller"; the deal-row test relies on it to be sent
        // to the login first.
        SharedPreferences.putString("ckx_PhoneNum", "");
        mHome = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        AppRunner.takeNotice(mHome);
        // The "more" view lives inside the deal RecyclerView, so finding it shows the deal data
        // has been bound.
        AppRunner.idleUntil(() -> mHome.findViewById(R.id.tv_tender_more) != null);
    }

    @Test
    public void bookingChecksThePhoneThenStoresTheBookingAndClearsTheField() {
        EditText phone = mHome.findViewById(R.id.phone_et);
        View book = mHome.findViewById(R.id.GJMC);
        // An empty field gets the first message; a number with eleven digits that the app still
        // rejects gets a second, different one.
        book.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("12345678901");
        book.performClick();
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());

        // Counting first lets the test pick out its own booking even if earlier tests added some
        // to SellCarApi's list.
        int before = SellCarApi.bookings().size();
        phone.setText("13812345678");
        book.performClick();
        // Waiting for the field to clear waits for the booking reply; the success toast and the
        // stored record are checked after it.
        AppRunner.idleUntil(() -> phone.getText().length() == 0);
        assertEquals("预约成功，客服将尽快与您联系", ShadowToast.getTextOfLatestToast());
        List<JsonObject> bookings = SellCarApi.bookings();
        assertEquals(before + 1, bookings.size());
        JsonObject booking = bookings.get(bookings.size() - 1);
        assertEquals("13812345678", booking.get("tel").getAsString());
        // Bookings from this form carry source 10, unlike the "cjls" lead the login records.
        assertEquals("10", booking.get("source").getAsString());
    }

    @Test
    public void freeConsultationAsksThenCalls() {
        // The call starts only after the dialog's positive button, as ACTION_CALL to the number
        // the message names.
        mHome.findViewById(R.id.MFZX).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定呼叫4000000000号码？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_positive).performClick();
        Intent call = shadowOf(mHome).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void onlineValuationSwitchesToTheValuationTab() {
        mHome.findViewById(R.id.ZXGJ).performClick();
        // Pager index 1 is the valuation tab, the one EstimateFragment1Test reaches through the
        // tab layout.
        assertEquals(1, mHome.viewPager.getCurrentItem());
    }

    @Test
    public void aDealRowOpensTheLoginWithoutAStoredPhoneElseTheDetailAndMoreOpensTheFilter() {
        // Without a stored phone the row opens the login and hands it the car id, so the login can
        // open that car afterwards; once a phone is stored the same row opens the detail directly.
        View row = dealRow("1001");
        row.performClick();
        Intent next = shadowOf(mHome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra(LoginActivity.CAR_ID));

        SharedPreferences.putString("ckx_PhoneNum", "13812345678");
        row.performClick();
        next = shadowOf(mHome).getNextStartedActivity();
        assertEquals(SellCarTenderRecordDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra(SellCarTenderRecordDetailActivity.CAR_ID));

        mHome.findViewById(R.id.tv_tender_more).performClick();
        next = shadowOf(mHome).getNextStartedActivity();
        assertEquals(SellCarTenderRecordFilterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cars_tender_record", next.getStringExtra(SellCarTenderRecordFilterActivity.EXTRA_LIST_TYPE));
        // The final null shows the three clicks started exactly three screens.
        assertNull(shadowOf(mHome).getNextStartedActivity());
    }

    private View dealRow(String carId) {
        // The "more" view's parent is the deal list; only rows bound at this moment are searched,
        // matched by the SellCarItemModel in their tag, and a missing row fails the test.
        RecyclerView list = (RecyclerView) mHome.findViewById(R.id.tv_tender_more).getParent();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object model = list.getChildAt(i).getTag(R.id.tag);
            if (model instanceof SellCarItemModel && carId.equals(((SellCarItemModel) model).getCarid())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no deal row " + carId);
    }
}
