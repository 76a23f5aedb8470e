/*
 * Checks the dealer settings list after a full login. The first test reads the rows' visible texts
 * and opens the rule and about pages. It also checks that a row's new mark goes away on click and
 * stays away after the screen resumes. The second test logs out through the confirm dialog, then
 * puts the saved login back and sends a request with it to show the token was ended on the server.
 */
package com.meltevia.che.AppSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.Account.LoginActivity;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.webview.WebViewActivity;
import com.meltevia.che.AppRunner;
import com.meltevia.che.R;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.weex.WXPageActivity;
import com.solvero.weex.extend.module.WXEventModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        DealerSteps.reset();
        DealerSteps.login(DealerSteps.FULL_PHONE, DealerSteps.FULL_PASSWORD);
    }

    @Test
    public void theServerRowsOpenTheirPagesAndLoseTheirNewMarkThenTheFixedRows() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup().visible();
        final SettingActivity settings = controller.get();
        // Waits until the logout row, the last text read below, is present before the list is
        // read.
        AppRunner.idleUntil(() -> DealerSteps.row(settings, "退出登录") != null);
        List<String> texts = AppRunner.visibleTexts(settings.findViewById(R.id.recycler_view));
        // Each of the first two rows is followed by its new mark's text; the sixth text, the cache
        // size, is checked only for its M suffix.
        assertEquals("[竞价规则, 新, 服务协议, 新, 清除缓存]", texts.subList(0, 5).toString());
        assertTrue(texts.get(5).endsWith("M"));
        assertEquals("[检查更新, v1.0, 关于竞价宝, 退出登录]", texts.subList(6, 10).toString());

        DealerSteps.row(settings, "竞价规则").performClick();
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/h5/rules.html", web.getStringExtra(WebViewActivity.EXTRA_URL));
        // The mark hides on the click itself, before the screen is resumed.
        assertEquals(View.GONE, DealerSteps.row(settings, "竞价规则").findViewById(R.id.tv_new).getVisibility());
        controller.pause().resume();
        // After a pause and resume, the rule row must come back without its mark once a value is
        // saved under its title, while the agreement row keeps its own mark.
        AppRunner.idleUntil(() -> SharedPreferences.getString("竞价规则").length() > 0 && DealerSteps.row(settings, "服务协议") != null);
        assertEquals("[竞价规则, 服务协议, 新]", AppRunner.visibleTexts(settings.findViewById(R.id.recycler_view)).subList(0, 3).toString());

        DealerSteps.row(settings, "关于竞价宝").performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        // The about row opens a Weex page, with the script path passed under WXEventModule.JSFile.
        assertEquals(WXPageActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("AppCommon/AboutUs.js", about.getStringExtra(WXEventModule.JSFile));
    }

    @Test
    public void logoutEndsTheLoginOnTheServerToo() {
        // The login is kept so its token can be restored and tried again after logout.
        LoginModel before = LoginModel.load();
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        AppRunner.idleUntil(() -> DealerSteps.row(settings, "退出登录") != null);
        DealerSteps.row(settings, "退出登录").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录?", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.tv_positive).performClick();
        assertNull(LoginModel.load());
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The old token no longer counts (once Account/Logout, sent in the background, is in).
        final long sent = System.currentTimeMillis();
        // Idles half a second of real time so that the logout sent in the background reaches the
        // server before the old token is reused.
        AppRunner.idleUntil(() -> System.currentTimeMillis() - sent > 500);
        LoginModel.save(before);
        // -1 means no reply yet; both callbacks record the code, since a rejected token may come
        // back through either one.
        final int[] code = {-1};
        HttpClient.post(HttpParamsUtil.myMore(), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                code[0] = result.getCode();
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                code[0] = result.getCode();
            }
        });
        AppRunner.idleUntil(() -> code[0] != -1);
        // The restored token must be rejected with 100067, one of the codes the expired-login test
        // expects to log the user out.
        assertEquals(100067, code[0]);
    }
}
