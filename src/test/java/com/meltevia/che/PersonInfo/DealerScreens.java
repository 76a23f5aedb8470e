/*
 * Static helpers for the dealer-centre tests. next reads the intent an activity last started and
 * open builds and shows the activity that intent names. rows and rowsNow filter a RecyclerView's
 * DetailPageAdapter data by class, rows first waiting until some match, and row picks one by a
 * predicate. rowView scrolls to and lays out a row so its view can be clicked; openPicker,
 * pickCarAndPlace and choose build on these to drive forms, pickers and popups.
 */
package com.meltevia.che.PersonInfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltevia.che.AppCommon.car_list.CommonCarListActivity;
import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.Dealer;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;
import com.meltevia.che.PersonInfo.custom_car.AddCustomCarActivity;
import com.meltevia.che.PersonInfo.custom_car.BusinessAreaActivity;
import com.meltevia.che.R;
import com.solvero.appbase.ui.detail_page.DetailPageAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

/**
 * The dealer centre's tests: screens opened from the intents the app starts, rows of their lists.
 */
public final class DealerScreens {

    /**
     * Private, since the class holds only static helpers.
     */
    private DealerScreens() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The activity class comes from the intent's component name; the unchecked cast relies
            // on the caller's T, and a missing class becomes an IllegalStateException.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen that the activity started last, opened. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity returns null when nothing was started; failing here names the
        // launching activity.
        if (intent == null) {
            throw new AssertionError("nothing started from " + from);
        }
        return open(intent);
    }

    public static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /** The list's rows of the class, once they have come. */
    public static <T> List<T> rows(final RecyclerView list, final Class<T> rowClass) {
        // Waits for at least one matching row, then collects them again so the returned list is
        // the one read after the wait.
        AppRunner.idleUntil(() -> !rowsNow(list, rowClass).isEmpty());
        return rowsNow(list, rowClass);
    }

    public static <T> List<T> rowsNow(RecyclerView list, Class<T> rowClass) {
        List<T> rows = new ArrayList<>();
        // The list's adapter must be a DetailPageAdapter, or the cast fails.
        for (Object row : ((DetailPageAdapter) list.getAdapter()).getDataList()) {
            if (rowClass.isInstance(row)) {
                rows.add(rowClass.cast(row));
            }
        }
        return rows;
    }

    /** The first row of the class that the test picks, once the rows have come. */
    public static <T> T row(RecyclerView list, Class<T> rowClass, Predicate<T> which) {
        // Returns the first matching row in adapter order; if none matches, the assertion names
        // the row class.
        for (T row : rows(list, rowClass)) {
            if (which.test(row)) {
                return row;
            }
        }
        throw new AssertionError("no such " + rowClass.getSimpleName());
    }

    /** The view that shows the row, scrolled into sight. */
    public static View rowView(RecyclerView list, Object row) {
        // The position is the row's index in the adapter data, found with indexOf.
        int position = ((DetailPageAdapter) list.getAdapter()).getDataList().indexOf(row);
        list.scrollToPosition(position);
        // Idling applies the scroll, and an explicit 480 by 800 px measure and layout binds the
        // holder at that position, since Robolectric draws no frames.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the form's row of this name; the picker that it opens, built and shown. */
    public static <T extends Activity> T openPicker(Activity form, String rowName) {
        RecyclerView list = list(form);
        // Form rows are FilterItemModels, matched by their name.
        rowView(list, row(list, FilterItemViewHolder.FilterItemModel.class, r -> r.name.equals(rowName))).performClick();
        return next(form);
    }

    /** Picks the car (brand, then series) and the place on the custom-car form through their pickers. */
    public static void pickCarAndPlace(ActivityController<AddCustomCarActivity> form, String brand, String series, String place) {
        CommonCarListActivity cars = openPicker(form.get(), AddCustomCarActivity.NAME_BRAND);
        Dealer.clickRow(list(cars), brand);
        Dealer.clickRow(list(cars), series);
        // Cycling the form lets it take the car picker's result before the place picker opens.
        form.pause().resume();
        BusinessAreaActivity places = openPicker(form.get(), AddCustomCarActivity.NAME_ADDRESS);
        Dealer.clickRow(list(places), place);
        // The place picker hands back its choice only when OK is clicked.
        places.findViewById(R.id.tv_ok).performClick();
        form.pause().resume();
    }

    /** Picks the option of the open RadioListPopupWindow. */
    public static void choose(String name) {
        // The popup is the latest one the application's shadow recorded, so choose must run while
        // that popup is the newest.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.list_view);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Options are maps whose "name" entry is the shown text; the click passes a freshly
            // built row view with position and id both set to the index.
            if (name.equals(((HashMap<?, ?>) options.getAdapter().getItem(i)).get("name"))) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }
}
