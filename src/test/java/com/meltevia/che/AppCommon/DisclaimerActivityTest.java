/*
 * Checks that the consumer app launches into HomeActivity, which then starts a notice screen that
 * loads HTML into a WebView. The notice ignores the back key and closes only from its button. The
 * test also checks that startup fetched the Weex bundle list, so that one listed bundle is ready
 * and another is not.
 */
package com.meltevia.che.AppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltevia.che.AppRunner;
import com.meltevia.che.MainPage.HomeActivity;
import com.meltevia.che.R;
import com.solvero.appbase.AppBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerActivityTest {

    @Test
    public void theConsumerHomeShowsTheNoticeInForceUntilItsButtonIsPressed() {
        AppRunner.startServers();
        final Activity home = AppRunner.launch();
        assertTrue(home instanceof HomeActivity);
        // Home starts the notice asynchronously after it is up.
        AppRunner.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), intent.getComponent().getClassName());

        // The notice is built from the started intent, so it gets whatever extras home passed.
        DisclaimerActivity notice = Robolectric.buildActivity(DisclaimerActivity.class, intent).setup().get();
        assertEquals("平台公告", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("我知道了", ((TextView) notice.findViewById(R.id.btn_ok)).getText().toString());
        String html = shadowOf((WebView) notice.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("尊敬的用户：<br />平台将于每周二"));

        // A full back press is a down event followed by an up event, and the notice must stay open
        // after both.
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(notice.isFinishing());
        notice.findViewById(R.id.btn_ok).performClick();
        assertTrue(notice.isFinishing());

        // The start also read the Weex config from the setting's host: the bundles the stand-in has.
        AppRunner.idleUntil(() -> AppBase.isRemoteJSFileReady("Message/MsgList.js"));
        // Only bundles named by the fetched config become ready, which is why Web/View.js stays
        // false.
        assertTrue(AppBase.isRemoteJSFileReady("Message/MsgList.js"));
        assertFalse(AppBase.isRemoteJSFileReady("Web/View.js"));
    }

}
