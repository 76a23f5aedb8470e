/*
 * Defines the trade status codes used across the trade list and binds one row of the trade-centre
 * menu: an icon, a name and an optional vehicle count. TradeMenuModel instances come from JSON
 * through parserList/parserModel, which pick an icon by status code. Two subclasses and
 * createAllItem build fixed entries without parsing. A negative number is the convention for
 * hiding the count.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.meltevia.che.AppCommon.CommonListener;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeMenuViewHolder extends ViewHolder {

    /**
     * These string codes are matched by TradeItemViewHolder's switch on statuscode and by
     * createIcon here. Changing a value affects both.
     */
    public static final String CODE_AUCTIONING = "10";
    public static final String CODE_CONFIRM = "20";
    public static final String CODE_CONTRACT = "30";
    public static final String CODE_CONTRACT_SUCCESS = "31";
    public static final String CODE_PAY = "40";
    public static final String CODE_TRANSFER = "50";
    public static final String CODE_RETURN = "70";
    public static final String CODE_SUCCESS = "80";
    public static final String CODE_FAILURE = "90";

    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mValueView;

    public TradeMenuViewHolder(View itemView) {
        super(itemView);
        mIconView = findViewById(R.id.iv_icon);
        mTitleView = findViewById(R.id.tv_title);
        mValueView = findViewById(R.id.tv_value);

        // This needs itemView to already have layout params, such as those set when inflating with
        // a parent. Otherwise getLayoutParams() returns null.
        itemView.getLayoutParams().height = DimenUtils.dp2px(50);
        itemView.setOnClickListener(CommonListener.tradeCenterClickListener);
    }

    @Override
    protected void bindModel(int position, Object data) {
        itemView.setTag(R.id.tag, data);

        TradeMenuModel model = (TradeMenuModel) data;
        mIconView.setImageResource(model.iconRes);
        mTitleView.setText(model.name);
        // Zero still shows, as "0辆". Only negative values, like the -1 set by the fixed entries
        // below, hide the count.
        if (model.number >= 0) {
            mValueView.setText(String.format(Locale.CHINA, "%d辆", model.number));
            mValueView.setVisibility(View.VISIBLE);
        } else {
            mValueView.setVisibility(View.GONE);
        }
    }

    /**
     * number is -1 so bindModel hides the count. code is an empty string rather than null.
     */
    public static class BidHistoryModel extends TradeMenuModel {
        public static BidHistoryModel createModel() {
            BidHistoryModel model = new BidHistoryModel();
            model.number = -1;
            model.iconRes = R.mipmap.trade_icon_bid_history;
            model.code = "";
            model.name = "出价历史";

            return model;
        }
    }

    public static class CertificateModel extends TradeMenuModel {
        public static CertificateModel createModel() {
            CertificateModel model = new CertificateModel();
            model.number = -1;
            model.iconRes = R.mipmap.trade_icon_certificate;
            model.code = "";
            model.name = "转账凭证";

            return model;
        }
    }

    public static class TradeMenuModel {
        public String code;
        public String name;
        public int number;
        public int iconRes;

        /**
         * The total is the plain sum of each item's number. For example, counts 3, 5 and 0 give 8.
         * Any negative number in the list lowers the total.
         */
        public static TradeMenuModel createAllItem(List<TradeMenuModel> items) {
            int totalNumber = 0;
            for (TradeMenuModel model : items) {
                totalNumber += model.number;
            }

            TradeMenuModel model = new TradeMenuModel();
            model.iconRes = R.mipmap.trade_icon_all;
            model.name = "全部交易";
            model.code = "";
            model.number = totalNumber;

            return model;
        }

        @ParserMethod
        public static TradeMenuModel parserModel(JSONObject jsonObject) {
            TradeMenuModel model = new TradeMenuModel();
            // A null object returns a model whose code and name are null, number is 0 and iconRes
            // is 0. The early return also skips createIcon, whose string switch would throw on a
            // null code.
            if (jsonObject == null) return model;
            model.code = ParserUtil.getString(jsonObject, "code");
            model.name = ParserUtil.getString(jsonObject, "name");
            model.number = ParserUtil.getInteger(jsonObject, "number");

            createIcon(model);

            return model;
        }

        private static void createIcon(TradeMenuModel model) {
            // Only eight codes have their own icon. CODE_CONTRACT_SUCCESS ("31") and any unknown
            // code get the "all" icon.
            switch (model.code) {
                case CODE_AUCTIONING:
                    model.iconRes = R.mipmap.trade_icon_auctioning;
                    break;
                case CODE_CONFIRM:
                    model.iconRes = R.mipmap.trade_icon_confirm;
                    break;
                case CODE_CONTRACT:
                    model.iconRes = R.mipmap.trade_icon_contract;
                    break;
                case CODE_PAY:
                    model.iconRes = R.mipmap.trade_icon_pay;
                    break;
                case CODE_TRANSFER:
                    model.iconRes = R.mipmap.trade_icon_transfer;
                    break;
                case CODE_RETURN:
                    model.iconRes = R.mipmap.trade_icon_return;
                    break;
                case CODE_SUCCESS:
                    model.iconRes = R.mipmap.trade_icon_success;
                    break;
                case CODE_FAILURE:
                    model.iconRes = R.mipmap.trade_icon_failure;
                    break;
                default:
                    model.iconRes = R.mipmap.trade_icon_all;
                    break;
            }
        }

        @ParserMethod
        public static List<TradeMenuModel> parserList(JSONArray jsonArray) {
            List<TradeMenuModel> list = new ArrayList<>();
            // A null array gives an empty list. An element that is not a JSON object becomes null
            // from optJSONObject, so it still adds a bare model rather than being skipped.
            int size = (jsonArray == null ? 0 : jsonArray.length());
            for (int i = 0; i < size; i++) {
                list.add(TradeMenuModel.parserModel(jsonArray.optJSONObject(i)));
            }
            return list;
        }
    }
}
