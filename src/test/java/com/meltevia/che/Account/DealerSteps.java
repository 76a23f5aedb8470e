package com.meltevia.che.Account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.R;
import com.solvero.appbase.ui.base.ActivityCollector;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps that the dealer app's tests share: a clean start, typing, the screen that one opens, a real
 * login through the dealer app's start and login screen. The accounts are the stand-in's (stubs/server/stubserver/account-data.json).
 */
public final class DealerSteps {

    /**
     * The phones and passwords must match the accounts in account-data.json.
     */
    public static final String FULL_PHONE = "13800000002";
    public static final String FULL_PASSWORD = "dealer123";
    public static final String TRIAL_PHONE = "13800000001";
    public static final String TRIAL_PASSWORD = "trial123";

    private DealerSteps() {
    }

    /** The stand-in up; no saved login, login result or open screen (they live in statics across tests). */
    public static void reset() {
        // The servers start first; the later steps clear statics that outlive each test.
        AppRunner.startServers();
        ActivityCollector.finishAll();
        LoginModel.clear();
        EasyOpenUtil.getAndClearResult(LoginActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Idles until the activity has started another screen, which is built, shown and returned. */
    public static <T extends Activity> T next(final Activity from, Class<T> expected) {
        // The peek leaves the start recorded, and the get below then consumes it.
        AppRunner.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().visible().get();
    }

    /** The row of a list screen whose tv_title shows this title, or null. */
    public static View row(Activity screen, String title) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // Only laid-out children are searched, so a row that is not yet bound gives null until
        // callers have idled.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowTitle = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            // Rows without tv_title are skipped.
            if (rowTitle != null && title.equals(rowTitle.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Idles until this toast shows. */
    public static void awaitToast(final String text) {
        AppRunner.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Starts the dealer app from its launcher entry and logs in through the login screen that it reaches;
     * returns that screen once the login is saved, nothing else started. The start has fetched the chip
     * config and the server time by then.
     */
    public static LoginActivity login(String phone, String password) {
        // The cast at the return fails if the launch ends anywhere but the login screen, for
        // example with a login still saved.
        Activity login = AppRunner.launch(com.meltevia.che.MainMenu.SplashActivity.class);
        type(login, R.id.et_mobile, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
        AppRunner.idleUntil(() -> LoginModel.load() != null);
        // The home it opened is not wanted here; started screens are recorded app-wide.
        while (shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
        return (LoginActivity) login;
    }

    /** After a clean start, as login() with the stand-in's trial dealer (20001) or full dealer (20002). */
    public static LoginActivity login(boolean trial) {
        // The reset clears any saved login, so the launch reaches the login screen.
        reset();
        return login(trial ? TRIAL_PHONE : FULL_PHONE, trial ? TRIAL_PASSWORD : FULL_PASSWORD);
    }
}
