/*
 * Base activity showing a web page in an NWebView. Subclasses call the setup methods in order:
 * setNoCache and init before registerWebView, because the cache mode and the pull-refresh flag are
 * read only there, and registerTitleView before init so the title lands in that view;
 * refreshWebView then loads the stored url. URLs the page opens itself go through dispatchMessage,
 * which offers them to the registered MessageDoer classes in order, and an accepted URL is not
 * loaded.
 */
package com.solvero.appbase.ui.webview;

import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页页面：加载 url（可带登录参数），下拉刷新，返回键先退网页历史；
 * 页面打开的 URL 先交给登记的 MessageDoer，没有接受者时照常加载。
 */
public class BaseWebViewActivity extends BaseActivity {

    /**
     * Tried in insertion order; registerDoer only appends, so a class registered twice is tried
     * twice.
     */
    private final List<Class<? extends MessageDoer>> mDoerClasses = new ArrayList<>();

    private boolean mNoCache;

    private String mUrl;

    private boolean mWithAuthParams;

    private boolean mPullRefresh;

    private boolean mBackHistory;

    private TextView mTitleView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private NWebView mWebView;

    public void registerDoer(List<Class<? extends MessageDoer>> doerClasses) {
        mDoerClasses.addAll(doerClasses);
    }

    public void setNoCache() {
        mNoCache = true;
    }

    public void init(String title, String url, boolean withAuthParams, boolean pullRefresh, boolean backHistory) {
        setTitleText(title);
        mUrl = url;
        mWithAuthParams = withAuthParams;
        mPullRefresh = pullRefresh;
        mBackHistory = backHistory;
    }

    public void registerTitleView(TextView titleView) {
        mTitleView = titleView;
    }

    public void registerBackView(View backView) {
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void registerWebView(SwipeRefreshLayout swipeRefreshLayout, NWebView webView) {
        mSwipeRefreshLayout = swipeRefreshLayout;
        mWebView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(mNoCache ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself, so a handled
                // message never becomes a page load.
                return dispatchMessage(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(mPullRefresh);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Reloads whatever page is current rather than calling refreshWebView, so auth
                    // parameters are not rebuilt.
                    mWebView.reload();
                }
            });
        }
    }

    public void refreshWebView() {
        if (mWebView != null && mUrl != null) {
            // Nothing happens until both registerWebView and init have run.
            mWebView.loadUrl(mWithAuthParams ? createUrlWithAuthParams(mUrl) : mUrl);
        }
    }

    protected String createUrlWithAuthParams(String url) {
        return url;
    }

    public void setTitleText(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        } else {
            setActivityTitle(title);
        }
    }

    /**
     * 交给第一个接受该 URL 的 MessageDoer，返回是否已处理
     */
    boolean dispatchMessage(String url) {
        Uri uri = Uri.parse(url);
        // A fresh doer is built for each URL and class through its no-argument constructor, so
        // doers keep no state between messages; a class that cannot be built stops dispatch with
        // IllegalStateException.
        for (Class<? extends MessageDoer> doerClass : mDoerClasses) {
            try {
                if (doerClass.newInstance().handle(this, uri)) {
                    return true;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + doerClass.getName(), e);
            }
        }
        return false;
    }

    /**
     * 标题栏的返回同返回键
     */
    @Override
    protected boolean onBackButtonClicked(View view) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Steps back in web history only when init enabled it and there is history; otherwise the
        // activity's normal back handling runs.
        if (mBackHistory && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
