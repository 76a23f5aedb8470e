/*
 * Lists the message doer classes that WebViewActivity's constructor registers; adding a class here
 * makes every WebViewActivity handle its path.
 */
package com.meltevia.che.AppCommon.webview;

import com.solvero.appbase.ui.webview.MessageDoer;

import java.util.ArrayList;
import java.util.List;

public class WebViewUtil {


    public static final List<Class<? extends MessageDoer>> sMessageDoerList = new ArrayList<Class<? extends MessageDoer>>() {{
        add(FinishMessageDoer.class);
        add(ToastMessageDoer.class);
        add(ShareMessageDoer.class);
        add(ChangeTitleDoer.class);
        add(OpenH5WebDoer.class);
    }};
}
