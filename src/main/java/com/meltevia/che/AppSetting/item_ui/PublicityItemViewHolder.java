/*
 * Promotional row on the settings page. parserModel reads type, title, the openLink object and
 * newFlag from JSON. bindModel shows the title, shows the new badge only when newFlag is true, and
 * installs a click listener. Clicking a type 10 item whose openLink.paramsData has a url opens
 * WebViewActivity, stores the url in SharedPreferences under the item title, and hides the badge.
 */
package com.meltevia.che.AppSetting.item_ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.webview.WebViewActivity;
import com.meltevia.che.R;

import org.json.JSONObject;

/**
 * 设置页的宣传项（PersonalInfo/Files/List 的一项）：标题和"新"标记，点击打开它的网页
 */
public class PublicityItemViewHolder extends ViewHolder {

    private TextView mTitleView;
    private TextView mNewView;

    public PublicityItemViewHolder(View itemView) {
        super(itemView);
        mTitleView = findViewById(R.id.tv_title);
        mNewView = findViewById(R.id.tv_new);
    }

    @Override
    protected void bindModel(int position, Object model) {
        final PublicityItemModel itemModel = (PublicityItemModel) model;
        mTitleView.setText(itemModel.title);
        mNewView.setVisibility(itemModel.newFlag ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind and captures that bind's model, so a recycled row
        // acts on the item it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 10：打开网页，记下看过的地址（SettingActivity 据此去掉"新"标记）
                JSONObject linkJson = ParserUtil.getJSONObject(itemModel.openLink, "paramsData");
                String url = ParserUtil.getString(linkJson, "url");
                if (itemModel.type != 10 || TextUtils.isEmpty(url)) {
                    return;
                }
                // Params go in the order title, then url. EasyOpenUtil maps them by position to
                // WebViewActivity's paramsKey.
                EasyOpenUtil.open(getContext(), WebViewActivity.class, itemModel.title, url);
                // The key is the title, so two items with the same title share one stored url.
                SharedPreferences.putString(itemModel.title, url);
                // Both the model and the view are updated, so the badge stays hidden if the row is
                // rebound before the list reloads.
                itemModel.newFlag = false;
                mNewView.setVisibility(View.GONE);
            }
        });
    }

    public static class PublicityItemModel {
        // 10：打开网页
        public int type;
        public String title;
        public JSONObject openLink;
        public boolean newFlag;

        @ParserMethod
        public static PublicityItemModel parserModel(JSONObject json) {
            PublicityItemModel model = new PublicityItemModel();
            model.type = ParserUtil.getInteger(json, "type");
            model.title = ParserUtil.getString(json, "title");
            model.openLink = ParserUtil.getJSONObject(json, "openLink");
            model.newFlag = ParserUtil.getBoolean(json, "newFlag");
            return model;
        }
    }
}
