/*
 * Checks that UpgradeUtil.show, given a model with has_new false, stays silent when its flag is
 * false and, when the flag is true, only toasts without opening a dialog.
 */
package com.meltevia.che.AppSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meltevia.che.MainPage.my.AboutActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeUtilTest {

    @Test
    public void withoutANewVersionOnlyAManualCheckSaysSo() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        UpgradeModel latest = UpgradeModel.parserModel(new JSONObject("{\"has_new\":false,\"version\":\"1.0\"}"));
        // With the flag false no toast appears at all, so the toast checked next can only come
        // from the call with true.
        UpgradeUtil.show(activity, false, latest);
        assertNull(ShadowToast.getLatestToast());
        UpgradeUtil.show(activity, true, latest);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

}
