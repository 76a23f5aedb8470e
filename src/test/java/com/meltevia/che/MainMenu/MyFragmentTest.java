/*
 * Tests the 我的 tab hosted alone in a plain FragmentActivity, against the API server that setUp
 * starts and tearDown stops. showMyTab adds the fragment and runs the pending transaction so its
 * views exist at once. functionNames and messageIcon read the function rows and the resource
 * behind the message icon. One test follows the unread mark from on to off after each message is
 * opened. The other checks that a trial account has no wallet row.
 */
package com.meltevia.che.MainMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.MainMenu.item_ui.DealerInfoModel;
import com.meltevia.che.MainMenu.item_ui.MyFunctionViewHolder;
import com.meltevia.che.Message.MessageDetailActivity;
import com.meltevia.che.PersonInfo.DealerScreens;
import com.meltevia.che.PersonInfo.custom_car.CustomCarActivity;
import com.meltevia.che.R;
import com.solvero.weex.WXPageActivity;
import com.solvero.weex.extend.module.WXEventModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private FragmentActivity mHost;
    private MyFragment mFragment;

    @Before
    public void setUp() {
        AppRunner.startServers();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    private void showMyTab() {
        mHost = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        mFragment = MyFragment.newInstance();
        mHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
        // Runs the commit now, so the fragment's list and views exist when this returns.
        mHost.getSupportFragmentManager().executePendingTransactions();
    }

    private List<String> functionNames() {
        List<String> names = new ArrayList<>();
        for (MyFunctionViewHolder.MyFunctionModel row : DealerScreens.rows(mFragment.getRecyclerView(), MyFunctionViewHolder.MyFunctionModel.class)) {
            names.add(row.name);
        }
        return names;
    }

    private int messageIcon() {
        ImageView icon = (ImageView) mFragment.findViewById(R.id.iv_message);
        // Compares drawables by the resource they were created from, using the shadow drawable.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dealerCentreShowsTheDealerItsFunctionsAndTheUnreadMarkUntilTheMessagesAreRead() {
        DealerSteps.login(false);
        showMyTab();
        assertEquals("浦东鑫达二手车", DealerScreens.rows(mFragment.getRecyclerView(), DealerInfoModel.class).get(0).company_name);
        assertEquals("[我的钱包, 车辆定制, 投诉中心, 办证管理, 更多]", functionNames().toString());
        // The unread mark appears after the messages load, so the test waits for it.
        AppRunner.idleUntil(() -> messageIcon() == R.mipmap.message_icon_tip);

        // The second function row, 车辆定制, opens the custom car screen.
        DealerScreens.rowView(mFragment.getRecyclerView(), DealerScreens.rows(mFragment.getRecyclerView(), MyFunctionViewHolder.MyFunctionModel.class).get(1)).performClick();
        assertEquals(CustomCarActivity.class.getName(), shadowOf(mHost).getNextStartedActivity().getComponent().getClassName());

        mFragment.findViewById(R.id.iv_message).performClick();
        Intent msgList = shadowOf(mHost).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), msgList.getComponent().getClassName());
        assertEquals("Message/MsgList.js", msgList.getStringExtra(WXEventModule.JSFile));

        // The message list page opens each unread message as the detail screen.
        for (String id : new String[]{"m1", "m2"}) {
            HashMap<String, Object> input = new HashMap<>();
            input.put(MessageDetailActivity.ID, id);
            // Opens each message as its list page would, with the message id as input.
            EasyOpenUtil.open(mHost, "Message/MsgItem.js", input);
            MessageDetailActivity detail = DealerScreens.next(mHost);
            DealerScreens.rows(DealerScreens.list(detail), Object.class);
        }
        // Pausing and resuming makes the tab check again; with both messages opened, the icon
        // loses its unread mark.
        mFragment.onPause();
        mFragment.onResume();
        AppRunner.idleUntil(() -> messageIcon() == R.mipmap.message_icon);
    }

    @Test
    public void aTrialAccountHasNoWallet() {
        DealerSteps.login(true);
        showMyTab();
        List<String> names = functionNames();
        assertFalse(names.contains("我的钱包"));
        assertTrue(names.contains("车辆定制"));
    }
}
