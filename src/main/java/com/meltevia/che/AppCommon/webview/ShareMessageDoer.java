/*
 * Handles the share path by building a ShareModel from the title, desc and image parameters, with
 * the message data as its URL, and handing it to ShareUtil.
 */
package com.meltevia.che.AppCommon.webview;

import android.app.Activity;
import android.content.Context;

import com.solvero.appbase.model.common.ShareModel;
import com.solvero.appbase.ui.common.ShareUtil;

import java.util.HashMap;

/**
 * 处理分享的消息
 */
public class ShareMessageDoer extends BaseMessageDoer {
    @Override
    protected boolean isAccept(String path, HashMap<String, String> params) {
        return "share".equals(path);
    }


    @Override
    protected String deal(Context context, String path, HashMap<String, String> params) {
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(params.get("title"));
        shareModel.setDesc(params.get("desc"));
        shareModel.setImage(params.get("image"));
        shareModel.setUrl(getDataAsString());

        // The model is built for any context, but sharing happens only when the context is an
        // Activity.
        if (context instanceof Activity) {
            ShareUtil.share((Activity) context, shareModel);
        }

        return null;
    }

}
