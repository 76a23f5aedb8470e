/*
 * Lists uploaded transfer vouchers page by page, reusing the trade-history row holder and layout.
 * TicketModel.parserModel, marked @ParserMethod, turns a JSON item into a row whose description
 * joins the serial number and the status. A row click opens TransferCertDetailActivity with that
 * item's id. The title bar's right button opens NewTransferCertActivity, and the list reloads on
 * every resume, so a newly added voucher shows when the page is returned to.
 */
package com.meltevia.che.TradeCenter;

import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.ParserMethod;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailHistoryItemViewHolder;

import java.util.Set;

import org.json.JSONObject;

/**
 * 转账凭证：上传过的过户款转账凭证，分页；标题栏“新增”上传新的凭证，行打开凭证详情
 */
@EasyOpenAnn(activityTitle = "转账凭证")
public class TransferCertListActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(EasyOpenUtil.createEasyParams(getIntent()).getActivityTitle());
        // In BaseActivity, getTitleRightTextButton makes the button visible on every call and is
        // null unless the common title bar is in use.
        getTitleRightTextButton().setText("新增");
        getTitleRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the upload page without parameters.
                EasyOpenUtil.open(thisActivity(), NewTransferCertActivity.class);
            }
        });
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        // page is passed back unchanged in both outcomes, so the base list can match the reply to
        // its request.
        HttpClient.post(HttpParamsUtil.transferCertList(page), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // Items are requested as TicketModel, whose @ParserMethod factory below reads one
                // JSON item.
                DataList<TicketModel> dataList = result.getDataAsDataList(TicketModel.class);
                callback.onSuccess(page, dataList.getMaxPage(), dataList.getList());
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
                callback.onFailure(page);
            }
        });
    }

    @Override
    protected boolean isResumeRefresh() {
        // 新增凭证后返回时列表要有新凭证
        return true;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        // Voucher rows reuse the history-item holder and layout, which is possible because
        // TicketModel extends HistoryItemModel.
        mapSet.add(new ViewHolderMapItem(TicketModel.class, TradeDetailHistoryItemViewHolder.class, R.layout.page_detail_trade_history_item));
        return mapSet;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, final Object model) {
        // Only voucher rows get a click listener; other rows, such as the empty model, get none
        // here.
        if (model instanceof TicketModel) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id becomes the detail page's launch parameter, which that page reads
                    // under its ID key.
                    EasyOpenUtil.open(thisActivity(), TransferCertDetailActivity.class, ((TicketModel) model).id);
                }
            });
        }
    }

    @Override
    public Object noDataModel(boolean flag) {
        return new NoDataViewHolder.NoDataModel(R.mipmap.no_deal_car, "暂无转账凭证", flag);
    }

    /**
     * 一张凭证：流水号和状态，上传时间
     */
    public static class TicketModel extends TradeDetailHistoryItemViewHolder.HistoryItemModel {
        /**
         * Server id of the voucher; it is not shown on the row and is used only to open the detail
         * page.
         */
        public final String id;

        TicketModel(String id, String desc, String time) {
            super(desc, time);
            this.id = id;
        }

        @ParserMethod
        public static TicketModel parserModel(JSONObject json) {
            // Example: sheetcode 123 and statusname 待审核 give the description "流水号 123（待审核）";
            // createtime becomes the row time unchanged.
            return new TicketModel(ParserUtil.getString(json, "id"),
                    "流水号 " + ParserUtil.getString(json, "sheetcode") + "（" + ParserUtil.getString(json, "statusname") + "）",
                    ParserUtil.getString(json, "createtime"));
        }
    }
}
