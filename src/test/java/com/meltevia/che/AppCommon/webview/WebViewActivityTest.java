/*
 * Checks WebViewActivity as opened through EasyOpenUtil, either by the Web/View.js page name with
 * a map of inputs or by the activity class with positional flags. The first test checks that the
 * loaded URL keeps the page's own query and gains uid and access_key. The second feeds clcwapp
 * URLs to the web view's client and checks each command's effect. The third ties the back button
 * to the back-history flag. setUp logs in and builds a plain activity whose shadow records what
 * open sends, and build turns that intent into a running WebViewActivity.
 */
package com.meltevia.che.AppCommon.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.meltevia.che.Account.DealerSteps;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.R;
import com.solvero.appbase.ui.webview.NWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Its from=app query must survive next to the login params that are added.
     */
    private static final String PAGE = "http://127.0.0.1:18080/h5/activity.html?from=app";

    private Activity mFrom;

    @Before
    public void setUp() {
        DealerSteps.login(false);
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theWebViewJsPageLoadsItsUrlWithTheAuthParamsAsAWellFormedQuery() {
        HashMap<String, Object> input = new HashMap<>();
        input.put("ViewTitle", "活动详情");
        input.put("WebUrl", PAGE);
        input.put("NeedLogin", "yes");
        EasyOpenUtil.open(mFrom, "Web/View.js", input);
        WebViewActivity page = build(shadowOf(mFrom).getNextStartedActivity());

        assertEquals("活动详情", ((TextView) page.findViewById(R.id.base_title_tv)).getText().toString());
        String loaded = shadowOf(webView(page)).getLastLoadedUrl();
        // The URL itself is the failure message, so a '<' anywhere in it is shown when the check
        // fails.
        assertFalse(loaded, loaded.contains("<"));
        Uri uri = Uri.parse(loaded);
        assertEquals("/h5/activity.html", uri.getPath());
        assertEquals("app", uri.getQueryParameter("from"));
        assertEquals("20002", uri.getQueryParameter("uid"));
        // Only the key's shape is checked: forty lowercase hex characters.
        assertTrue(uri.getQueryParameter("access_key").matches("[0-9a-f]{40}"));
        // This path keeps the default cache mode and an enabled refresh layout, unlike the pages
        // open(boolean) builds.
        assertEquals(WebSettings.LOAD_DEFAULT, webView(page).getSettings().getCacheMode());
        assertTrue(((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout)).isEnabled());
    }

    @Test
    public void thePagesCommandsGoToTheirDoersAndOtherUrlsLoadAsUsual() {
        WebViewActivity page = open(true);
        WebViewClient client = shadowOf(webView(page)).getWebViewClient();

        // Only clcwapp URLs on host appapi.example are commands: the client returns true and acts,
        // and the percent-encoded title arrives decoded.
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "clcwapp://appapi.example/changeTitle?title=%E6%96%B0%E6%A0%87%E9%A2%98"));
        assertEquals("新标题", ((TextView) page.findViewById(R.id.base_title_tv)).getText().toString());

        assertTrue(client.shouldOverrideUrlLoading(webView(page), "clcwapp://appapi.example/toast?msg=hello"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        String next = "http://127.0.0.1:18080/h5/next.html";
        // The target URL is encoded into the data parameter so its own colon and slashes stay
        // inside that one value.
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "clcwapp://appapi.example/openH5Url?ViewTitle=T2&NeedLogin=yes&data=" + Uri.encode(next)));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("T2", opened.getStringExtra("ViewTitle"));
        assertEquals(next, opened.getStringExtra("WebUrl"));
        assertTrue(opened.getBooleanExtra("NeedLogin", false));

        assertTrue(client.shouldOverrideUrlLoading(webView(page), "clcwapp://appapi.example/share?title=t&desc=d&image=&data=" + Uri.encode(next)));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Four share targets are listed, and picking the first one in this environment ends in the
        // cancel toast.
        assertEquals(4, board.getListView().getAdapter().getCount());
        assertEquals("微信", board.getListView().getAdapter().getItem(0));
        shadowOf(board).clickOnItem(0);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        assertFalse(client.shouldOverrideUrlLoading(webView(page), "http://127.0.0.1:18080/h5/other.html"));
        // The same scheme on another host is not a command and loads as usual, like the plain http
        // URL.
        assertFalse(client.shouldOverrideUrlLoading(webView(page), "clcwapp://other.example/finish"));
        assertFalse(page.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "clcwapp://appapi.example/finish"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backGoesThroughThePagesHistoryOnlyWhenAskedAndNoCacheIsKept() {
        WebViewActivity page = open(true);
        followLink(page);
        page.findViewById(R.id.base_back_tv).performClick();
        // With back history on and two entries pushed, back steps the web view back once instead
        // of finishing the activity.
        assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // open passed false for cache and refresh, hence no-cache mode and a disabled refresh
        // layout.
        assertEquals(WebSettings.LOAD_NO_CACHE, webView(page).getSettings().getCacheMode());
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout)).isEnabled());

        WebViewActivity noHistory = open(false);
        followLink(noHistory);
        noHistory.findViewById(R.id.base_back_tv).performClick();
        // With back history off the pushed entries are ignored: goBack is never called and the
        // activity finishes.
        assertEquals(0, shadowOf(webView(noHistory)).getGoBackInvocations());
        assertTrue(noHistory.isFinishing());
    }

    /** A page without login params, pull-to-refresh or cache, going back through history as asked. */
    private WebViewActivity open(boolean backHistory) {
        // Only the third flag varies, carrying backHistory; the other flags stay false.
        EasyOpenUtil.open(mFrom, WebViewActivity.class, "标题", PAGE, false, false, backHistory, false);
        return build(shadowOf(mFrom).getNextStartedActivity());
    }

    /** The user follows a link of the page: the web view's history holds two pages. */
    private static void followLink(WebViewActivity page) {
        // Two pushed entries give the web view a page to go back to.
        shadowOf(webView(page)).pushEntryToHistory(PAGE);
        shadowOf(webView(page)).pushEntryToHistory("http://127.0.0.1:18080/h5/second.html");
    }

    private static WebViewActivity build(Intent intent) {
        // Fails early if open started some other activity, before the intent's target is built.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static NWebView webView(WebViewActivity page) {
        return (NWebView) page.findViewById(R.id.web_view);
    }

}
