/*
 * Hosts the estimate page in a WebView placed directly in the fragment layout rather than in a
 * list. onViewCreated calls setWebView, which stores the WebView in a static field, attaches the
 * shared WebViewClient and loads the page. Links on the same scheme and host as
 * EstimateFragment.GUJIA_URL load in place, and any other link goes to an external ACTION_VIEW
 * activity. The static onKeyDown lets a host activity turn the back key into WebView history
 * navigation, and onDestroyView destroys the WebView and clears the field. The
 * PageRefreshManager.PageHolder methods return fixed or empty values.
 */
package com.meltevia.che.MainPage;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvero.appbase.ui.base.BaseFragment;
import com.solvero.appbase.ui.base.NetErrorViewHolder;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.base.PageRefreshManager;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.MainPage.estimate.ChoiceBrandActivity;
import com.meltevia.che.MainPage.estimate.ChoiceCityActivity;
import com.meltevia.che.MainPage.estimate.EstimateDetailActivity;
import com.meltevia.che.R;

import java.util.List;
import java.util.Set;

public class EstimateFragment0 extends BaseFragment implements PageRefreshManager.PageHolder {

    private boolean mIsDefaultLayout;

    /**
     * Static so the static onKeyDown can reach it. It holds the WebView of whichever instance most
     * recently ran setWebView, and it is null before that and after onDestroyView.
     */
    private static WebView sWebView;
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("url= ", url);
            if (isEstimateUrl(url)) {
                view.loadUrl(url);
            } else {
                openExternally(view.getContext(), url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };

    public static EstimateFragment0 newInstance() {
        return new EstimateFragment0();
    }

    /**
     * Only scheme and host are compared, case-insensitively, so path, port and query are ignored.
     * A string without a scheme parses to a null scheme, equalsIgnoreCase returns false for it,
     * and the link is treated as external.
     */
    private static boolean isEstimateUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(EstimateFragment.GUJIA_URL);
        return base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost().equalsIgnoreCase(uri.getHost());
    }

    private static void openExternally(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the WebView context is not an
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no installed app handles the link, the exception is logged and the tap does nothing
        // instead of crashing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("url= ", url, e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIsDefaultLayout = true;
        return setRootView(inflater.inflate(R.layout.fragment_estimate_webview, container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs on every view creation, so each new view replaces the static WebView reference
        // and loads the page again.
        setWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onFragmentShow() {
        super.onFragmentShow();
    }

    @Override
    public void onLoadData(int page, OnLoadListDataCallback netCallback) {
        // The list loader never receives data: every request is answered with onFailure for the
        // same page number.
        netCallback.onFailure(page);
    }

    @Override
    public Object footerModel() {
        return null;
    }

    @Override
    public Object noDataModel(boolean isInitLoad) {
        return new NoDataViewHolder.NoDataModel(isInitLoad);
    }

    @Override
    public Object netErrorModel() {
        return new NetErrorViewHolder.NetErrorModel();
    }

    @Override
    public List<Object> headerListData() {
        return null;
    }

    protected boolean isResumeRefresh() {
        return false;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> result) {
        return result;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object item) {
    }

    /**
     * Wires three of the form controls to screens opened through EasyOpenUtil; the car_time_tv
     * handler does nothing. All four views must exist in the root layout, because the findViewById
     * results are used without null checks.
     */
    public void bindEvent() {
        findViewById(R.id.car_model_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(getActivity(), ChoiceBrandActivity.class);
            }
        });
        findViewById(R.id.car_time_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.sellcar_address_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(getActivity(), ChoiceCityActivity.class);
            }
        });
        findViewById(R.id.btn_estimate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(getActivity(), EstimateDetailActivity.class);
            }
        });

    }

    @SuppressLint("JavascriptInterface")
    public void setWebView() {
        sWebView = (WebView) findViewById(R.id.mWebView);
        sWebView.addJavascriptInterface(this, "android");
        sWebView.setWebViewClient(webViewClient);

        String url = "https://estimate.example/pinggupage";
        sWebView.loadUrl(url);

        WebSettings webSettings = sWebView.getSettings();

        // JavaScript is enabled, LOAD_NO_CACHE fetches from the network every time, and pinch zoom
        // is allowed while the on-screen zoom buttons stay hidden.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setSupportZoom(true);

        webSettings.setBuiltInZoomControls(true);

        webSettings.setDisplayZoomControls(false);
    }

    /**
     * The back key on a WebView with history steps back one page and returns true so the caller
     * consumes the event. Any other key, an empty history or a missing WebView returns false, and
     * the caller handles the key normally.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("mWebView= ", "111111");
        if (sWebView != null && sWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("mWebView= ", "222222");
            sWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return false;
    }

    public void onDestroyView() {
        super.onDestroyView();

        // Assumes onViewCreated ran; a null sWebView here would throw. Clearing the static
        // reference keeps onKeyDown off a destroyed view.
        sWebView.destroy();
        sWebView = null;
    }
}
