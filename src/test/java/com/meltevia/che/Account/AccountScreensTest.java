/*
 * Drives the dealer app's account screens under Robolectric against the stub server. It covers a
 * refused login, a registration with an SMS code and a business city, and a password reset. Each
 * step is checked through toasts, the saved LoginModel and the result that a finished screen
 * records with EasyOpenUtil. Every test starts from DealerSteps.reset(), because the saved login
 * and the open screens live in statics across tests. SMS codes are read back from AccountApi once
 * the app has asked for them. A wrong code is whichever of 111111 or 222222 differs from the real
 * one.
 */
package com.meltevia.che.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.Dealer;
import com.meltevia.che.Certification.CertApplyActivity;
import com.meltevia.che.MainMenu.CarsShowFragment;
import com.meltevia.che.R;
import com.solvero.appbase.ui.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Random;

import stubserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() {
        // This clears the saved login, the open screens and LoginActivity's pending result, so
        // nothing saved by an earlier test is still there when a test checks the store.
        DealerSteps.reset();
    }

    @Test
    public void aWrongPasswordIsRefusedAndNothingIsSaved() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        DealerSteps.type(login, R.id.et_mobile, DealerSteps.FULL_PHONE);
        // FULL_PASSWORD is dealer123, so this entry is one character off and the login must be
        // refused.
        DealerSteps.type(login, R.id.et_password, "dealer124");
        login.findViewById(R.id.tv_login).performClick();
        DealerSteps.awaitToast("手机号或密码错误");
        // reset() emptied the store, so null here means the refused attempt wrote nothing.
        assertNull(LoginModel.load());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aNewDealerRegistersWithTheSmsCodeAndABusinessCityThenLogsInOnTrial() {
        // The suffix lies in 10000000..99999999, which gives an 11-digit number (for example, 0
        // gives 13910000000), so repeated runs are unlikely to reuse a phone that is already
        // registered.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        DealerSteps.type(login, R.id.et_mobile, phone);
        login.findViewById(R.id.tv_register).performClick();
        // The register screen is built from the intent that the login screen started, so the typed
        // mobile carries over, as the next assertion checks.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().visible();
        RegisterActivity register = controller.get();
        assertEquals(phone, text(register, R.id.et_mobile));

        register.findViewById(R.id.tv_gain_sms).performClick();
        // The code is issued asynchronously, and reading it earlier would give null.
        AppRunner.idleUntil(() -> AccountApi.code(phone) != null);
        String code = AccountApi.code(phone);
        DealerSteps.type(register, R.id.et_password, "car2024");
        DealerSteps.type(register, R.id.et_manager_phone, "13700000000");
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);

        // A wrong code: the stand-in refuses it and the form stays.
        DealerSteps.type(register, R.id.et_sms, code.equals("111111") ? "222222" : "111111");
        submit(controller, "苏州");
        DealerSteps.awaitToast("验证码错误");
        // A refused code keeps the form open, so the same controller can submit again.
        assertFalse(register.isFinishing());

        DealerSteps.type(register, R.id.et_sms, code);
        submit(controller, "苏州");
        DealerSteps.awaitToast("注册成功");
        assertTrue(register.isFinishing());
        // The finished register screen leaves an OK result for whoever opened it.
        assertTrue(EasyOpenUtil.getResult(RegisterActivity.class).isOk());

        DealerSteps.login(phone, "car2024");
        // A newly registered dealer logs in as a trial account, with the city that was picked
        // during submit.
        assertTrue(LoginModel.load().isTryAccount());
        assertEquals("苏州", LoginModel.load().getBusinessCity());
        // 本地 is the new dealer's business city.
        CarsShowFragment tab = CarsShowFragment.newInstance();
        ActivityController<BaseActivity> host = Dealer.host(tab);
        // The car list loads asynchronously, so the test waits for rows before it compares their
        // exact order.
        AppRunner.idleUntil(() -> !Dealer.carIds(tab.getAdapter().getDataList()).isEmpty());
        assertEquals(Arrays.asList("2008", "2004"), Dealer.carIds(tab.getAdapter().getDataList()));
        // Tearing down the host keeps its screen from outliving the test.
        host.pause().stop().destroy();
    }

    @Test
    public void theForgottenPasswordIsResetWithTheSmsCodeAndBothEntriesAlike() {
        String password = "pw" + new Random().nextInt(1000000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        DealerSteps.type(login, R.id.et_mobile, DealerSteps.TRIAL_PHONE);
        login.findViewById(R.id.tv_forget_password).performClick();
        // next() waits until the login screen starts a screen, asserts that it is the reset
        // screen, and builds it.
        ResetPasswordActivity reset = DealerSteps.next(login, ResetPasswordActivity.class);
        assertEquals(DealerSteps.TRIAL_PHONE, text(reset, R.id.et_mobile));

        reset.findViewById(R.id.tv_gain_sms).performClick();
        AppRunner.idleUntil(() -> AccountApi.code(DealerSteps.TRIAL_PHONE) != null);
        String code = AccountApi.code(DealerSteps.TRIAL_PHONE);
        DealerSteps.type(reset, R.id.et_password, password);
        // These entries do not match, so the form is refused with the mismatch toast before the
        // code decides anything.
        DealerSteps.type(reset, R.id.et_password2, password + "x");
        DealerSteps.type(reset, R.id.et_sms, code);
        reset.findViewById(R.id.tv_ok).performClick();
        DealerSteps.awaitToast("两次密码不一致，请重新填写");

        DealerSteps.type(reset, R.id.et_password2, password);
        // The entries now match, so only the code is wrong.
        DealerSteps.type(reset, R.id.et_sms, code.equals("111111") ? "222222" : "111111");
        reset.findViewById(R.id.tv_ok).performClick();
        DealerSteps.awaitToast("验证码错误");

        DealerSteps.type(reset, R.id.et_sms, code);
        reset.findViewById(R.id.tv_ok).performClick();
        DealerSteps.awaitToast("密码设置成功");
        assertTrue(reset.isFinishing());
        assertTrue(EasyOpenUtil.getResult(ResetPasswordActivity.class).isOk());

        // Logging in with the new password shows that the reset reached the server.
        DealerSteps.login(DealerSteps.TRIAL_PHONE, password);
        assertTrue(LoginModel.load().isTryAccount());
    }

    /** 注册, then 资质认证's city row, then back on the form. */
    private static void submit(ActivityController<RegisterActivity> controller, String city) {
        // Registering first opens the certification screen, where the business city is chosen.
        controller.get().findViewById(R.id.tv_register).performClick();
        final CertApplyActivity cert = DealerSteps.next(controller.get(), CertApplyActivity.class);
        // The register screen is paused while the certification screen is in front, and it is
        // resumed after the pick, as a covered screen would be.
        controller.pause();
        // City rows are bound asynchronously, and row() returns null until the matching row
        // exists.
        AppRunner.idleUntil(() -> DealerSteps.row(cert, city) != null);
        DealerSteps.row(cert, city).performClick();
        // Picking a city must close the certification screen.
        assertTrue(cert.isFinishing());
        controller.resume();
    }

    private static String text(Activity activity, int id) {
        // This throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
