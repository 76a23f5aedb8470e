/*
 * Opens weex pages the way the app does and talks to them as their JS would, through
 * mInstance.callModuleMethod on the event module. A JS path without a native screen goes to
 * WXPageActivity with a url on the local server, while the car report and the dealer card open
 * their own screens. Replies that the page's JS callbacks receive land in mReplies in order, so
 * each test reads them by index. Other checks cover a missing bundle ending in a toast, the output
 * a page hands back to its opener through EasyOpenUtil's result store, and the dialog, toast,
 * loading-icon and pop methods callable from JS.
 */
package com.solvero.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltevia.che.AppCommon.CommonListener;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyResult;
import com.meltevia.che.AppRunner;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder;
import com.meltevia.che.MainMenu.item_ui.DealerInfoViewHolder;
import com.meltevia.che.R;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.weex.CustomView.CarReportActivity;
import com.solvero.weex.CustomView.MyInfoGuideBindPhoneActivity;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPageActivityTest {

    private BaseActivity mFrom;

    /** What the page's JS callbacks received, in order. */
    private final List<Object> mReplies = new ArrayList<>();

    /**
     * Every callback handed to a module method appends its data to mReplies.
     */
    private final JSCallback mCallback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            mReplies.add(data);
        }
    };

    @Before
    public void setUp() {
        AppRunner.startServers();
        // A plain BaseActivity serves as the opener, and its shadow captures each intent started
        // from it.
        mFrom = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void aPageWithoutANativeScreenRendersTheStandInsBundleAndGetsItsInput() {
        HashMap<String, Object> input = new HashMap<>();
        input.put("ViewTitle", "消息中心");
        input.put("type", 1);
        // The input map travels with the intent and is later handed back to the page's JS.
        EasyOpenUtil.open(mFrom, "Message/MsgList.js", input);
        Intent intent = shadowOf(mFrom).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), intent.getComponent().getClassName());
        // The JS path is appended to the server's weex base url.
        assertEquals("http://127.0.0.1:18080/weex/Message/MsgList.js", intent.getStringExtra("url"));

        final WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        assertEquals("消息中心", title(page));
        AppRunner.idleUntil(() -> container(page).getChildCount() > 0);
        // The first rendered view's text is the bundle path.
        assertEquals("Message/MsgList.js", ((TextView) container(page).getChildAt(0)).getText().toString());

        page.mInstance.callModuleMethod("event", "getURLInputData", "Message/MsgList.js", mCallback);
        // getURLInputData answers with a map equal to the one passed to open.
        assertEquals(input, mReplies.get(0));
    }

    @Test
    public void aBundleTheServerLacksEndsInAToast() {
        EasyOpenUtil.open(mFrom, "AppCommon/TradeRules.js", null);
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, shadowOf(mFrom).getNextStartedActivity()).setup().get();
        // The load failure arrives asynchronously, so the test waits for the toast.
        AppRunner.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("页面加载失败", ShadowToast.getTextOfLatestToast());
        // Nothing has been rendered into the container.
        assertEquals(0, container(page).getChildCount());
    }

    @Test
    public void theCarReportFromADealerCarRowHandsItsOutputBackToTheOpener() {
        View row = new View(mFrom);
        AuctionCarItemViewHolder.CarsShowCarModel car = new AuctionCarItemViewHolder.CarsShowCarModel();
        car.id = "c9";
        // The click listener reads the car model from the row's R.id.tag.
        row.setTag(R.id.tag, car);
        CommonListener.auctionCarItemClickListener.onClick(row);
        Intent intent = shadowOf(mFrom).getNextStartedActivity();
        assertEquals(CarReportActivity.class.getName(), intent.getComponent().getClassName());
        CarReportActivity report = Robolectric.buildActivity(CarReportActivity.class, intent).setup().get();
        assertEquals("车辆详情", title(report));

        report.mInstance.callModuleMethod("event", "getURLInputData", "CarsShow/CarReport.js", mCallback);
        // The report's input nests the car id under ConfigData as carShowID.
        assertEquals("c9", ((HashMap<?, ?>) ((HashMap<?, ?>) mReplies.get(0)).get("ConfigData")).get("carShowID"));
        HashMap<String, Object> output = new HashMap<>();
        output.put("tenderedCarShowID", "c9");
        report.mInstance.callModuleMethod("event", "setURLOutputData", "CarsShow/CarReport.js", output);
        // setURLOutputData stores the output under the JS path for the opener to collect.
        EasyResult result = EasyOpenUtil.getAndClearResult("CarsShow/CarReport.js");
        assertTrue(result.isOk());
        assertEquals("c9", result.getString("tenderedCarShowID"));
        // getAndClearResult removes the result, so a second read returns null.
        assertNull(EasyOpenUtil.getAndClearResult("CarsShow/CarReport.js"));
    }

    @Test
    public void theDealerCardOpensMyInfo() {
        ViewGroup parent = new FrameLayout(mFrom);
        View card = LayoutInflater.from(mFrom).inflate(R.layout.page_detail_dealer_info_layout, parent, false);
        // The holder is built only for the side effect of wiring the card's click.
        new DealerInfoViewHolder(card);
        card.performClick();
        Intent intent = shadowOf(mFrom).getNextStartedActivity();
        assertEquals(MyInfoGuideBindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        final MyInfoGuideBindPhoneActivity page = Robolectric.buildActivity(MyInfoGuideBindPhoneActivity.class, intent).setup().get();
        assertEquals("我的资料", title(page));
        // Passes once the my-info page renders anything into its container.
        AppRunner.idleUntil(() -> container(page).getChildCount() > 0);
    }

    @Test
    public void theJsCallableMethodsShowDialogsToastsAndTheLoadingIconAndCloseScreens() {
        EasyOpenUtil.open(mFrom, "AppCommon/AboutUs.js", null);
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, shadowOf(mFrom).getNextStartedActivity()).setup().get();

        HashMap<String, Object> confirm = new HashMap<>();
        confirm.put("ViewTitle", "确认出价");
        confirm.put("Content", "确认以 5.2 万出价？");
        confirm.put("OKBtn", "确定");
        confirm.put("CancleBtn", "取消");
        page.mInstance.callModuleMethod("event", "showOKConfiremFromJS", confirm, mCallback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认以 5.2 万出价？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_negative).performClick();
        // Cancel replies with BtnClicked=Cancle, spelled like the CancleBtn input key.
        assertEquals("{BtnClicked=Cancle}", mReplies.get(0).toString());

        // Adding InputPlaceholder lets the same map serve the price-input dialog.
        confirm.put("InputPlaceholder", "请输入价格");
        page.mInstance.callModuleMethod("event", "inputTenderPriceFromJS", confirm, mCallback);
        // Types the price into the latest dialog and confirms it.
        AppRunner.typeAndConfirm(ShadowDialog.getLatestDialog(), "52000");
        assertEquals("52000", ((HashMap<?, ?>) mReplies.get(1)).get("inputTenderPrice"));
        // The reply carries the typed text as a string and OK as the clicked button.
        assertEquals("OK", ((HashMap<?, ?>) mReplies.get(1)).get("BtnClicked"));

        HashMap<String, Object> toast = new HashMap<>();
        toast.put("message", "出价成功");
        page.mInstance.callModuleMethod("event", "showToastFromJS", toast);
        assertEquals("出价成功", ShadowToast.getTextOfLatestToast());

        // The loading icon is a dialog, and hiding it dismisses that same dialog.
        page.mInstance.callModuleMethod("event", "showWaittingIconFromJS");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        page.mInstance.callModuleMethod("event", "hideWaittingIconFromJS");
        assertFalse(loading.isShowing());

        EasyOpenUtil.open(mFrom, "AppCommon/CheckStandard.js", null);
        WXPageActivity top = Robolectric.buildActivity(WXPageActivity.class, shadowOf(mFrom).getNextStartedActivity()).setup().get();
        HashMap<String, Object> pop = new HashMap<>();
        pop.put("nViews", 2);
        // nViews 2 closes the top page and the page below it, while the opener stays open.
        top.mInstance.callModuleMethod("event", "popNViewsFromJS", pop);
        assertTrue(top.isFinishing());
        assertTrue(page.isFinishing());
        assertFalse(mFrom.isFinishing());
    }

    /**
     * Reads the title text from the shared header view.
     */
    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.base_title_tv)).getText().toString();
    }

    private static ViewGroup container(Activity page) {
        return page.findViewById(R.id.weex_container);
    }

}
