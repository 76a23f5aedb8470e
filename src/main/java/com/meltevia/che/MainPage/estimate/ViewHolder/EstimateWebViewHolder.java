/*
 * Treats the row's view as a WebView with JavaScript on, and loads the URL of its
 * EstimateWebViewModel when bound. The constructor registers the holder through the static
 * EstimateFragment.setListener, which is how the fragment reaches it for back presses and
 * teardown.
 */
package com.meltevia.che.MainPage.estimate.ViewHolder;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.MainPage.EstimateFragment;
import com.meltevia.che.MainPage.estimate.EstimateWebViewListener;

/**
 * 估价网页行（EstimateFragment 用）：WebView 打开模型的地址，页内链接留在 WebView；
 * 把自己登记为 EstimateFragment 的返回键和销毁监听
 */
public class EstimateWebViewHolder extends ViewHolder implements EstimateWebViewListener {

    private WebView mWebView;

    public EstimateWebViewHolder(View itemView) {
        super(itemView);
        // The cast requires the layout mapped to this holder to have a WebView as its root view.
        mWebView = (WebView) itemView;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        EstimateFragment.setListener(this);
    }

    @Override
    protected void bindModel(int position, Object model) {
        mWebView.loadUrl(((EstimateWebViewModel) model).url);
    }

    @Override
    public boolean webViewBack(int keyCode, KeyEvent event) {
        // Back is consumed only when the page has history; otherwise the method returns false so
        // the host handles the key, which is also the result after webViewDestroy has cleared the
        // field.
        if (mWebView != null && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void webViewDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            // Clearing the field turns later back and destroy calls into no-ops instead of calls
            // on a destroyed WebView.
            mWebView = null;
        }
    }

    public static class EstimateWebViewModel {
        public String url;

        public EstimateWebViewModel(String url) {
            this.url = url;
        }
    }
}
