package com.meltevia.che.PersonInfo.custom_car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.meltevia.che.AppCommon.CommonSelectActivity;
import com.meltevia.che.AppCommon.car_list.CommonCarListActivity;
import com.meltevia.che.AppCommon.viewholder.CommonBtnViewHolder;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.AppSetting.item_ui.SettingItemViewHolder;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CustomCarActivityTest {

    private ActivityController<CustomCarActivity> mListController;
    private RecyclerView mList;

    @Before
    public void setUp() {
        AppRunner.startServers();
        DealerScreens.login(false);
        mListController = Robolectric.buildActivity(CustomCarActivity.class).setup().visible();
        mList = DealerScreens.list(mListController.get());
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (CustomCarItemViewHolder.CustomCarModel car : DealerScreens.rowsNow(mList, CustomCarItemViewHolder.CustomCarModel.class)) {
            titles.add(car.getCarModel());
        }
        return titles;
    }

    @Test
    public void aRowOpensTheDetailOfItsOwnCustomCar() {
        CustomCarItemViewHolder.CustomCarModel second = DealerScreens.rows(mList, CustomCarItemViewHolder.CustomCarModel.class).get(1);
        DealerScreens.rowView(mList, second).performClick();
        CustomCarDetailActivity detail = DealerScreens.next(mListController.get());
        List<SettingItemViewHolder.SettingItemModel> rows = DealerScreens.rows(DealerScreens.list(detail), SettingItemViewHolder.SettingItemModel.class);
        assertEquals("本田 雅阁", rows.get(0).getValue());
        assertEquals("上海、苏州", rows.get(1).getValue());
        assertEquals("黑色", rows.get(5).getValue());
    }

    /** The picker that the row opened hands its result back, as it does when it closes. */
    private static void pick(ActivityController<AddCustomCarActivity> form, String rowName, Class<? extends Activity> picker, HashMap<String, ?> result) {
        RecyclerView list = DealerScreens.list(form.get());
        DealerScreens.rowView(list, DealerScreens.row(list, FilterItemViewHolder.FilterItemModel.class, r -> r.name.equals(rowName))).performClick();
        Intent opened = shadowOf(form.get()).getNextStartedActivity();
        assertEquals(picker.getName(), opened.getComponent().getClassName());
        EasyOpenUtil.setResult(EasyOpenUtil.createEasyParams(opened), Activity.RESULT_OK, result);
        form.pause().resume();
    }

    @Test
    public void aCustomCarIsAddedWithItsPicksAndDeletedAfterConfirming() {
        DealerScreens.rows(mList, CustomCarItemViewHolder.CustomCarModel.class);
        assertEquals("[大众 朗逸, 本田 雅阁]", titles().toString());
        mListController.get().getTitleRightTextButton().performClick();
        ActivityController<AddCustomCarActivity> form = Robolectric.buildActivity(AddCustomCarActivity.class,
                shadowOf(mListController.get()).getNextStartedActivity()).setup().visible();
        RecyclerView formList = DealerScreens.list(form.get());
        Object submit = DealerScreens.rows(formList, CommonBtnViewHolder.CommonBtnModel.class).get(0);
        DealerScreens.rowView(formList, submit).findViewById(R.id.tv_btn).performClick();
        assertEquals("请选择车型信息", ShadowToast.getTextOfLatestToast());

        pick(form, AddCustomCarActivity.NAME_BRAND, CommonCarListActivity.class, new HashMap<>(Map.of("result_second_name", "大众",
                "result_second_id", "1", "result_third_name", "帕萨特", "result_show_text", "大众 帕萨特")));
        pick(form, AddCustomCarActivity.NAME_ADDRESS, BusinessAreaActivity.class, new HashMap<>(Map.of("result_is_checked_all", false,
                "result_citys", new ArrayList<>(List.of(new HashMap<>(Map.of("id", "001", "name", "上海")))), "result_show_text", "上海")));
        pick(form, AddCustomCarActivity.NAME_COLOR, CommonSelectActivity.class, new HashMap<>(Map.of("result_type", "type_normal",
                "result_value_list", new ArrayList<>(List.of("白色")), "result_name_list", new ArrayList<>(List.of("白色")), "result_show_name", "白色")));
        assertEquals("白色", DealerScreens.rowsNow(formList, FilterItemViewHolder.FilterItemModel.class).get(6).value);

        DealerScreens.rowView(formList, submit).findViewById(R.id.tv_btn).performClick();
        AppRunner.idleUntil(() -> form.get().isFinishing());
        assertEquals("定制添加成功", ShadowToast.getTextOfLatestToast());

        mListController.pause().resume();
        AppRunner.idleUntil(() -> titles().size() == 3);
        assertEquals("大众 帕萨特", titles().get(2));
        CustomCarItemViewHolder.CustomCarModel added = DealerScreens.rowsNow(mList, CustomCarItemViewHolder.CustomCarModel.class).get(2);
        assertEquals("上海", added.getLocation());
        assertEquals("白色", added.getColor());

        DealerScreens.rowView(mList, added).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        AppRunner.idleUntil(() -> titles().size() == 2);
        assertTrue(!titles().contains("大众 帕萨特"));
    }
}
