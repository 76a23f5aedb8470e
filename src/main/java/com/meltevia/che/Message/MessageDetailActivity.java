/*
 * Shows one message as a detail page. The id comes from the launch Intent's easy-open params, and
 * loadData posts it and turns the reply into an ordered list of row models. mapViewHolder tells
 * the base page which view holder and layout draws each row class. The base DetailPageActivity
 * drives these calls, and reloadData adds a refresh after the base reload.
 */
package com.meltevia.che.Message;

import android.os.Bundle;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.LogUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder;
import com.meltevia.che.Message.item_ui.MessageDetailContentViewHolder;
import com.meltevia.che.Message.item_ui.MessageDetailTitleViewHolder;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.TradeCommonMethodManager;
import com.meltevia.che.TradeCenter.item_ui.TradeItemModel;
import com.meltevia.che.TradeCenter.item_ui.TradeItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 消息详情
 */
@EasyOpenAnn(activityTitle = "消息详情", paramsKey = {MessageDetailActivity.ID})
public class MessageDetailActivity extends DetailPageActivity {
    // Key of the id in the Intent params; the class annotation lists the same key in paramsKey.
    public static final String ID = "item_id";
    private EasyParams mEasyParams;
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The params and the id are read before super.onCreate, so mId is already set by the time
        // data loading can use it.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mId = mEasyParams.getString(ID);
        LogUtil.i("消息详情id " + mId);
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        new TradeCommonMethodManager(thisActivity());
    }

    @Override
    public void loadData(final OnLoadDataCallback callBack) {
        HttpClient.post(HttpParamsUtil.messageDetail(mId), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                MessageModel messageModel = result.getDataAsModel(MessageModel.class);
                // Rows are added in display order: title, a cut line, content, then the trade
                // block and the car block, each preceded by a group split and added only when the
                // reply had it. Each row's class needs a mapping in mapViewHolder.
                List dataList = new ArrayList<>();

                //标题部分
                dataList.add(messageModel.title);
                dataList.add(new InnerCutLineModel());
                //正文部分
                dataList.add(messageModel.content);
                //交易部分
                if (messageModel.tradeModel != null) {
                    dataList.add(new GroupSplitModel());
                    dataList.add(messageModel.tradeModel);
                }
                if (messageModel.carModel != null) {
                    dataList.add(new GroupSplitModel());
                    dataList.add(messageModel.carModel);
                }

                callBack.onSuccess(dataList);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // The shared listener's failure handling runs first; the page is then told that
                // loading failed.
                super.onFailure(errorType, result);
                callBack.onFailure();
            }
        });
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // After the base reload, startRefresh begins loading again.
        startRefresh();
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> itemMap) {
        // Each entry pairs a row model class with its view holder and layout; the car row is keyed
        // by CarsShowCarModel, the class that MessageModel.parserModel creates for carModel.
        itemMap.add(new ViewHolderMapItem(AuctionCarItemViewHolder.CarsShowCarModel.class, AuctionCarItemViewHolder.class, R.layout.page_detail_auction_car_item_layout));
        itemMap.add(new ViewHolderMapItem(TradeItemModel.class, TradeItemViewHolder.class, R.layout.page_detail_trade_list_item));
        itemMap.add(new ViewHolderMapItem(MessageDetailContentViewHolder.MessageDetailContentModel.class, MessageDetailContentViewHolder.class, R.layout.page_detail_message_detail_content_item));
        itemMap.add(new ViewHolderMapItem(MessageDetailTitleViewHolder.MessageDetailTitleModel.class, MessageDetailTitleViewHolder.class, R.layout.page_detail_message_detail_title_item));

        return super.mapViewHolder(itemMap);
    }
}
