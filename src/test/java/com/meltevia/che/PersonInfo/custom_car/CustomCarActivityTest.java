/*
 * Checks the dealer's custom-car list: a row opens its own car's detail, and a car added through
 * the form with its picks shows up in the list and in its detail, then disappears after a
 * confirmed delete. setUp logs in and builds the list as a visible activity. The test keeps
 * reading the same RecyclerView in mList after each pause and resume, so it expects the list to
 * update in place.
 */
package com.meltevia.che.PersonInfo.custom_car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.AppCommon.CommonSelectActivity;
import com.meltevia.che.AppCommon.viewholder.CommonBtnViewHolder;
import com.meltevia.che.AppRunner;
import com.meltevia.che.AppSetting.item_ui.SettingItemViewHolder;
import com.meltevia.che.CarsShow.Dealer;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;
import com.meltevia.che.PersonInfo.DealerScreens;
import com.meltevia.che.PersonInfo.item_ui.CustomCarItemViewHolder;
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

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CustomCarActivityTest {

    /**
     * Controller of the list activity; its pause().resume() brings the list back after the add
     * form has closed.
     */
    private ActivityController<CustomCarActivity> mListController;
    private RecyclerView mList;

    @Before
    public void setUp() {
        DealerSteps.login(false);
        mListController = Robolectric.buildActivity(CustomCarActivity.class).setup().visible();
        mList = DealerScreens.list(mListController.get());
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * Car model names of the list rows in adapter order, e.g. "[上汽大众 朗逸, 华晨宝马 3系]" before anything
     * is added.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (CustomCarItemViewHolder.CustomCarModel car : DealerScreens.rowsNow(mList, CustomCarItemViewHolder.CustomCarModel.class)) {
            titles.add(car.getCarModel());
        }
        return titles;
    }

    @Test
    public void aRowOpensTheDetailOfItsOwnCustomCar() {
        // Uses the second car, not the first, so a detail that always showed row 0 would fail.
        CustomCarItemViewHolder.CustomCarModel second = DealerScreens.rows(mList, CustomCarItemViewHolder.CustomCarModel.class).get(1);
        DealerScreens.rowView(mList, second).performClick();
        CustomCarDetailActivity detail = DealerScreens.next(mListController.get());
        List<SettingItemViewHolder.SettingItemModel> rows = DealerScreens.rows(DealerScreens.list(detail), SettingItemViewHolder.SettingItemModel.class);
        // Rows 0, 1 and 5 of the detail hold the model, the places and the color of that car.
        assertEquals("华晨宝马 3系", rows.get(0).getValue());
        assertEquals("上海、苏州", rows.get(1).getValue());
        assertEquals("银色", rows.get(5).getValue());
    }

    @Test
    public void aCustomCarIsAddedWithItsPicksAndDeletedAfterConfirming() {
        DealerScreens.rows(mList, CustomCarItemViewHolder.CustomCarModel.class);
        assertEquals("[上汽大众 朗逸, 华晨宝马 3系]", titles().toString());
        // The title bar's right text button opens the add form. Robolectric only records the
        // started intent, so the form is built here from that intent.
        mListController.get().getTitleRightTextButton().performClick();
        ActivityController<AddCustomCarActivity> form = Robolectric.buildActivity(AddCustomCarActivity.class,
                shadowOf(mListController.get()).getNextStartedActivity()).setup().visible();
        RecyclerView formList = DealerScreens.list(form.get());
        // The submit row is looked up once, and its model is reused for every press.
        Object submit = DealerScreens.rows(formList, CommonBtnViewHolder.CommonBtnModel.class).get(0);
        DealerScreens.rowView(formList, submit).findViewById(R.id.tv_btn).performClick();
        // Submitting before any pick fails on the car model first.
        assertEquals("请选择车型信息", ShadowToast.getTextOfLatestToast());

        // Each picker is a CommonSelectActivity: a row is tapped, tv_ok confirms, and the form is
        // paused and resumed before its rows are read.
        DealerScreens.pickCarAndPlace(form, "大众", "帕萨特", "上海");
        CommonSelectActivity colors = DealerScreens.openPicker(form.get(), AddCustomCarActivity.NAME_COLOR);
        assertEquals("颜色", Dealer.text(colors.getWindow().getDecorView(), R.id.base_title_tv));
        Dealer.clickRow(DealerScreens.list(colors), "白色");
        colors.findViewById(R.id.tv_ok).performClick();
        form.pause().resume();
        // Row 6 of the form is the color row.
        assertEquals("白色", DealerScreens.rowsNow(formList, FilterItemViewHolder.FilterItemModel.class).get(6).value);
        // Runs the same pick routine for emission and mileage; each pair holds the picker's row
        // name and the value to tap.
        for (String[] pick : new String[][]{{AddCustomCarActivity.NAME_EMISSION, "国五"}, {AddCustomCarActivity.NAME_MILEAGE, "3-6万公里"}}) {
            CommonSelectActivity picker = DealerScreens.openPicker(form.get(), pick[0]);
            Dealer.clickRow(DealerScreens.list(picker), pick[1]);
            picker.findViewById(R.id.tv_ok).performClick();
            form.pause().resume();
        }

        DealerScreens.rowView(formList, submit).findViewById(R.id.tv_btn).performClick();
        // Adding is asynchronous: the add is done once the form finishes, and then the toast is
        // checked.
        AppRunner.idleUntil(() -> form.get().isFinishing());
        assertEquals("定制添加成功", ShadowToast.getTextOfLatestToast());

        mListController.pause().resume();
        // The new car is appended after the two existing rows, at index 2.
        AppRunner.idleUntil(() -> titles().size() == 3);
        assertEquals("上汽大众 帕萨特", titles().get(2));
        CustomCarItemViewHolder.CustomCarModel added = DealerScreens.rowsNow(mList, CustomCarItemViewHolder.CustomCarModel.class).get(2);
        assertEquals("上海", added.getLocation());
        assertEquals("白色", added.getColor());
        DealerScreens.rowView(mList, added).performClick();
        List<SettingItemViewHolder.SettingItemModel> detail = DealerScreens.rows(DealerScreens.list(DealerScreens.next(mListController.get())), SettingItemViewHolder.SettingItemModel.class);
        // Rows 2 and 4 of the detail hold the mileage and the emission, the two picks made in the
        // loop.
        assertEquals("3-6万公里", detail.get(2).getValue());
        assertEquals("国五", detail.get(4).getValue());

        // A long press asks for confirmation, and tv_positive confirms it. The list is then
        // expected to drop back to two rows, without the added car.
        DealerScreens.rowView(mList, added).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        AppRunner.idleUntil(() -> titles().size() == 2);
        assertTrue(!titles().contains("上汽大众 帕萨特"));
    }
}
