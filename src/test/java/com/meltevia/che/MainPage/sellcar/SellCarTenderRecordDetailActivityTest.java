/*
 * Robolectric tests of the car detail screen and the photo viewer it opens. setUp starts the app's
 * servers, stores a phone number under "ckx_PhoneNum", builds the detail activity for car id
 * "1001" and runs the looper until the photo grid exists. The main test reads the adapter rows and
 * visible texts, clicks the second photo cell, and builds the viewer from the recorded intent. It
 * then checks the caption and counter, the double-tap zoom and paging. Other tests cover the grid
 * parsers given non-list values, the viewer opened with no input, and the bottom button returning
 * to HomeActivity with the sell list scrolled back to the top.
 */
package com.meltevia.che.MainPage.sellcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.MainPage.HomeActivity;
import com.meltevia.che.MainPage.SellCarsFragment;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarItemInformationGridlayoutViewHolder.SellCarItemInformationGridlayoutModel;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarItemPhotoGridlayoutViewHolder.SellCarItemPhotoGridlayoutModel;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemDetailModel;
import com.meltevia.che.MainPage.sellcar.pic.CarPicShowActivity;
import com.meltevia.che.MainPage.sellcar.pic.PhotoViewPager;
import com.meltevia.che.R;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.photoview.PhotoView;
import com.solvero.weex.extend.module.WXEventModule;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The trade car detail (summary, 车辆信息, 车辆展示) and the photo viewer it opens (swipe, caption, zoom).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SellCarTenderRecordDetailActivityTest {

    /**
     * Built fresh by setUp before every test, so no state carries from one test to the next.
     */
    private SellCarTenderRecordDetailActivity mDetail;

    @Before
    public void setUp() {
        AppRunner.startServers();
        // Stored before the activity is built, so the screen already finds the number when it is
        // created.
        SharedPreferences.putString("ckx_PhoneNum", "13812345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellCarTenderRecordDetailActivity.class)
                .putExtra(SellCarTenderRecordDetailActivity.CAR_ID, "1001");
        mDetail = Robolectric.buildActivity(SellCarTenderRecordDetailActivity.class, intent).setup().visible().get();
        // setup().visible() returns before the car data has arrived; waiting here for the photo
        // grid lets every test read a filled screen.
        AppRunner.idleUntil(() -> mDetail.findViewById(R.id.gl_photos_container) != null);
    }

    @Test
    public void theDetailShowsTheCarAndAPhotoOpensTheZoomableViewerAtIt() {
        List<Object> rows = mDetail.getAdapter().getDataList();
        // The first adapter row is the summary model, whose title joins brand, series and style.
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", ((SellCarItemDetailModel) rows.get(0)).getTitle());
        List<String> texts = AppRunner.visibleTexts(mDetail.findViewById(R.id.recycler_view));
        assertTrue(texts.toString(), texts.containsAll(List.of("车辆信息", "车身颜色", "车辆展示", "后排座椅")));
        // Child 5 of the information grid is the colour cell, and that cell's second child holds
        // the value text.
        ViewGroup colour = (ViewGroup) ((GridLayout) mDetail.findViewById(R.id.gl_information_container)).getChildAt(5);
        assertEquals("白色", ((TextView) colour.getChildAt(1)).getText().toString());

        GridLayout photos = mDetail.findViewById(R.id.gl_photos_container);
        // Four photo cells; clicking cell 1 should open the viewer at the second picture, which is
        // why the counter below reads 2/4.
        assertEquals(4, photos.getChildCount());
        ((ViewGroup) photos.getChildAt(1)).getChildAt(0).performClick();
        // Robolectric only records started intents, so the viewer is built by hand from the
        // recorded one.
        Intent open = shadowOf(mDetail).getNextStartedActivity();
        assertEquals(CarPicShowActivity.class.getName(), open.getComponent().getClassName());

        CarPicShowActivity viewer = Robolectric.buildActivity(CarPicShowActivity.class, open).setup().visible().get();
        TextView caption = viewer.findViewById(R.id.title);
        TextView num = viewer.findViewById(R.id.num);
        assertEquals("正侧 2/4", caption.getText() + " " + num.getText());

        PhotoViewPager pager = viewer.findViewById(R.id.viewPager);
        PhotoView photo = null;
        // The pager keeps neighbouring pages as children too; the page on screen is the one whose
        // left edge equals the pager's scrollX.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) photo = (PhotoView) pager.getChildAt(i);
        }
        // The stand-in's photo (160 px wide) in place of the placeholder.
        PhotoView page = photo;
        // Waiting until the drawable's intrinsic width differs from default_thumbnail's means the
        // real image has replaced the placeholder; otherwise the fit scale would be measured on
        // the placeholder.
        int placeholder = viewer.getResources().getDrawable(R.drawable.default_thumbnail).getIntrinsicWidth();
        AppRunner.idleUntil(() -> page.getDrawable() != null && page.getDrawable().getIntrinsicWidth() != placeholder);
        // Checking the zoom as a ratio to the fitted scale keeps the test free of the view size: a
        // fit of 0.9 should become 2.25 after a double tap.
        float fit = scale(photo);
        doubleTap(photo);
        assertEquals(2.5f, scale(photo) / fit, 0.01f);

        // After paging away, the previous page's PhotoView is expected back at its fitted scale,
        // not left zoomed.
        pager.setCurrentItem(2);
        assertEquals("中控台 3/4", caption.getText() + " " + num.getText());
        assertEquals(fit, scale(photo), 0.01f);
    }

    @Test
    public void gridsThatCannotReadTheirListsAreEmpty() throws JSONException {
        // Both keys hold a string rather than an array, so neither parser can read a list and each
        // model should report null.
        JSONObject data = new JSONObject("{carImages:'none', cardInformation:'none'}");
        assertNull(SellCarItemInformationGridlayoutModel.parserModel(data, mDetail).getCardInformation());
        assertNull(SellCarItemPhotoGridlayoutModel.parserModel(data, mDetail).getCarImages());
    }

    @Test
    public void theViewerOpenedByAPageWithNoPicturesShowsNone() {
        // Opening by the module's name with null input gives the viewer no pictures at all.
        EasyOpenUtil.open(mDetail, WXEventModule.CAR_PIC_SHOW, null);
        Intent open = shadowOf(mDetail).getNextStartedActivity();
        assertEquals(CarPicShowActivity.class.getName(), open.getComponent().getClassName());
        CarPicShowActivity viewer = Robolectric.buildActivity(CarPicShowActivity.class, open).setup().visible().get();
        // With no pictures the counter shows an empty string rather than a count.
        assertEquals("", ((TextView) viewer.findViewById(R.id.num)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void theBottomButtonGoesBackHomeWithTheSellTabAtTheTop() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        HomeActivity home = controller.get();
        SellCarsFragment sell = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SellCarsFragment) sell = (SellCarsFragment) fragment;
        }
        RecyclerView list = sell.getRecyclerView();
        SellCarsFragment tab = sell;
        // More than five items are needed before a 2000 px scroll can move the list at all.
        AppRunner.idleUntil(() -> tab.getAdapter().getItemCount() > 5);
        list.scrollBy(0, 2000);
        // Confirms the scroll actually moved, otherwise the later return to 0 would prove nothing.
        assertNotEquals(0, list.computeVerticalScrollOffset());

        // Home is paused as if the detail screen covered it, and resumed once the detail has
        // finished.
        controller.pause();
        mDetail.findViewById(R.id.sellcar_btn).performClick();
        assertTrue(mDetail.isFinishing());
        assertFalse(home.isFinishing());
        controller.resume();
        // The return to the top happens after resume and not at once, hence the wait.
        AppRunner.idleUntil(() -> list.computeVerticalScrollOffset() == 0);
        assertEquals(0, list.computeVerticalScrollOffset());
        // The flag is expected to be cleared once the jump to the top has been made.
        assertFalse(SellCarsFragment.isBackTop);
    }

    /**
     * Reads the x scale factor from the image matrix's nine values; PhotoView zooms uniformly, so
     * this one value stands for the zoom.
     */
    private static float scale(PhotoView photo) {
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Sends DOWN, UP, DOWN, UP to the view's centre, all with the same downTime t and 60 ms apart
     * (t, t+60, t+120, t+180), well inside the double-tap timeout; each event is recycled after
     * dispatch.
     */
    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 60 * i, actions[i], x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
