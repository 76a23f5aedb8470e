/*
 * WebView subclass with the code and XML-inflation constructors, adding no behavior, so layouts
 * can declare it.
 */
package com.solvero.appbase.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NWebView extends WebView {

    public NWebView(Context context) {
        super(context);
    }

    public NWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
