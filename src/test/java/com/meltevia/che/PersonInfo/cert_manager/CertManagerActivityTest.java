/*
 * Walks the certificate hub through its lists and forms while logged in against the servers that
 * AppRunner starts, and checks how intents and applications move between those lists. Each test
 * starts on the hub built in setUp. It opens a list by tapping the hub entry with the given title,
 * then reaches forms and details by row id through the helpers below, which find rows by model
 * class and a match and click them. After a form submits, the hub is paused and resumed and the
 * test idles until its counts change, so these checks rely on the hub refreshing when it resumes.
 */
package com.meltevia.che.PersonInfo.cert_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.AppSetting.item_ui.SettingItemViewHolder;
import com.meltevia.che.AppCommon.viewholder.CommonBtnViewHolder;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;
import com.meltevia.che.PersonInfo.DealerScreens;
import com.meltevia.che.PersonInfo.item_ui.CertFormItemViewHolder;
import com.meltevia.che.PersonInfo.item_ui.CertHandlerInfoViewHolder;
import com.meltevia.che.PersonInfo.item_ui.CertItemModel;
import com.meltevia.che.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CertManagerActivityTest {

    /**
     * Hub activity, built visible in setUp; every helper and test reads the hub's list through
     * mHub.get().
     */
    private ActivityController<CertManagerActivity> mHub;

    @Before
    public void setUp() {
        // The servers and the login come first and the hub is built last.
        AppRunner.startServers();
        DealerSteps.login(false);
        mHub = Robolectric.buildActivity(CertManagerActivity.class).setup().visible();
    }

    @After
    public void tearDown() {
        // Stops the API server after each test, so the next test's setUp starts it again.
        ApiServer.stop();
    }

    /**
     * Finds the hub's SettingItemModel row whose title equals the given one; its value holds the
     * count text shown beside the title, e.g. "1条待处理 >".
     */
    private SettingItemViewHolder.SettingItemModel entry(String title) {
        return DealerScreens.row(DealerScreens.list(mHub.get()), SettingItemViewHolder.SettingItemModel.class, r -> r.getTitle().equals(title));
    }

    /** The list that the hub's entry opens. */
    private <T extends Activity> T openList(String title) {
        // Taps the hub row, takes the activity it started and checks that the title bar shows the
        // same title, so a tap that opened the wrong list fails here. The cast to T is unchecked,
        // so callers must assign the result to the list class that the entry opens.
        DealerScreens.rowView(DealerScreens.list(mHub.get()), entry(title)).performClick();
        T list = DealerScreens.next(mHub.get());
        assertEquals(title, ((TextView) list.findViewById(R.id.base_title_tv)).getText().toString());
        return list;
    }

    /**
     * Row view of the CertItemModel whose id equals the given one, e.g. "f1".
     */
    private static View rowOf(RecyclerView list, String id) {
        return DealerScreens.rowView(list, DealerScreens.row(list, CertItemModel.class, r -> r.getId().equals(id)));
    }

    /**
     * Clicks the form's filter row whose name equals the given label; DealerScreens.choose then
     * picks a value from whatever the click opened.
     */
    private static void tapFormRow(Activity form, String name) {
        RecyclerView list = DealerScreens.list(form);
        DealerScreens.rowView(list, DealerScreens.row(list, FilterItemViewHolder.FilterItemModel.class, r -> r.name.equals(name))).performClick();
    }

    /**
     * Presses tv_btn inside the first CommonBtnModel row, which is the form's submit button; a
     * form with no button row fails at get(0).
     */
    private static void submit(Activity form) {
        RecyclerView list = DealerScreens.list(form);
        DealerScreens.rowView(list, DealerScreens.rows(list, CommonBtnViewHolder.CommonBtnModel.class).get(0)).findViewById(R.id.tv_btn).performClick();
    }

    @Test
    public void anIntentIsSubmittedFromTheWaitingListAndShowsInItsDetail() {
        // Before anything is submitted, both entries show one pending item.
        assertEquals("1条待处理 >", entry("待提交意向").getValue());
        assertEquals("1条待处理 >", entry("待提交申请").getValue());
        CertIntentListActivity waiting = openList("待提交意向");
        View row = rowOf(DealerScreens.list(waiting), "f1");
        assertEquals("提交意向", ((TextView) row.findViewById(R.id.tv_down)).getText().toString());
        // On this row tv_down is the submit action; its text is checked before the click, so a row
        // bound in another state fails early.
        row.findViewById(R.id.tv_down).performClick();

        AddIntentActivity form = DealerScreens.next(waiting);
        tapFormRow(form, "办理方式");
        DealerScreens.choose("自己办理");
        submit(form);
        // Submitting is asynchronous: the looper runs until the form finishes, and only then is
        // the toast checked.
        AppRunner.idleUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The hub is paused and resumed so it can show new counts, and the wait covers the reload.
        // The intent that left the waiting list now counts as a second pending application, and
        // the intent entry drops to a bare ">".
        mHub.pause().resume();
        AppRunner.idleUntil(() -> entry("待提交申请").getValue().equals("2条待处理 >"));
        assertEquals(">", entry("待提交意向").getValue());
        CertIntentListActivity submitted = openList("已提交意向");
        rowOf(DealerScreens.list(submitted), "f1").findViewById(R.id.tv_down).performClick();
        CertIntentDetailActivity detail = DealerScreens.next(submitted);
        RecyclerView rows = DealerScreens.list(detail);
        // Row 1 of the detail holds the handling mode picked in the form, and the first handler
        // note repeats it.
        assertEquals("自己办理", DealerScreens.rows(rows, SettingItemViewHolder.SettingItemModel.class).get(1).getValue());
        assertEquals("已收到意向（自己办理），待提交申请", DealerScreens.rowsNow(rows, CertHandlerInfoViewHolder.CertHandlerInfoModel.class).get(0).comments);
    }

    @Test
    public void aDealerHandledApplicationGoesInWithItsErrandsAndEndedOnesShowTheirDetail() {
        CertApplyListActivity waiting = openList("待提交申请");
        rowOf(DealerScreens.list(waiting), "f2").findViewById(R.id.tv_down).performClick();
        AddThirdApplyActivity form = DealerScreens.next(waiting);
        // The application form opens with row 1 already filled in, before any pick is made.
        assertEquals("2017-06-20", DealerScreens.rows(DealerScreens.list(form), FilterItemViewHolder.FilterItemModel.class).get(1).value);
        tapFormRow(form, "上牌地");
        DealerScreens.choose("外地");
        tapFormRow(form, "代办提档");
        DealerScreens.choose("需要");
        tapFormRow(form, "代办年检");
        DealerScreens.choose("需要");
        submit(form);
        AppRunner.idleUntil(form::isFinishing);

        CertApplyListActivity submitted = openList("已提交申请");
        View row = rowOf(DealerScreens.list(submitted), "f2");
        // Once the application is submitted, its row hides tv_down, and tv_up opens the procedure
        // table instead.
        assertEquals(View.GONE, row.findViewById(R.id.tv_down).getVisibility());
        row.findViewById(R.id.tv_up).performClick();
        CertApplyProcedureActivity procedure = DealerScreens.next(submitted);
        List<CertFormItemViewHolder.CertFormItemModel> table = DealerScreens.rows(DealerScreens.list(procedure), CertFormItemViewHolder.CertFormItemModel.class);
        // The procedure table has three rows; the item3 column of the third row is checked.
        assertEquals(3, table.size());
        assertEquals("未预留", table.get(2).item3);

        CertApplyListActivity ended = openList("已结束申请");
        rowOf(DealerScreens.list(ended), "f3").findViewById(R.id.tv_down).performClick();
        CertApplyDetailActivity detail = DealerScreens.next(ended);
        List<SettingItemViewHolder.SettingItemModel> fields = DealerScreens.rows(DealerScreens.list(detail), SettingItemViewHolder.SettingItemModel.class);
        // Fields are read by position, from rows 1 and 4 of the ended application's detail.
        assertEquals("本地", fields.get(1).getValue());
        assertEquals("已自行过户", fields.get(4).getValue());
    }

    @Test
    public void anApplicationNeedsItsRequiredRowsAndADateTheServerTakes() {
        // Opens the custom application form directly for record "f2", with an empty second
        // argument, bypassing the lists so that only the form's own checks are tested.
        EasyOpenUtil.open(mHub.get(), AddCustomApplyActivity.class, "f2", "");
        AddCustomApplyActivity form = DealerScreens.next(mHub.get());
        // On an empty form the place row is checked first; once it is chosen, the completion date
        // is reported missing, so these two toasts fix the order of the required-row checks.
        submit(form);
        assertEquals("请选择上牌地", ShadowToast.getTextOfLatestToast());
        tapFormRow(form, "上牌地");
        DealerScreens.choose("本地");
        submit(form);
        assertEquals("请输入办完手续时间，如 2017-06-30", ShadowToast.getTextOfLatestToast());

        tapFormRow(form, "办完手续时间");
        // The date is typed with slashes instead of dashes. The test idles until the format
        // message appears instead of checking it at once, and the form must still be open
        // afterwards.
        AppRunner.typeAndConfirm(ShadowDialog.getLatestDialog(), "2017/6/30");
        submit(form);
        AppRunner.idleUntil(() -> "办完手续时间格式应为 2017-06-30".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
