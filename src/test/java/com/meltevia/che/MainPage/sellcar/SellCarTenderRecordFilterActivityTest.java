package com.meltevia.che.MainPage.sellcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meltevia.che.AppRunner;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.MainPage.my.LoginActivity;
import com.meltevia.che.MainPage.utils.MonPickerDialog;
import com.meltevia.che.R;
import com.solvero.appbase.util.storage.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The deal-history filter: the 选择车型 row through the picker, the 上牌时间 month picker, 重置, and OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SellCarTenderRecordFilterActivityTest {

    private ActivityController<SellCarTenderRecordFilterActivity> mController;
    private SellCarTenderRecordFilterActivity mFilter;

    @Before
    public void setUp() {
        AppRunner.startServers();
        SharedPreferences.putString("ckx_PhoneNum", "");
        SellCarTenderRecordFilterManager.clearInstance(SellCarTenderRecordFilterManager.CARS_TENDER_RECORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellCarTenderRecordFilterActivity.class)
                .putExtra(SellCarTenderRecordFilterActivity.EXTRA_LIST_TYPE, SellCarTenderRecordFilterManager.CARS_TENDER_RECORD);
        mController = Robolectric.buildActivity(SellCarTenderRecordFilterActivity.class, intent).setup().visible();
        mFilter = mController.get();
    }

    @Test
    public void thePickedCarShowsInItsRowAndOkStoresTheFilterThenOpensTheLoginOrTheList() {
        row(0).performClick();
        Intent open = shadowOf(mFilter).getNextStartedActivity();
        assertEquals(TenderRecordCommonCarListActivity.class.getName(), open.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(TenderRecordCommonCarListActivity.class, open).setup().visible().get();
        TenderRecordCommonCarListActivityTest.pick(picker, "大众");
        TenderRecordCommonCarListActivityTest.pick(picker, "朗逸");
        TenderRecordCommonCarListActivityTest.pick(picker, "2015款 1.6L 自动舒适版");
        assertTrue(picker.isFinishing());

        mController.pause().resume();
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", value(0));

        mFilter.findViewById(R.id.tv_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(mFilter).getNextStartedActivity().getComponent().getClassName());
        SellCarTenderRecordFilterManager manager = SellCarTenderRecordFilterManager.getInstance(SellCarTenderRecordFilterManager.CARS_TENDER_RECORD);
        assertEquals("大众", manager.getBrandName());
        assertEquals("1", manager.getMaker());
        assertEquals("朗逸", manager.getSeriesName());
        assertEquals("10101", manager.getVehicleCode());

        SharedPreferences.putString("ckx_PhoneNum", "13812345678");
        mFilter.findViewById(R.id.tv_ok).performClick();
        assertEquals(SellCarTenderRecordListActivity.class.getName(), shadowOf(mFilter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRegistrationRowTakesAMonthAndResetClearsBothRowsOnlyWhenConfirmed() {
        HashMap<String, Object> picked = new HashMap<>();
        picked.put("result_second_name", "宝马");
        picked.put("result_show_text", "宝马 3系");
        EasyOpenUtil.setResult(EasyOpenUtil.createEasyParams(new Intent(mFilter, TenderRecordCommonCarListActivity.class)),
                Activity.RESULT_OK, picked);
        mController.pause().resume();

        row(2).performClick();
        MonPickerDialog picker = (MonPickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2016, 8, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("宝马 3系", value(0));
        assertEquals("2016-09", value(2));

        mFilter.getTitleRightTextButton().performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("重置确认", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        ask.findViewById(R.id.tv_negative).performClick();
        assertEquals("2016-09", value(2));

        mFilter.getTitleRightTextButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        AppRunner.idleUntil(() -> "请选择车型".equals(value(0)));
        assertEquals("请选择上牌时间", value(2));
    }

    private View row(int position) {
        AppRunner.idleUntil(() -> list().findViewHolderForAdapterPosition(position) != null);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String value(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_value)).getText().toString();
    }

    private RecyclerView list() {
        return (RecyclerView) mFilter.findViewById(R.id.recycler_view);
    }
}
