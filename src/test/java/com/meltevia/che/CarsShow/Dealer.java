package com.meltevia.che.CarsShow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.UrlUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder.BaseCarItemModel;
import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.storage.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The dealer's car screens as the tests drive them: a logged-in dealer, a host for a tab, the chip config. */
public final class Dealer {

    private Dealer() {
    }

    /** Stand-ins up, the dealer logged in (8001 works in 上海, 8002 in 苏州 and has no custom cars), chips fetched. */
    public static void logIn(String uid, String city, String area) {
        AppRunner.startServers();
        LoginModel.clear();
        SharedPreferences.putString(Constants.PREFERENCES_KEY.LOGIN_MODEL, "{\"id\":\"" + uid + "\",\"token\":\"t" + uid
                + "\",\"merchantName\":\"车商" + uid + "\",\"businessCity\":\"" + city + "\",\"onArea\":\"" + area + "\"}");
        ChipConfigAction.getInstance().update(UrlUtil.gainChip, null);
        AppRunner.idleUntil(() -> !ChipConfigAction.getInstance().getChipInfoByName("car_sort_data_list").isEmpty());
    }

    /** A resumed page showing the fragment, as the dealer home shows its tabs. */
    public static ActivityController<BaseActivity> host(Fragment fragment) {
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup().visible();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    /** The activity that the screen started last, created and resumed. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The text of the TextView with the id under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
