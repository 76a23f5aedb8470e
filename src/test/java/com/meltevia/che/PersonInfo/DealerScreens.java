package com.meltevia.che.PersonInfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppRunner;
import com.meltevia.che.R;
import com.solvero.appbase.ui.detail_page.DetailPageAdapter;
import com.solvero.appbase.util.storage.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

/**
 * The dealer centre's tests: a dealer logged in as the login would leave it, screens opened from the
 * intents the app starts, rows of their lists.
 */
public final class DealerScreens {

    private DealerScreens() {
    }

    public static void login(boolean trial) {
        LoginModel.clear();
        SharedPreferences.putString(Constants.PREFERENCES_KEY.LOGIN_MODEL, "{\"id\":\"d1\",\"token\":\"tk\",\"merchantName\":\"恒信二手车\","
                + "\"businessCity\":\"上海\",\"onArea\":\"001\",\"isTryAccount\":" + trial + "}");
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen that the activity started last, opened. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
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
        AppRunner.idleUntil(() -> !rowsNow(list, rowClass).isEmpty());
        return rowsNow(list, rowClass);
    }

    public static <T> List<T> rowsNow(RecyclerView list, Class<T> rowClass) {
        List<T> rows = new ArrayList<>();
        for (Object row : ((DetailPageAdapter) list.getAdapter()).getDataList()) {
            if (rowClass.isInstance(row)) {
                rows.add(rowClass.cast(row));
            }
        }
        return rows;
    }

    /** The first row of the class that the test picks, once the rows have come. */
    public static <T> T row(RecyclerView list, Class<T> rowClass, Predicate<T> which) {
        for (T row : rows(list, rowClass)) {
            if (which.test(row)) {
                return row;
            }
        }
        throw new AssertionError("no such " + rowClass.getSimpleName());
    }

    /** The view that shows the row, scrolled into sight. */
    public static View rowView(RecyclerView list, Object row) {
        int position = ((DetailPageAdapter) list.getAdapter()).getDataList().indexOf(row);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the option of the open RadioListPopupWindow. */
    public static void choose(String name) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.list_view);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (name.equals(((HashMap<?, ?>) options.getAdapter().getItem(i)).get("name"))) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }
}
