/*
 * Parses upgrade check data. parserModel, marked with @ParserMethod, reads four keys through
 * ParserUtil into public fields.
 */
package com.meltevia.che.AppSetting;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;

import org.json.JSONObject;

/**
 * 升级信息（Common/checkUpdateCustApp 的 data）
 */
public class UpgradeModel {

    // 请求中的版本低于最新版本时为 true
    public boolean hasNew;
    // 最新版本号
    public String version;
    // 下载页地址
    public String url;
    // 更新内容
    public String content;

    @ParserMethod
    public static UpgradeModel parserModel(JSONObject json) {
        UpgradeModel model = new UpgradeModel();
        model.hasNew = ParserUtil.getBoolean(json, "has_new");
        model.version = ParserUtil.getString(json, "version");
        model.url = ParserUtil.getString(json, "url");
        model.content = ParserUtil.getString(json, "content");
        return model;
    }
}
