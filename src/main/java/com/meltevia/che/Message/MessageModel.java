/*
 * Holds the parsed reply of the message detail request as row models: title and content always,
 * and car and trade parts only when the reply has them. parserModel, marked with @ParserMethod,
 * builds it from a JSONObject.
 */
package com.meltevia.che.Message;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder;
import com.meltevia.che.Message.item_ui.MessageDetailContentViewHolder;
import com.meltevia.che.Message.item_ui.MessageDetailTitleViewHolder;
import com.meltevia.che.TradeCenter.item_ui.TradeItemModel;

import org.json.JSONObject;

public class MessageModel{
    public MessageDetailTitleViewHolder.MessageDetailTitleModel title;
    public MessageDetailContentViewHolder.MessageDetailContentModel content;
    public AuctionCarItemViewHolder.BaseCarItemModel carModel;
    public TradeItemModel tradeModel;

    @ParserMethod
    public static MessageModel parserModel(JSONObject jsonObject) {
        MessageModel model = new MessageModel();
        model.title = MessageDetailTitleViewHolder.MessageDetailTitleModel.createModel(jsonObject);
        model.content = MessageDetailContentViewHolder.MessageDetailContentModel.createModel(jsonObject);
        // carModel and tradeModel stay null unless their key is present and opt returns non-null
        // for it; MessageDetailActivity leaves out the null parts.
        if (jsonObject != null && jsonObject.has("carshowinfo") && jsonObject.opt("carshowinfo") != null) {
            model.carModel = AuctionCarItemViewHolder.CarsShowCarModel.parserModel(ParserUtil.getJSONObject(jsonObject, "carshowinfo"));
        }
        if (jsonObject != null && jsonObject.has("transferinfo") && jsonObject.opt("transferinfo") != null) {
            model.tradeModel = TradeItemModel.parserModel(ParserUtil.getJSONObject(jsonObject, "transferinfo"));
        }
        return model;
    }
}
