/*
 * Robolectric tests of the deal-history filter form under a Chinese locale. setUp clears the
 * stored phone and the CARS_TENDER_RECORD filter manager, then builds the form for that list type.
 * pickCar follows the intent the car row starts, builds TenderRecordCommonCarListActivity, taps
 * its rows with that test's pick helper, and cycles the form through pause and resume so it takes
 * the result. row and value read the form's list by adapter position: 0 is the car row and 2 the
 * registration row. tap turns a NumberPicker wheel by one with a synthetic touch.
 */
package com.meltevia.che.MainPage.sellcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.meltevia.che.AppRunner;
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

import java.time.Duration;

/**
 * The deal-history filter: the 选择车型 row through the picker, the 上牌时间 month picker (year and month, in
 * the app's zh-rCN), 重置, and OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class SellCarTenderRecordFilterActivityTest {

    /**
     * Kept so pickCar can pause and resume the form after the picker finishes.
     */
    private ActivityController<SellCarTenderRecordFilterActivity> mController;
    private SellCarTenderRecordFilterActivity mFilter;

    @Before
    public void setUp() {
        AppRunner.startServers();
        // An empty phone makes OK go to the login screen first, which the first test relies on.
        SharedPreferences.putString("ckx_PhoneNum", "");
        // The manager is a per-list-type singleton that outlives a test; clearing it keeps an
        // earlier test's choice out of this one.
        SellCarTenderRecordFilterManager.clearInstance(SellCarTenderRecordFilterManager.CARS_TENDER_RECORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellCarTenderRecordFilterActivity.class)
                .putExtra(SellCarTenderRecordFilterActivity.EXTRA_LIST_TYPE, SellCarTenderRecordFilterManager.CARS_TENDER_RECORD);
        mController = Robolectric.buildActivity(SellCarTenderRecordFilterActivity.class, intent).setup().visible();
        mFilter = mController.get();
    }

    @Test
    public void thePickedCarShowsInItsRowAndOkStoresTheFilterThenOpensTheLoginOrTheList() {
        pickCar("大众", "朗逸", "2015款 1.6L 自动舒适版");
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", value(0));

        mFilter.findViewById(R.id.tv_ok).performClick();
        // Even though OK opens LoginActivity, the choice is already stored: brand name, maker id
        // "1", series name and the vehicle code of the picked style.
        assertEquals(LoginActivity.class.getName(), shadowOf(mFilter).getNextStartedActivity().getComponent().getClassName());
        SellCarTenderRecordFilterManager manager = SellCarTenderRecordFilterManager.getInstance(SellCarTenderRecordFilterManager.CARS_TENDER_RECORD);
        assertEquals("大众", manager.getBrandName());
        assertEquals("1", manager.getMaker());
        assertEquals("朗逸", manager.getSeriesName());
        assertEquals("10101", manager.getVehicleCode());

        // Once a phone number is stored, the same click opens the record list instead.
        SharedPreferences.putString("ckx_PhoneNum", "13812345678");
        mFilter.findViewById(R.id.tv_ok).performClick();
        assertEquals(SellCarTenderRecordListActivity.class.getName(), shadowOf(mFilter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRegistrationRowTakesAMonthAndResetClearsBothRowsOnlyWhenConfirmed() {
        // Picking ALL_SERIES ends the picker at the series level, so the row later shows only
        // brand and 全部车系.
        pickCar("大众", TenderRecordCommonCarListActivity.ALL_SERIES);

        row(2).performClick();
        MonPickerDialog picker = (MonPickerDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = spinner(picker, "year");
        NumberPicker month = spinner(picker, "month");
        assertTrue(year.isShown());
        assertTrue(month.isShown());
        // Only year and month spinners are shown, since the dialog picks a month rather than a
        // date.
        assertFalse(spinner(picker, "day").isShown());
        int thisYear = year.getValue();
        tap(year, false);
        // Tapping above the value turns the year back by one.
        assertEquals(thisYear - 1, year.getValue());
        int lastMonth = month.getValue();
        tap(month, true);
        // Month values are 0-based and wrap, so index 11 turned once becomes 0.
        assertEquals((lastMonth + 1) % 12, month.getValue());
        // The shown month is 1-based and zero-padded: month index 4 in year Y is expected as
        // "Y-05".
        String picked = String.format("%d-%02d", year.getValue(), month.getValue() + 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("大众 全部车系", value(0));
        assertEquals(picked, value(2));

        mFilter.getTitleRightTextButton().performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("重置确认", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        // Declining the confirmation must leave the picked month in place.
        ask.findViewById(R.id.tv_negative).performClick();
        assertEquals(picked, value(2));

        mFilter.getTitleRightTextButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // Rows rebind after the reset rather than at once, hence the wait before reading them.
        AppRunner.idleUntil(() -> "请选择车型".equals(value(0)));
        assertEquals("请选择上牌时间", value(2));
    }

    /** Opens the car picker from the 选择车型 row and taps its rows; the picker hands the car back. */
    private void pickCar(String... names) {
        row(0).performClick();
        Intent open = shadowOf(mFilter).getNextStartedActivity();
        assertEquals(TenderRecordCommonCarListActivity.class.getName(), open.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(TenderRecordCommonCarListActivity.class, open).setup().visible().get();
        for (String name : names) {
            TenderRecordCommonCarListActivityTest.pick(picker, name);
        }
        assertTrue(picker.isFinishing());
        // Cycling the form through pause and resume lets it take the picker's result before its
        // rows are read.
        mController.pause().resume();
    }

    private static NumberPicker spinner(Dialog picker, String name) {
        // The month dialog reuses the platform date picker, whose spinners carry the system ids
        // "year", "month" and "day".
        return picker.findViewById(Resources.getSystem().getIdentifier(name, "id", "android"));
    }

    /**
     * Taps the spinner's row below (or above) its value, as a user turns it by one. Robolectric draws no
     * frames, so the wheel's scroll is run on by computeScroll, as a frame would.
     */
    private static void tap(NumberPicker spinner, boolean below) {
        AppRunner.idleUntil(() -> spinner.getHeight() > 0);
        // A NumberPicker shows three rows, so y at 5/6 of the height lands on the row below the
        // value and 1/6 on the row above.
        float y = below ? spinner.getHeight() * 5 / 6f : spinner.getHeight() / 6f;
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, y, 0));
        // Running the main looper for a second lets the tap's scroll animation and its callbacks
        // advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        spinner.computeScroll();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null until that position is bound, so the wait
        // is needed after each rebind.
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
