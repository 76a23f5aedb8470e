/*
 * Submits complaints through the feedback screen, which is opened the way EasyOpenUtil opens it
 * from a plain activity after a dealer login. The server's stored feedbacks are read back through
 * WebApi.feedbacks. Each test counts the stored feedbacks first, so it checks only what it added:
 * one entry under the dealer's uid for a real complaint, and none for a blank one, which a toast
 * stops.
 */
package com.solvero.weex.CustomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.WebApi;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAddActivityTest {

    private FeedbackAddActivity mPage;

    @Before
    public void setUp() {
        DealerSteps.login(false);
        // A bare activity to start from; its shadow records the intent that EasyOpenUtil starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EasyOpenUtil.open(from, FeedbackAddActivity.class);
        mPage = Robolectric.buildActivity(FeedbackAddActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theComplaintReachesTheServerUnderTheDealersId() {
        assertEquals("投诉中心", ((TextView) mPage.findViewById(R.id.base_title_tv)).getText().toString());
        // The count is taken first because other tests may already have left feedbacks on the
        // server.
        int before = WebApi.feedbacks().size();
        ((EditText) mPage.findViewById(R.id.et_content)).setText("车况报告与实车不符");
        mPage.findViewById(R.id.tv_submit).performClick();
        AppRunner.idleUntil(() -> mPage.isFinishing());

        assertTrue(mPage.isFinishing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<JsonObject> feedbacks = WebApi.feedbacks();
        assertEquals(before + 1, feedbacks.size());
        // The new entry sits at index before, the end of the list, and carries the logged-in
        // dealer's uid.
        assertEquals("20002", feedbacks.get(before).get("uid").getAsString());
        assertEquals("车况报告与实车不符", feedbacks.get(before).get("content").getAsString());
    }

    @Test
    public void aBlankComplaintIsNotSent() {
        int before = WebApi.feedbacks().size();
        ((EditText) mPage.findViewById(R.id.et_content)).setText("   ");
        // Content of spaces only counts as blank, so the text is trimmed before the check.
        mPage.findViewById(R.id.tv_submit).performClick();

        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        // The screen stays open so the user can enter a complaint and try again.
        assertFalse(mPage.isFinishing());
        assertEquals(before, WebApi.feedbacks().size());
    }

}
