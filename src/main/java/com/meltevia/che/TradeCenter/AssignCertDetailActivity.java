/*
 * Shows every transfer certificate uploaded for one trade, fetched by the id passed in the open
 * params. Each upload becomes a block of rows: an upload-time title, an optional description,
 * photo rows holding two photos each, and then a group split. addPhotoRows and mapCertRows are
 * static and package-visible, so they need no activity instance.
 */
package com.meltevia.che.TradeCenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.item_ui.AssignCertDetailDescViewHolder;
import com.meltevia.che.TradeCenter.item_ui.AssignCertDetailPhotoViewHolder;
import com.meltevia.che.TradeCenter.item_ui.AssignCertDetailTitleViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 过户证明：一笔交易上传过的过户凭证，每次上传的时间、说明和照片（每行两张）
 */
@EasyOpenAnn(activityTitle = "过户证明", paramsKey = AssignCertDetailActivity.ID)
public class AssignCertDetailActivity extends DetailPageActivity {

    /**
     * Key of the trade id in the open params, also declared as paramsKey on the annotation.
     */
    public static final String ID = "id";

    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        HttpClient.post(HttpParamsUtil.transferCarTicketList(mEasyParams.getString(ID)), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                List<Object> list = new ArrayList<>();
                // Tickets are shown in the order the response lists them.
                for (CarTicketModel ticket : result.getDataAsList(CarTicketModel.class)) {
                    list.add(new AssignCertDetailTitleViewHolder.TitleModel("上传时间 " + ticket.createtime));
                    // The description row is skipped when comments is null or empty.
                    if (!TextUtils.isEmpty(ticket.comments)) {
                        list.add(new AssignCertDetailDescViewHolder.DescModel(ticket.comments));
                    }
                    List<String> urls = new ArrayList<>();
                    // A null picslist gives no photo rows. Each entry's picurl value is taken, so
                    // an entry without that key contributes null.
                    for (int i = 0; ticket.picslist != null && i < ticket.picslist.size(); i++) {
                        urls.add(ticket.picslist.get(i).get("picurl"));
                    }
                    addPhotoRows(list, urls);
                    list.add(new GroupSplitModel());
                }
                // The list is empty only when the response had no tickets, since every ticket adds
                // at least a title and a split.
                if (list.isEmpty()) {
                    list.add(new NoDataViewHolder.NoDataModel(R.mipmap.no_deal_car, "暂无过户凭证", false));
                }
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
                callback.onFailure();
            }
        });
    }

    /**
     * 一次上传的过户凭证
     */
    static class CarTicketModel {
        /**
         * Fields are filled by result.getDataAsList from the response data.
         */
        String comments;
        String createtime;
        List<Map<String, String>> picslist;
    }

    /**
     * 照片两张一行
     */
    static void addPhotoRows(List<Object> list, List<String> urls) {
        // Steps two at a time, so an odd count leaves the last row with a null second photo.
        // Example: five urls give rows (0,1), (2,3), (4,null); no urls give no rows.
        for (int i = 0; i < urls.size(); i += 2) {
            list.add(AssignCertDetailPhotoViewHolder.PhotoModel.createModel(urls.get(i), i + 1 < urls.size() ? urls.get(i + 1) : null));
        }
    }

    static Set<ViewHolderMapItem> mapCertRows(Set<ViewHolderMapItem> mapSet) {
        // Title, description and photo rows each map to their own holder and layout.
        mapSet.add(new ViewHolderMapItem(AssignCertDetailTitleViewHolder.TitleModel.class, AssignCertDetailTitleViewHolder.class, R.layout.page_detail_trade_title_item));
        mapSet.add(new ViewHolderMapItem(AssignCertDetailDescViewHolder.DescModel.class, AssignCertDetailDescViewHolder.class, R.layout.page_detail_trade_desc_item));
        mapSet.add(new ViewHolderMapItem(AssignCertDetailPhotoViewHolder.PhotoModel.class, AssignCertDetailPhotoViewHolder.class, R.layout.page_detail_cert_photo_item));
        return mapSet;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        return mapCertRows(mapSet);
    }
}
