/*
 * Hosts a web page opened through EasyOpenUtil. It reads the title, URL and flags from the launch
 * intent through EasyParams and passes them to BaseWebViewActivity.init. The constructor registers
 * the doer classes from WebViewUtil, so each instance has the finish, toast, share, changeTitle
 * and openH5Url handlers. onCreate must create mEasyParams before any getter runs, because each
 * getter reads it. createUrlWithAuthParams overrides the base hook and adds the auth parameters to
 * the page URL as query parameters.
 */
package com.meltevia.che.AppCommon.webview;

import android.net.Uri;
import android.os.Bundle;

import com.solvero.appbase.ui.webview.BaseWebViewActivity;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.R;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

/**
 * 页面,包含webview及其他信息, 可通过EasyOpenUtil方式开启
 * <p/>
 * 支持一种协议, 例如
 * clcwapp://appapi.example/finish?
 * 表示关闭当前页面
 */

@EasyOpenAnn(paramsKey = {"ViewTitle", "WebUrl", "NeedLogin", "extra_pull_refresh",
        "extra_back_history", "extra_use_cache"})
public class WebViewActivity extends BaseWebViewActivity {

    // This runs before onCreate, so the doer classes are registered before any view or page setup.
    public WebViewActivity() {
        registerDoer(WebViewUtil.sMessageDoerList);
    }

    public static final String EXTRA_TITLE = "ViewTitle";
    public static final String EXTRA_URL = "WebUrl";
    public static final String EXTRA_AUTH_PARAMS = "NeedLogin";
    public static final String EXTRA_ID = "ID";
    public static final String EXTRA_TYPE = "TYPE";

    protected EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the getters below, which all read mEasyParams.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        String title = getActivityTitle();
        setActivityTitle(title);
        String webUrl = getUrl();
        boolean isAuthParams = isAuthParams();
        boolean isPullRefresh = isPullRefresh();
        boolean isHistoryBack = isBackHistory();

        // extra_use_cache defaults to true, so caching is turned off only when the caller passes
        // false.
        if (!isUseCache()) {
            setNoCache();
        }

        init(title, webUrl, isAuthParams, isPullRefresh, isHistoryBack);

        registerTitleView(findViewById(R.id.tv_title));
        registerBackView(findViewById(R.id.iv_back));

        registerWebView(findViewById(R.id.swipe_refresh_layout), findViewById(R.id.web_view));
        refreshWebView();
    }

    @Override
    protected String createUrlWithAuthParams(String url) {
        // The params' own toString wraps them in "<...>"; the page gets them as its query instead.
        RequestParams params = HttpParamsUtil.getAuthParams(url);
        params.setAsJsonContent(false);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (KeyValue kv : params.getBodyParams()) {
            builder.appendQueryParameter(kv.key, kv.getValueStrOrNull());
        }
        return builder.build().toString();
    }

    protected String getActivityTitle() {
        return mEasyParams.getActivityTitle();
    }

    protected String getUrl() {
        return mEasyParams.getString(EXTRA_URL);
    }

    // NeedLogin defaults to false, while the pull-refresh, back-history and cache flags default to
    // true.
    protected boolean isAuthParams() {
        return mEasyParams.getBoolean(EXTRA_AUTH_PARAMS, false);
    }

    protected boolean isPullRefresh() {
        return mEasyParams.getBoolean("extra_pull_refresh", true);
    }

    protected boolean isBackHistory() {
        return mEasyParams.getBoolean("extra_back_history", true);
    }

    protected boolean isUseCache() {
        return mEasyParams.getBoolean("extra_use_cache", true);
    }


    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_webview;
    }

}
