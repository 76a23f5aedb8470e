/*
 * Builds the certificate-management menu from one request: the reply's "intention" and
 * "application" counts go onto the two "待提交" rows. It offers five entry rows, two that open
 * CertIntentListActivity and three that open CertApplyListActivity, each carrying the list type it
 * should show. The rows are separated by thin dividers inside a group and a group split between
 * the intent and application groups. Tapping an entry opens its list page with that type and the
 * row's title.
 */
package com.meltevia.che.PersonInfo.cert_manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.AppSetting.item_ui.SettingItemViewHolder;
import com.meltevia.che.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 办证管理：意向、申请各状态的列表入口，待提交的带未处理条数（CarFiles/Unhandled）。回到本页时重新加载
 */
@EasyOpenAnn(activityTitle = "办证管理")
public class CertManagerActivity extends DetailPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, from the launch params.
        setActivityTitle(EasyOpenUtil.createEasyParams(getIntent()).getActivityTitle());
    }

    @Override
    protected boolean isResumeRefresh() {
        // The page reloads on every resume, so the pending counts are fetched again after the user
        // returns from a list.
        return true;
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        HttpClient.post(HttpParamsUtil.certificateManager(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                // Each count is read as an integer from the reply and sets the text of one "待提交"
                // row.
                int intention = ParserUtil.getInteger(data, "intention");
                int application = ParserUtil.getInteger(data, "application");
                List<Object> rows = new ArrayList<>();
                // Only the two "待提交" rows receive a count; the other rows pass 0, so they show
                // just ">". The types used are 10 and 20 for intents, and 10, 20 and 30 for
                // applications.
                rows.add(new EntryModel("待提交意向", intention, CertIntentListActivity.class, 10));
                rows.add(new InnerCutLineModel());
                rows.add(new EntryModel("已提交意向", 0, CertIntentListActivity.class, 20));
                rows.add(new GroupSplitModel());
                rows.add(new EntryModel("待提交申请", application, CertApplyListActivity.class, 10));
                rows.add(new InnerCutLineModel());
                rows.add(new EntryModel("已提交申请", 0, CertApplyListActivity.class, 20));
                rows.add(new InnerCutLineModel());
                rows.add(new EntryModel("已结束申请", 0, CertApplyListActivity.class, 30));
                callback.onSuccess(rows);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                callback.onFailure();
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, final Object model) {
        // Only entry rows get a click listener; divider and split rows are left as they are.
        if (model instanceof EntryModel) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EntryModel entry = (EntryModel) model;
                    // Opens the entry's list activity, passing its type and its title as the
                    // launch values.
                    EasyOpenUtil.open(thisActivity(), entry.mListClass, entry.mType, entry.getTitle());
                }
            });
        }
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(SettingItemViewHolder.SettingItemModel.class, SettingItemViewHolder.class, R.layout.page_detail_setting_item_layout));
        return super.mapViewHolder(mapSet);
    }

    /**
     * 一个列表入口：名称、未处理条数（0 不显示）、列表页和它的 type
     */
    private static class EntryModel extends SettingItemViewHolder.SettingItemModel {
        /**
         * List activity that this entry opens.
         */
        private final Class<? extends Activity> mListClass;
        /**
         * List type passed to that activity; its values are set in loadData.
         */
        private final int mType;

        EntryModel(String title, int count, Class<? extends Activity> listClass, int type) {
            // The count becomes the row's value text: 3 gives "3条待处理 >", while 0 or a negative
            // number gives ">".
            super(title, count > 0 ? count + "条待处理 >" : ">");
            mListClass = listClass;
            mType = type;
        }
    }
}
