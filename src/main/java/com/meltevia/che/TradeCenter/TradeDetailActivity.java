/*
 * Shows one trade as a detail page. onCreate reads the trade id from the launch intent. loadData
 * posts that id and turns the JSON reply into an ordered list of row models. mapViewHolder ties
 * each model class to a holder and a layout, and onBindViewHolder adds click handling to link
 * rows. The order of models in the list is the order of rows on screen. The cost link, the
 * transfer-ticket link and the history block appear only when the reply asks for them.
 */
package com.meltevia.che.TradeCenter;

import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.ArrayUtil;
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
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailHintViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailHistoryItemViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailPriceViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailTitle2ViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeDetailTitleViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易详情：车辆、状态、成交价，费用明细和过户凭证的入口，交易记录
 */
@EasyOpenAnn(activityTitle = "交易详情", paramsKey = TradeDetailActivity.ID)
public class TradeDetailActivity extends DetailPageActivity {

    /**
     * Key under which the trade id arrives in the launch parameters; the annotation above also
     * names it as paramsKey.
     */
    public static final String ID = "id";

    private EasyParams mEasyParams;

    /**
     * Trade id used both for the detail request and as the parameter of every link page opened
     * from here.
     */
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parameters and id are read before super.onCreate, so mId is already set for any load the
        // base page starts during its own onCreate.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mId = mEasyParams.getString(ID);
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // The whole page comes from one request. On success the callback receives the row models
        // in display order; on failure it receives only the failure signal.
        HttpClient.post(HttpParamsUtil.tradeCenterItem(mId), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                List<Object> list = new ArrayList<>();
                // Header block: title, hint, then price with its summary, with divider lines after
                // the hint and after the price.
                list.add(new TradeDetailTitle2ViewHolder.Title2Model(ParserUtil.getString(data, "title")));
                list.add(new TradeDetailHintViewHolder.HintModel(ParserUtil.getString(data, "hint")));
                list.add(new CutLineModel());
                list.add(new TradeDetailPriceViewHolder.PriceModel(ParserUtil.getString(data, "price"), ParserUtil.getString(data, "summary")));
                list.add(new CutLineModel());
                // The cost link and the transfer-ticket link each depend only on their own reply
                // flag, so either, both or neither may show. Each one gets a group gap above and a
                // divider below.
                if (ParserUtil.getBoolean(data, "hasCost")) {
                    list.add(new GroupSplitModel());
                    list.add(new LinkModel("费用明细 >", CarCostDetailActivity.class));
                    list.add(new CutLineModel());
                }
                if (ParserUtil.getBoolean(data, "hasTransferTicket")) {
                    list.add(new GroupSplitModel());
                    list.add(new LinkModel("过户凭证 >", AssignCertDetailActivity.class));
                    list.add(new CutLineModel());
                }
                // The history block is skipped when the array is absent or empty, so no lone title
                // appears. With two entries the rows are: gap, title, inner line, entry, inner
                // line, entry, closing divider.
                JSONArray history = ParserUtil.getJSONArray(data, "history");
                if (ArrayUtil.count(history) > 0) {
                    list.add(new GroupSplitModel());
                    list.add(new TradeDetailTitleViewHolder.TitleModel("交易记录"));
                    for (int i = 0; i < history.length(); i++) {
                        JSONObject item = history.optJSONObject(i);
                        list.add(new InnerCutLineModel());
                        list.add(new TradeDetailHistoryItemViewHolder.HistoryItemModel(ParserUtil.getString(item, "desc"), ParserUtil.getString(item, "time")));
                    }
                    list.add(new CutLineModel());
                }
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                // super runs the common listener's failure handling before the page is told that
                // loading failed.
                super.onFailure(type, result);
                callback.onFailure();
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        // Each entry maps a model class to its holder and layout. Both title models share one
        // layout but bind through different holders.
        mapSet.add(new ViewHolderMapItem(TradeDetailTitleViewHolder.TitleModel.class, TradeDetailTitleViewHolder.class, R.layout.page_detail_trade_title_item));
        mapSet.add(new ViewHolderMapItem(TradeDetailTitle2ViewHolder.Title2Model.class, TradeDetailTitle2ViewHolder.class, R.layout.page_detail_trade_title_item));
        mapSet.add(new ViewHolderMapItem(TradeDetailHintViewHolder.HintModel.class, TradeDetailHintViewHolder.class, R.layout.page_detail_trade_hint_item));
        mapSet.add(new ViewHolderMapItem(TradeDetailPriceViewHolder.PriceModel.class, TradeDetailPriceViewHolder.class, R.layout.page_detail_trade_price_item));
        mapSet.add(new ViewHolderMapItem(TradeDetailHistoryItemViewHolder.HistoryItemModel.class, TradeDetailHistoryItemViewHolder.class, R.layout.page_detail_trade_history_item));
        return mapSet;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, final Object model) {
        // Link rows are TitleModel subclasses, so they can use title holders. The else branch
        // clears the click on plain title rows, so a reused holder does not keep a click from an
        // earlier link row.
        if (model instanceof LinkModel) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the row's target page, passing this trade's id as its parameter.
                    EasyOpenUtil.open(thisActivity(), ((LinkModel) model).target, mId);
                }
            });
        } else if (holder instanceof TradeDetailTitleViewHolder) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    /**
     * 标题行样式的入口，点击打开本交易的另一个页面
     */
    static class LinkModel extends TradeDetailTitleViewHolder.TitleModel {
        /**
         * Page opened when the row is clicked; it receives mId.
         */
        final Class<? extends android.app.Activity> target;

        LinkModel(String title, Class<? extends android.app.Activity> target) {
            super(title);
            this.target = target;
        }
    }
}
