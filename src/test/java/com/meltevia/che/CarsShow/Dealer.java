package com.meltevia.che.CarsShow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder.BaseCarItemModel;
import com.solvero.appbase.ui.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The dealer's car screens as the tests drive them: a host for a tab, the screens it opens, its rows. */
public final class Dealer {

    private Dealer() {
    }

    /** A resumed page showing the fragment, as the dealer home shows its tabs. */
    public static ActivityController<BaseActivity> host(Fragment fragment) {
        // The fragment goes into android.R.id.content of a plain BaseActivity.
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup().visible();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // commit alone is not run at once; this makes the fragment's view exist before the method
        // returns.
        host.get().getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    /** The activity that the screen started last, created and resumed. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // This removes the intent, so successive calls take the started screens in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(cls, intent).setup().visible();
    }

    /** The ids of the car rows in the list. */
    public static List<String> carIds(List<Object> rows) {
        List<String> ids = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof BaseCarItemModel) {
                ids.add(((BaseCarItemModel) row).id);
            }
        }
        return ids;
    }

    /** Clicks the list row at the position (laid out first). */
    public static void clickRow(RecyclerView list, int position) {
        // Without a layout no rows are bound, and findViewHolderForAdapterPosition returns null. A
        // row below 6000 px is not bound either, and the click then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Clicks the list row that shows this text, once it has come (laid out first). */
    public static void clickRow(final RecyclerView list, final String text) {
        // Rows may come after a server reply, so the search is repeated while idling. If the text
        // never shows, the click throws NullPointerException.
        AppRunner.idleUntil(() -> rowShowing(list, text) != null);
        rowShowing(list, text).performClick();
    }

    private static View rowShowing(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // A TextView matches only on its whole text, not a part of it.
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        // Because the instanceof check is in the loop condition, a view that is not a group ends
        // the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The text of the TextView with the id under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
