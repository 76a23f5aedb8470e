/*
 * Drives the estimate tab's WebView through Robolectric's ShadowWebView to check the WebViewClient
 * the fragment installs: which URLs stay inside the WebView, when the back control shows, and how
 * a main-frame load error swaps in an error panel with a retry. setUp opens the home screen,
 * selects tab 1, finds the attached EstimateFragment1 and replays the page callbacks for the start
 * URL, so each test begins on a loaded estimate page. The request and error helpers build minimal
 * values to feed onReceivedError.
 */
package com.meltevia.che.MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltevia.che.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EstimateFragment1Test {

    private HomeActivity mHome;
    private EstimateFragment1 mEstimate;
    private WebView mWebView;
    /**
     * Shadow of mWebView; it records loaded URLs and goBack calls, and hands out the client the
     * fragment set.
     */
    private ShadowWebView mShadow;

    @Before
    public void setUp() {
        mHome = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Child 1 of the tab layout attaches EstimateFragment1; without this click the loop below
        // finds nothing, mEstimate stays null and the view lookup throws.
        mHome.mTabLayout.getChildAt(1).performClick();
        // If more than one EstimateFragment1 were attached, the last one in the manager's list
        // would be kept.
        for (Fragment fragment : mHome.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EstimateFragment1) {
                mEstimate = (EstimateFragment1) fragment;
            }
        }
        mWebView = (WebView) mEstimate.findViewById(R.id.mWebView);
        mShadow = shadowOf(mWebView);
        // From here on each load runs the client's page callbacks, as a real WebView does.
        mShadow.pushEntryToHistory(EstimateFragment.GUJIA_URL);
        mShadow.performSuccessfulPageLoadClientCallbacks();
    }

    private View view(int id) {
        return mEstimate.findViewById(id);
    }

    @Test
    public void theEstimatePageLoadsAndItsBackButtonGoesBack() {
        assertEquals(EstimateFragment.GUJIA_URL, mShadow.getLastLoadedUrl());
        assertTrue(mWebView.getSettings().getJavaScriptEnabled());
        assertEquals(View.GONE, view(R.id.back_up_page).getVisibility());

        // A URL under the estimate page's host is kept in the WebView: the client returns true,
        // and after the looper idles the result page is the last loaded URL, so the client loaded
        // it itself.
        WebViewClient client = mShadow.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(mWebView, "https://estimate.example/pinggupage/result"));
        mShadow.pushEntryToHistory("https://estimate.example/pinggupage/result");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://estimate.example/pinggupage/result", mShadow.getLastLoadedUrl());
        // With a second history entry the back control turns visible; on the first page it was
        // GONE.
        assertEquals(View.VISIBLE, view(R.id.back_up_page).getVisibility());

        // The click must call goBack exactly once, after which the shadow reports the start URL
        // again.
        view(R.id.back_up_page).performClick();
        assertEquals(1, mShadow.getGoBackInvocations());
        assertEquals(EstimateFragment.GUJIA_URL, mWebView.getOriginalUrl());
    }

    @Test
    public void linksToOtherSitesOpenOutsideTheWebView() {
        // A URL on another host is not loaded here: the last loaded URL stays the start page, and
        // an ACTION_VIEW intent for that URL is started from the activity instead.
        mShadow.getWebViewClient().shouldOverrideUrlLoading(mWebView, "https://other.example/page");
        assertEquals(EstimateFragment.GUJIA_URL, mShadow.getLastLoadedUrl());
        Intent intent = shadowOf(mHome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://other.example/page", intent.getDataString());
    }

    @Test
    public void aFailedPageShowsTheErrorPanelAndRetryReloads() {
        WebViewClient client = mShadow.getWebViewClient();
        // An error for a sub-frame (isForMainFrame false) is ignored and the panel stays hidden.
        client.onReceivedError(mWebView, request(false), error());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.error_ll).getVisibility());

        // A main-frame error loads about:blank over the failed page and shows the error panel.
        client.onReceivedError(mWebView, request(true), error());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("about:blank", mShadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, view(R.id.error_ll).getVisibility());

        // Retry hides the panel and loads the start URL again, not about:blank.
        view(R.id.btn_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.error_ll).getVisibility());
        assertEquals(EstimateFragment.GUJIA_URL, mShadow.getLastLoadedUrl());
        // The blank page before the retry is no way back.
        assertEquals(View.GONE, view(R.id.back_up_page).getVisibility());
    }

    /**
     * Only the main-frame flag varies; the URL is always the start page, the method GET and the
     * headers empty.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(EstimateFragment.GUJIA_URL);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * A host-lookup failure; these tests assert nothing about its code or text.
     */
    private static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
    }

}
