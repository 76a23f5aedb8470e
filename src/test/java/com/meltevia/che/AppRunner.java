package com.meltevia.che;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltevia.che.AppCommon.DisclaimerActivity;
import com.meltevia.che.MainPage.utils.PermisionUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import stubserver.ChatServer;
import stubserver.PushServer;

/**
 * Drives the app as a user would, for the tests and StartApp: the stand-in servers up, the launcher
 * activity started, the main looper run until the screen it reaches is up.
 */
public final class AppRunner {

    private AppRunner() {
    }

    public static void startServers() {
        ApiServer.start();
        ChatServer.start();
        PushServer.start();
    }

    /**
     * Idles the main looper until the condition holds, for 15 s at the most; the looper's clock keeps
     * pace with the real one, so delayed messages and background replies come in their real order.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // 1500 steps of 10 ms give 15 s of looper time. The condition is checked before each step,
        // so a condition that already holds costs no idling.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The sleep lets background threads, such as server replies, run in real time
                // while the looper's clock moves by the same step.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // This keeps the interrupt for the caller. Later sleeps then throw at once, so the
                // loop just idles to its end.
                Thread.currentThread().interrupt();
            }
        }
        // This runs whatever is due now, even on a timeout. No error is raised, so callers must
        // assert the condition themselves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A home screen asks for the notice popup when it opens: waits for it and takes it off the list of
     * started screens, so that what the test opens next comes first.
     */
    public static void takeNotice(Activity home) {
        // peek leaves the intent in place; the get below removes it.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent notice = shadowOf(home).getNextStartedActivity();
        if (!DisclaimerActivity.class.getName().equals(notice.getComponent().getClassName())) {
            throw new AssertionError("not the notice popup: " + notice);
        }
    }

    /**
     * The manifest's launcher activity (the consumer app's splash), with the permissions granted, run
     * until it opens the next screen, which is returned.
     */
    public static Activity launch() {
        return launch(com.meltevia.che.MainPage.SplashActivity.class);
    }

    /** As launch(), from that activity's launcher entry (MainMenu.SplashActivity: the dealer app's). */
    public static Activity launch(Class<? extends Activity> entry) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the splash is built, so start-up does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(PermisionUtils.PERMISSIONS);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        boolean found = false;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // The entry must be declared as a launcher in the manifest. Otherwise any activity
            // could be started this way and the real start-up path would go untested.
            found |= entry.getName().equals(info.activityInfo.name);
        }
        if (!found) {
            throw new IllegalStateException("no launcher entry for " + entry.getName());
        }
        // This narrows the intent to the one entry, since the manifest has more than one launcher.
        launcher.setClassName(app, entry.getName());
        final Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Only the splash's first started screen is followed; anything it starts later stays
        // queued.
        return Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the TextViews under the view that show on the screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and so are views clipped off the screen, such as rows scrolled
        // out of sight.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Types the text into the input dialog's box, which shows, and taps its OK, enabled only by the typing. */
    public static void typeAndConfirm(Dialog dialog, String text) {
        EditText box = dialog.findViewById(R.id.et_input_box);
        View ok = dialog.findViewById(R.id.tv_positive);
        assertTrue("the input box shows", box.isShown());
        // OK must start disabled and be enabled by the typing alone.
        assertFalse("OK waits for the input", ok.isEnabled());
        box.setText(text);
        assertTrue(ok.isEnabled());
        ok.performClick();
    }

    public static void savePng(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out (the activity visible). A width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

}
