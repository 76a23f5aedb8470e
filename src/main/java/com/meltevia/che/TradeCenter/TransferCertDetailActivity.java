/*
 * Shows one transfer voucher. The id from the launch parameters is posted, and the reply becomes a
 * fixed list of rows: a transfer-info title with four labelled lines, a gap, then a voucher title
 * and photo rows. The photo rows and the view-holder mapping both come from static helpers on
 * AssignCertDetailActivity, so this page uses that page's row types and layouts.
 */
package com.meltevia.che.TradeCenter;

import android.os.Bundle;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.TradeCenter.item_ui.AssignCertDetailDescViewHolder.DescModel;
import com.meltevia.che.TradeCenter.item_ui.AssignCertDetailTitleViewHolder.TitleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 转账凭证详情：转出账号、流水号、状态、上传时间和凭证照片
 */
@EasyOpenAnn(activityTitle = "转账凭证详情", paramsKey = TransferCertDetailActivity.ID)
public class TransferCertDetailActivity extends DetailPageActivity {

    /**
     * Key for the voucher id in the launch parameters.
     */
    public static final String ID = "id";

    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because loadData reads the id from mEasyParams and the base
        // page may start loading during onCreate.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        HttpClient.post(HttpParamsUtil.transferCertDetail(mEasyParams.getString(ID)), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                List<Object> list = new ArrayList<>();
                // Labels are fixed text; each value is appended exactly as ParserUtil returns it,
                // with no formatting.
                list.add(new TitleModel("转账信息"));
                list.add(new DescModel("转出账号：" + ParserUtil.getString(data, "bankaccount")));
                list.add(new DescModel("流水号：" + ParserUtil.getString(data, "sheetcode")));
                list.add(new DescModel("状态：" + ParserUtil.getString(data, "statusname")));
                list.add(new DescModel("上传时间：" + ParserUtil.getString(data, "createtime")));
                list.add(new GroupSplitModel());
                list.add(new TitleModel("转账凭证"));
                // The single picture URL is wrapped in a one-element, fixed-size list, because the
                // shared photo helper is given a list of URLs.
                AssignCertDetailActivity.addPhotoRows(list, Collections.singletonList(ParserUtil.getString(data, "picurl")));
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
                callback.onFailure();
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        // Row types are registered by the same AssignCertDetailActivity helper set that builds the
        // photo rows, so a change there also changes this page.
        return AssignCertDetailActivity.mapCertRows(mapSet);
    }
}
