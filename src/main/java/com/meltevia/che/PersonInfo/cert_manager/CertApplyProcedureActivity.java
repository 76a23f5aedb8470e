/*
 * Loads the documents kept for one certificate application and shows them as a three-column table.
 * loadData posts the id from the intent. It then builds a header row plus one row per list entry,
 * with a cut line before each entry, and hands the rows to the page callback. A failed request
 * also reports to the callback. mapViewHolder ties the row model to CertFormItemViewHolder and
 * passes the set on to the parent.
 */
package com.meltevia.che.PersonInfo.cert_manager;

import android.os.Bundle;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.PersonInfo.item_ui.CertFormItemViewHolder;
import com.meltevia.che.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 预留手续：办证要用的资料，一张表（资料、份数、状态）
 */
@EasyOpenAnn(activityTitle = "预留手续", paramsKey = {Constants.EXTRA.ID})
public class CertApplyProcedureActivity extends DetailPageActivity {

    // Parsed from the intent in onCreate; it supplies the title and the application id for the
    // request.
    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is ready before loadData can use it.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        HttpClient.post(HttpParamsUtil.certApplyProcedure(mEasyParams.getString(Constants.EXTRA.ID)), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // Colors are resolved once per response and shared by every row.
                int black = ResourceUtils.getColor(R.color.black);
                int white = ResourceUtils.getColor(R.color.white);
                int gray = ResourceUtils.getColor(R.color.gray_bg);
                List<Object> rows = new ArrayList<>();
                // The header uses black for the first three colors and gray for the last three.
                // Data rows use white for the last three.
                rows.add(new CertFormItemViewHolder.CertFormItemModel("资料", "份数", "状态", black, black, black, gray, gray, gray));
                JSONArray list = ParserUtil.getJSONArray(result.getDataAsJSONObject(), "list");
                // Because of the null check in the loop condition, a missing list gives only the
                // header row instead of throwing.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = ParserUtil.getJSONObject(list, i);
                    // reserved chooses both the status text and its color: true shows 已预留 in blue,
                    // false shows 未预留 in orange.
                    boolean reserved = ParserUtil.getBoolean(item, "reserved");
                    // The cut line goes before each entry. Two entries give header, line, item,
                    // line, item.
                    rows.add(new InnerCutLineModel());
                    rows.add(new CertFormItemViewHolder.CertFormItemModel(ParserUtil.getString(item, "name"), ParserUtil.getString(item, "count"),
                            reserved ? "已预留" : "未预留", black, black, ResourceUtils.getColor(reserved ? R.color.blue : R.color.orange), white, white, white));
                }
                callback.onSuccess(rows);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // super keeps the shared error handling. callback.onFailure then tells the page
                // the load failed.
                super.onFailure(errorType, result);
                callback.onFailure();
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        // The mapping is added first, and the same set is then passed to super.mapViewHolder.
        mapSet.add(new ViewHolderMapItem(CertFormItemViewHolder.CertFormItemModel.class, CertFormItemViewHolder.class, R.layout.page_detail_cert_form_item));
        return super.mapViewHolder(mapSet);
    }
}
