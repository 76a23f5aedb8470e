/*
 * Checks that SplashActivity requests every permission in PermisionUtils.PERMISSIONS when it
 * starts, and that when all are refused it stays on the splash and shows a dialog explaining the
 * missing permissions instead of moving on.
 */
package com.meltevia.che.MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.meltevia.che.AppRunner;
import com.meltevia.che.MainPage.utils.PermisionUtils;
import com.meltevia.che.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void refusedPermissionsKeepTheSplashAndExplainWhy() {
        AppRunner.startServers();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(PermisionUtils.PERMISSIONS.length, request.requestedPermissions.length);

        // Every requested permission is answered as denied, with the request code and permission
        // order the activity used.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Three seconds of main-looper time lets delayed splash steps run, so a screen the splash
        // posted with a delay would be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_message)).getText().toString().startsWith("未取得您的手机权限"));
        // Only intents without a component, such as implicit ones, may have started; any explicit
        // screen fails the check.
        Intent started;
        while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
            assertNull(started.getComponent());
        }
    }

}
