/*
 * Builds on the WebView approach of EstimateFragment0 by adding an in-page back control and an
 * error panel with a retry button. onViewCreated looks up back_up_page, btn_refresh and error_ll
 * before setWebView starts the first load, because the client callbacks use those views. Each load
 * hides the error panel in onPageStarted. A main-frame load error swaps the page for about:blank
 * and shows the panel. onPageFinished shows the back control only when the WebView has history and
 * refreshPage did not start the load; the isFirstPage flag carries that one-shot state to the next
 * finished load.
 */
package com.meltevia.che.MainPage;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class EstimateFragment1 extends BaseFragment implements PageRefreshManager.PageHolder {

    private boolean mIsDefaultLayout;

    /**
     * Static so the static onKeyDown can reach it; it points at the WebView of whichever instance
     * last ran setWebView.
     */
    private static WebView sWebView;

    private TextView back_up_page;
    private Button btn_refresh;
    private LinearLayout error_ll;

    /**
     * refreshPage sets this and the next isHasBackUpPage call clears it, so it hides the back
     * control for exactly one finished load.
     */
    private boolean isFirstPage = false;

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

            // Clears the error panel on each new load, except the about:blank load used to hide a
            // failed page, which starts after the panel is shown.
            if (!"about:blank".equals(url)) {
                error_ll.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Runs after every finished load, including the about:blank load after an error, so
            // the back control always reflects the current history.
            isHasBackUpPage();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Before Marshmallow only this form is called, and only for the main page; from then
            // on the request-based one below handles it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                view.loadUrl("about:blank");
                error_ll.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The request-based callback is only called from Marshmallow on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 在这里更新UI显示错误页面
                Log.e("onReceivedError= ", "onReceivedError");

                // Only a main-frame failure shows the panel; failed images, scripts or other
                // subresources leave the page as it is.
                if (request.isForMainFrame()) {
                    view.loadUrl("about:blank");
                    error_ll.setVisibility(View.VISIBLE);
                }
            }

        }

    };

    public static EstimateFragment1 newInstance() {
        return new EstimateFragment1();
    }

    /**
     * A string without a scheme parses to a null scheme, so equalsIgnoreCase returns false and the
     * link counts as external; port, path and query are never compared.
     */
    private static boolean isEstimateUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(EstimateFragment.GUJIA_URL);
        return base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost().equalsIgnoreCase(uri.getHost());
    }

    /**
     * The new-task flag lets the start work from a non-activity context. If no app handles the
     * link, the failure is logged rather than thrown.
     */
    private static void openExternally(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
        return setRootView(inflater.inflate(R.layout.fragment_estimate_new_webview, container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These three lookups come before setWebView because the load it starts calls
        // onPageStarted and onPageFinished, which use error_ll and back_up_page.
        initBackUpPage();
        initRefreshButton();
        initErrorLL();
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
        // Every list request is answered with onFailure for the same page number; the content
        // comes only from the WebView.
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
     * Opens the brand, city and detail screens through EasyOpenUtil, and the car_time_tv handler
     * does nothing. All four views must be present in the root layout, because the lookups are
     * used without null checks.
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

    /**
     * A tap on the back control steps the WebView back one page when it has history and is ignored
     * otherwise.
     */
    public void initBackUpPage() {
        back_up_page = (TextView) findViewById(R.id.back_up_page);

        back_up_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backUpPage();
            }
        });
    }

    public void backUpPage() {
        if (sWebView != null && sWebView.canGoBack()) {
            sWebView.goBack(); // goBack()表示返回WebView的上一页面
        }
    }

    /**
     * Shows the back control only when there is history and the load was not a refresh; otherwise
     * it hides the control and resets isFirstPage. Example: after refreshPage, isFirstPage is
     * true, so the next finished load hides the control even with history present, and the load
     * after that shows it again if history exists.
     */
    public void isHasBackUpPage() {
        boolean isnotfirst = (sWebView != null && sWebView.canGoBack());
        if (isnotfirst && !isFirstPage) {
            back_up_page.setVisibility(View.VISIBLE);
        } else {
            back_up_page.setVisibility(View.GONE);
            isFirstPage = false;
        }

    }

    public void initRefreshButton() {
        btn_refresh = (Button) findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPage();
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public void refreshPage() {
        if (sWebView != null) {
            Log.e("refreshPage", "refreshPage");
            isFirstPage = true;
            error_ll.setVisibility(View.GONE);
            sWebView.addJavascriptInterface(this, "android");
            sWebView.setWebViewClient(webViewClient);
            sWebView.loadUrl("https://estimate.example/pinggupage");
        }
    }

    public void initErrorLL() {

        error_ll = (LinearLayout) findViewById(R.id.error_ll);
        // The panel stays hidden until a main-frame load error shows it.
        error_ll.setVisibility(View.GONE);

    }

    @SuppressLint("JavascriptInterface")
    public void setWebView() {
        sWebView = (WebView) findViewById(R.id.mWebView);
        sWebView.addJavascriptInterface(this, "android");
        sWebView.setWebViewClient(webViewClient);

        String url = "https://estimate.example/pinggupage";
        sWebView.loadUrl(url);

        WebSettings webSettings = sWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * Consumes the back key only when the WebView exists and has history, stepping back one page;
     * in every other case it returns false so the caller handles the key.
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

    /**
     * Destroys the WebView and clears the static reference so that onKeyDown and backUpPage find
     * null instead of a destroyed view. This requires setWebView to have run for this view.
     */
    public void onDestroyView() {
        super.onDestroyView();

        sWebView.destroy();
        sWebView = null;
    }
}
