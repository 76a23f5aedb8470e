/*
 * Checks that EasyOpenUtil.open, given a target activity class and one string, starts that
 * activity, and that EasyOpenUtil.createEasyParams reads the string back under the target's
 * EXTRA_CODE key along with the expected title.
 */
package com.meltevia.che.AppCommon.easy_open;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyOpenUtilTest {

    @Test
    public void paramsGoUnderTheTargetsKeysAndTheTitleComesFromItsAnnotation() {
        // Robolectric records started intents on the sender's shadow instead of launching them, so
        // getNextStartedActivity returns exactly what open sent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EasyOpenUtil.open(from, SellCarTenderRecordListActivity.class, "other");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SellCarTenderRecordListActivity.class.getName(), intent.getComponent().getClassName());
        EasyParams params = EasyOpenUtil.createEasyParams(intent);
        assertEquals("other", params.getString(SellCarTenderRecordListActivity.EXTRA_CODE));
        assertEquals("近期成交历史", params.getActivityTitle());
    }

}
