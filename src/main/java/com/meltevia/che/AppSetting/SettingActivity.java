/*
 * Builds the settings page as a list of row models and attaches click actions to them. loadData
 * posts HttpParamsUtil.myMore() and turns any returned publicity items into rows separated by
 * inner cut lines. Both the success and the failure callbacks then call addSettings, which appends
 * fixed rows for cache size, version, about and logout and passes the whole list to the callback.
 * mapViewHolder ties each row model class to a holder and a layout. onBindViewHolder chooses a
 * click action by matching a setting row's title against the NAME_ constants.
 */
package com.meltevia.che.AppSetting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.storage.DataCleanManager;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.system.SystemUtil;
import com.meltevia.che.Account.AccountAction;
import com.meltevia.che.Account.LoginActivity;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.AppCommon.webview.WebViewActivity;
import com.meltevia.che.AppSetting.item_ui.LogoutViewHolder;
import com.meltevia.che.AppSetting.item_ui.PublicityItemViewHolder;
import com.meltevia.che.AppSetting.item_ui.SettingItemViewHolder;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

@EasyOpenAnn(activityTitle = "更多")
public class SettingActivity extends DetailPageActivity {
    /**
     * These strings are both the row titles and the case labels in onBindViewHolder, so changing
     * one changes which click action its row gets.
     */
    private static final String NAME_ABOUT_ME = "关于竞价宝";
    private static final String NAME_CHECK_STANDARD= "评级标准";
    private static final String NAME_CLEAR_MEM = "清除缓存";
    private static final String NAME_UPGRADE = "检查更新";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("更多");
    }


    /**
     * The three row model classes are each tied to a holder class and a layout here; cut line and
     * group split models are not mapped here.
     */
    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapItems) {
        mapItems.add(new ViewHolderMapItem(PublicityItemViewHolder.PublicityItemModel.class,
                PublicityItemViewHolder.class, R.layout.page_detail_publicity_item));
        mapItems.add(new ViewHolderMapItem(SettingItemViewHolder.SettingItemModel.class,
                SettingItemViewHolder.class, R.layout.page_detail_setting_item_layout));
        mapItems.add(new ViewHolderMapItem(LogoutViewHolder.LogoutModel.class,
                LogoutViewHolder.class, R.layout.page_detail_logout_layout));
        return mapItems;
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {

        // Raw list shared by both callbacks; rows are appended in display order, and it reaches
        // the callback only through addSettings.
        final ArrayList models = new ArrayList();
        // The loading dialog is closed in both onSuccess and onFailure, so it closes whichever way
        // the request ends.
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.myMore(), new HttpCommonCallbackListener(thisActivity()) {

            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();

                List items = result.getDataAsList(PublicityItemViewHolder.PublicityItemModel.class);
                // A null or empty list skips this block, so neither publicity rows nor their
                // separators are added.
                if (null != items && items.size() > 0) {

                    for (int i = 0; i < items.size(); i++) {

                        PublicityItemViewHolder.PublicityItemModel item = (PublicityItemViewHolder.PublicityItemModel) items.get(i);

                        // type 10: item opens a web page
                        if (item.type == 10) {

                            if (null != item.openLink) {
                                JSONObject linkJson = ParserUtil.getJSONObject(item.openLink, "paramsData");
                                if (null != linkJson) {
                                    String linkUrl = ParserUtil.getString(linkJson, "url");
                                    String historyUrl = SharedPreferences.getString(item.title, "");
                                    if (!TextUtils.isEmpty(historyUrl) && TextUtils.equals(linkUrl, historyUrl)) {
                                        item.newFlag = false;
                                    }
                                }
                            }

                        }

                        // Each item is followed by an inner cut line, and the trailing one is
                        // removed below; the size check guarantees one exists, so 3 items give
                        // item, line, item, line, item, then the group split and the cut line.
                        models.add(item);
                        models.add(new InnerCutLineModel());
                    }
                    models.remove(models.size() - 1);
                    models.add(new GroupSplitModel());
                    models.add(new CutLineModel());

                }

                // The fixed setting rows are appended after any publicity rows.
                addSettings(models, callback);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                // Nothing has been added on failure, so the page shows only the fixed setting
                // rows.
                addSettings(models, callback);
            }
        });

    }

    /**
     * Appends the fixed rows in display order (cache, version, about, then logout, with separators
     * between them) and reports the full list once through callback.onSuccess.
     */
    private void addSettings(ArrayList models, OnLoadDataCallback callback) {

        // The cache row's value is the size string computed at this moment; the clear-cache click
        // reads it back from the model.
        models.add(new SettingItemViewHolder.SettingItemModel(NAME_CLEAR_MEM, DataCleanManager.getApplicationDataSize()));
        models.add(new InnerCutLineModel());
        // Shown as v plus the version name, so 1.2.0 becomes v1.2.0.
        models.add(new SettingItemViewHolder.SettingItemModel(NAME_UPGRADE, String.format("v%s", SystemUtil.getVersionName())));
        models.add(new InnerCutLineModel());
        models.add(new SettingItemViewHolder.SettingItemModel(NAME_ABOUT_ME, null));
        models.add(new CutLineModel());
        models.add(new GroupSplitModel());
        models.add(new CutLineModel());
        models.add(new LogoutViewHolder.LogoutModel("退出登录"));
        models.add(new CutLineModel());

        callback.onSuccess(models);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position, final Object item) {
        // Setting rows are told apart by title, which comes from one of the NAME_ constants passed
        // in addSettings.
        if (holder instanceof SettingItemViewHolder && item instanceof SettingItemViewHolder.SettingItemModel) {
            final SettingItemViewHolder.SettingItemModel model = (SettingItemViewHolder.SettingItemModel) item;
            switch (model.getTitle()) {
                case NAME_ABOUT_ME:
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put(WebViewActivity.EXTRA_TITLE, "关于我们");
                            EasyOpenUtil.open(getApplicationContext(), "AppCommon/AboutUs.js", params);
                        }
                    });

                    break;

                case NAME_CHECK_STANDARD:
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put(WebViewActivity.EXTRA_TITLE, "评级标准");
                            EasyOpenUtil.open(getApplicationContext(), "AppCommon/CheckStandard.js", params);

                        }
                    });
                    break;

                case NAME_CLEAR_MEM:
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String size = model.getValue();
                            // Cleaning is skipped when the size text is exactly 0M; otherwise the
                            // toast reports the old size, and startRefresh is called so the rows
                            // can be reloaded.
                            if (!"0M".equals(size)) {
                                DataCleanManager.cleanApplicationData();
                                Toast.s("清除" + size);
                                startRefresh();
                            }

                        }
                    });

                    break;

                case NAME_UPGRADE:
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UpgradeUtil.upgradeBtnClicked(thisActivity(), true);
                        }
                    });

                    break;

                default:
                    // Clears any listener the holder kept from an earlier bind, because its view
                    // may now be showing a row that has no action.
                    holder.itemView.setOnClickListener(null);
            }


        } else if (holder instanceof LogoutViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLogoutDialog();
                }
            });

        } else {
            // Publicity items, separators and any other rows keep the base class binding.
            super.onBindViewHolder(holder, position, item);
        }
    }

    /**
     * Confirming logs out, shows a toast, finishes the activities through ActivityCollector and
     * then opens LoginActivity.
     */
    private void showLogoutDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("确定要退出登录?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AccountAction.logout();

                Toast.l("退出登录成功");
                ActivityCollector.finishAll();

                EasyOpenUtil.open(thisActivity(), LoginActivity.class);

            }
        });

        builder.show();
    }


    /**
     * Pull-to-refresh is off; the list is refreshed through startRefresh and through the resume
     * refresh enabled below.
     */
    @Override
    protected boolean pullRefreshAble() {
        return false;
    }

    @Override
    protected boolean isResumeRefresh() {
        return true;
    }
}
