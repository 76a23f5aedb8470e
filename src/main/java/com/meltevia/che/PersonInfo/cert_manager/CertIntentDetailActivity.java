/*
 * Shows one certificate intent: it posts the intent id taken from the launching intent, turns the
 * JSON reply into display rows, and hands them to the base detail page. The rows are the submitted
 * fields from fields(), each as a label and value row with a thin divider between neighbours. When
 * the reply's "handlerinfo" array has entries, a separate group follows with a "办理记录" title and
 * one row per handler record. mapViewHolder tells the base page which holder and layout draws each
 * row model type.
 */
package com.meltevia.che.PersonInfo.cert_manager;

import android.os.Bundle;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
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
import com.meltevia.che.AppSetting.item_ui.SettingItemViewHolder;
import com.meltevia.che.MainMenu.item_ui.TitleViewHolder;
import com.meltevia.che.PersonInfo.item_ui.CertHandlerInfoViewHolder;
import com.meltevia.che.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 意向详情：提交的内容，下面是办证方的办理记录
 */
@EasyOpenAnn(activityTitle = "意向详情", paramsKey = {Constants.EXTRA.ID})
public class CertIntentDetailActivity extends DetailPageActivity {

    // Launch parameters, read once in onCreate; loadData takes the intent id from here.
    protected EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Filled before super.onCreate, so anything the base class runs during its own onCreate
        // already sees the params.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    // Builds the detail request for the given id; it is protected so a subclass can point the same
    // page at another endpoint.
    protected RequestParams detailParams(String id) {
        return HttpParamsUtil.certIntentDetail(id);
    }

    /**
     * {名称, 回复里的键}，按显示顺序
     */
    protected String[][] fields() {
        // Each pair is a row label and the reply key that supplies its value; the array order is
        // the row order on screen.
        return new String[][]{{"车辆", "title"}, {"办理方式", "typename"}, {"备注", "comments"}, {"提交时间", "createdtime"}};
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // The id extra comes from the launch params, so the page depends on being opened with
        // Constants.EXTRA.ID set.
        HttpClient.post(detailParams(mEasyParams.getString(Constants.EXTRA.ID)), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                List<Object> rows = new ArrayList<>();
                for (String[] field : fields()) {
                    // A divider goes between rows but never above the first, so the four fields
                    // give 4 value rows plus 3 dividers, 7 rows in all.
                    if (!rows.isEmpty()) {
                        rows.add(new InnerCutLineModel());
                    }
                    rows.add(new SettingItemViewHolder.SettingItemModel(field[0], ParserUtil.getString(data, field[1])));
                }
                JSONArray handlerInfo = ParserUtil.getJSONArray(data, "handlerinfo");
                // A missing or empty "handlerinfo" adds nothing at all, so the page then has no
                // title and no empty record group.
                if (handlerInfo != null && handlerInfo.length() > 0) {
                    rows.add(new GroupSplitModel());
                    rows.add(new TitleViewHolder.TitleModel("办理记录"));
                    for (int i = 0; i < handlerInfo.length(); i++) {
                        JSONObject item = ParserUtil.getJSONObject(handlerInfo, i);
                        // Each record row takes the item's "comments" and "date" and is drawn with
                        // the gray and black colours from resources.
                        rows.add(new CertHandlerInfoViewHolder.CertHandlerInfoModel(ParserUtil.getString(item, "comments"),
                                ParserUtil.getString(item, "date"), ResourceUtils.getColor(R.color.gray), ResourceUtils.getColor(R.color.black)));
                    }
                }
                callback.onSuccess(rows);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // The shared listener does its common failure handling first; the callback then
                // tells the base page that loading failed.
                super.onFailure(errorType, result);
                callback.onFailure();
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(SettingItemViewHolder.SettingItemModel.class, SettingItemViewHolder.class, R.layout.page_detail_setting_item_layout));
        // The title row is registered with layout 0, unlike the other two row types, which name an
        // explicit layout.
        mapSet.add(new ViewHolderMapItem(TitleViewHolder.TitleModel.class, TitleViewHolder.class, 0));
        mapSet.add(new ViewHolderMapItem(CertHandlerInfoViewHolder.CertHandlerInfoModel.class, CertHandlerInfoViewHolder.class, R.layout.page_detail_cert_handler_info_item));
        return super.mapViewHolder(mapSet);
    }
}
