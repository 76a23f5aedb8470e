package com.meltevia.che;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.image.AsyncDrawable;

/**
 * The start: `mvn -q test -Dtest=StartApp` (the dealer app: add -Dapp=dealer). Starts the stand-in
 * servers, launches the manifest's launcher activity in the app's locale (zh-rCN), runs the looper through
 * the splash until the screen's rows and their pictures are in, prints the screen it reached and saves it
 * as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h760dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.startServers();
        // -Dapp=dealer starts the dealer app's launcher entry; without it, the consumer app's.
        final Activity screen = AppRunner.launch("dealer".equals(System.getProperty("app"))
                ? com.meltevia.che.MainMenu.SplashActivity.class
                : com.meltevia.che.MainPage.SplashActivity.class);
        AppRunner.idleUntil(() -> {
            // A login screen ends the wait at once; there are no rows to wait for.
            if (screen instanceof com.meltevia.che.Account.LoginActivity) {
                return true;
            }
            RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
            // Until the adapter holds more than 3 items, the screen counts as still loading.
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() <= 3) {
                return false;
            }
            // the deal rows' pictures in: none of them is still loading
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only rows currently laid out are checked. Rows without an iv_img are skipped.
                ImageView picture = (ImageView) list.getChildAt(i).findViewById(R.id.iv_img);
                if (picture != null && picture.getDrawable() instanceof AsyncDrawable) {
                    return false;
                }
            }
            return true;
        });
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppRunner.visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be closed, and is null if none was ever shown.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            for (String text : AppRunner.visibleTexts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
        AppRunner.savePng(screen, "target/start.png");
        System.out.println("Saved target/start.png");
    }

}
