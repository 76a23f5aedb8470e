/*
 * Checks how the app ends a login that the server no longer accepts. The first test logs in again
 * through the raw HttpClient, so the home screen's next request fails; it then follows the alert
 * to the splash and relaunches into LoginActivity. The second test calls
 * HttpCommonCallbackListener.onFailure directly with application errors. Each of five codes must
 * raise exactly one MyAlertDialog whose buttons both log out, while any other code only toasts.
 */
package com.meltevia.che.AppCommon.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.Account.LoginActivity;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppRunner;
import com.meltevia.che.MainMenu.HomeActivity;
import com.meltevia.che.MainMenu.SplashActivity;
import com.meltevia.che.R;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LoginExpiredTest {

    @Before
    public void setUp() {
        DealerSteps.reset();
    }

    @Test
    public void aLoginElsewhereEndsThisOneOnTheNextTabThroughTheDialogBackToTheLogin() {
        DealerSteps.login(DealerSteps.FULL_PHONE, DealerSteps.FULL_PASSWORD);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        // Consumes the notice popup's intent that home starts on opening, so the SplashActivity
        // intent after logout is the next one on home's shadow.
        AppRunner.takeNotice(home.get());
        final AtomicBoolean elsewhere = new AtomicBoolean();
        // A second login with the same credentials; only success sets the flag, so a failure
        // leaves idleUntil waiting until its time limit.
        HttpClient.post(HttpParamsUtil.login(DealerSteps.FULL_PHONE, DealerSteps.FULL_PASSWORD), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                elsewhere.set(true);
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
            }
        });
        AppRunner.idleUntil(elsewhere::get);

        // The 竞价 tab's list: the stand-in says that this login is replaced.
        ((ViewGroup) home.get().findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        // Counting only MyAlertDialog instances keeps any other dialog out of the check.
        AppRunner.idleUntil(() -> alerts() > 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_positive).performClick();
        assertLoggedOutToTheSplash(home.get());
        home.pause().stop().destroy();
        // With the login cleared, a fresh start from the dealer splash must land on LoginActivity.
        assertTrue(AppRunner.launch(SplashActivity.class) instanceof LoginActivity);
    }

    @Test
    public void eachLoginErrorCodeShowsTheOneDialogAndEitherButtonLogsOut() {
        int[] codes = {100017, 100067, 100009, 100012, 100020};
        for (int i = 0; i < codes.length; i++) {
            DealerSteps.login(DealerSteps.FULL_PHONE, DealerSteps.FULL_PASSWORD);
            Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            fail(screen, codes[i]);
            // The same code fails twice, yet the count below grows by exactly one per code, so a
            // repeated failure must not stack a second alert.
            fail(screen, codes[i]);
            assertEquals(i + 1, alerts());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("code " + codes[i], ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
            // Even indexes tap the negative button and odd ones the positive, so both buttons are
            // shown to log out.
            dialog.findViewById(i % 2 == 0 ? R.id.tv_negative : R.id.tv_positive).performClick();
            assertLoggedOutToTheSplash(screen);
        }

        // Another application error is only told.
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fail(screen, 200001);
        assertEquals("code 200001", ShadowToast.getTextOfLatestToast());
        // The count is still five, so 200001 raised no alert.
        assertEquals(codes.length, alerts());
    }

    private static long alerts() {
        // ShadowDialog keeps every dialog shown during the test, dismissed ones included, so this
        // count accumulates across the loop's iterations.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyAlertDialog).count();
    }

    private static void fail(Activity screen, int code) {
        // An anonymous subclass is driven straight through onFailure with no network call, so only
        // the listener's error handling runs.
        new HttpCommonCallbackListener(screen) {
            @Override
            public void onSuccess(HttpResult result) {
            }
        }.onFailure(ErrorType.APPLICATION, new HttpResult(code, "code " + code, null));
    }

    private static void assertLoggedOutToTheSplash(Activity screen) {
        assertNull(LoginModel.load());
        assertTrue(screen.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
