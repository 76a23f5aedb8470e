/*
 * Walks LoginActivity through requesting an SMS code and submitting it, checking what a right and
 * a wrong code do. requestCode fills the phone, taps the code button, waits for the countdown text
 * and reads from SellCarApi the code issued for that phone, so tests never guess it. A right code
 * stores the phone under "ckx_PhoneNum", records a lead and finishes, opening the detail of the
 * car passed as CAR_ID, or the record list without one. setUp stores an empty phone first.
 */
package com.meltevia.che.MainPage.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltevia.che.AppRunner;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordDetailActivity;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordListActivity;
import com.meltevia.che.R;
import com.solvero.appbase.util.storage.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.SellCarApi;

/**
 * The seller login: an SMS code from Account/commCode, checked by Account/checkCode.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13900001111";

    @Before
    public void setUp() {
        AppRunner.startServers();
        SharedPreferences.putString("ckx_PhoneNum", "");
    }

    @Test
    public void theCodeLogsInStoresThePhoneAndOpensTheCarTheLoginWasOpenedFor() {
        // The car id given here must survive the login and reach the detail screen.
        LoginActivity login = open("1002");
        String code = requestCode(login);
        TextView getCode = login.findViewById(R.id.valid_tv);
        // While the countdown runs, the code button is disabled.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒后重发"));

        ((EditText) login.findViewById(R.id.valid_et)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        // Waiting for isFinishing waits out the code check; the phone is stored only after it
        // succeeds.
        AppRunner.idleUntil(login::isFinishing);
        assertEquals(PHONE, SharedPreferences.getString("ckx_PhoneNum"));
        // The analytics event names the phone but not the one-time code.
        String event = ShadowLog.getLogsForTag("MobclickAgent").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("onEvent login")).reduce((first, last) -> last).get();
        assertTrue(event, event.contains(PHONE) && !event.contains("code="));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SellCarTenderRecordDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra(SellCarTenderRecordDetailActivity.CAR_ID));
        List<JsonObject> bookings = SellCarApi.bookings();
        JsonObject lead = bookings.get(bookings.size() - 1);
        assertEquals(PHONE, lead.get("tel").getAsString());
        // The login records a lead with source "cjls", unlike the 10 the sell-car booking form
        // sends.
        assertEquals("cjls", lead.get("source").getAsString());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneThenOpensTheList() {
        LoginActivity login = open(null);
        String code = requestCode(login);
        EditText codeField = login.findViewById(R.id.valid_et);
        // Any code but the issued one is wrong; the choice between two guesses keeps the wrong one
        // from matching by chance.
        codeField.setText(code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();
        AppRunner.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the screen open and the stored phone empty, and the same field
        // then takes the right code.
        assertFalse(login.isFinishing());
        assertEquals("", SharedPreferences.getString("ckx_PhoneNum"));

        codeField.setText(code);
        login.findViewById(R.id.btn_login).performClick();
        AppRunner.idleUntil(login::isFinishing);
        // Without a car id the login opens the record list instead of a detail.
        assertEquals(SellCarTenderRecordListActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private static LoginActivity open(String carId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // The extra is added only for a non-null id, so open(null) gives an intent with no CAR_ID
        // at all.
        if (carId != null) {
            intent.putExtra(LoginActivity.CAR_ID, carId);
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().visible().get();
    }

    /** Types the phone, taps 获取验证码 and returns the code the stand-in printed. */
    private static String requestCode(LoginActivity login) {
        ((EditText) login.findViewById(R.id.phone_et)).setText(PHONE);
        login.findViewById(R.id.valid_tv).performClick();
        // The countdown text appears only after the tap is accepted, so by then SellCarApi has a
        // code for the phone.
        AppRunner.idleUntil(() -> ((TextView) login.findViewById(R.id.valid_tv)).getText().toString().endsWith("秒后重发"));
        return SellCarApi.codeFor(PHONE);
    }
}
