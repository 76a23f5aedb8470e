/*
 * Holds one trade record parsed from JSON and answers a few status questions about it. parserList
 * maps a JSON array to models through parserModel. parserModel copies fields by key, passes the
 * icon URL through ImageOperateUtil.thumbCarCommonImg and splits the comma-separated tag into a
 * list. The boolean helpers read only the parsed fields: the upload flag, the transfer type code,
 * the confirm-price code and the status name text.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.text.TextUtils;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.meltevia.che.AppCommon.util.ImageOperateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeItemModel {

    public int balance;
    public String balanceStr;
    public String bargainPrice;
    public String carrank;
    public String cost;
    public String deposit;
    public String endtimes;
    public String iconurl;
    public String id;
    public String income;
    public boolean signed;
    public boolean isBzUpload;
    public String signedtime;
    public int tenderpricesequence;
    public String statuscode;
    public String statusname;
    public List<String> tagList;
    public String tenderprice;
    public String title;
    public int transfercarcountdown;
    public boolean transfercardelayed;
    public String transfercarshow;
    public String transfercartype;
    public boolean readReport;
    public int isConfirmPrice; // 是否成交确认，0待确认，1：确认，2：放弃


    /**
     * 成交确认 === 待确认
     */
    private static final int CONFIRM_PRICE_WAITING = 0;
    /**
     * 成交确认 === 确认
     */
    private static final int CONFIRM_PRICE_CONFIRM = 1;
    /**
     * 成交确认 === 放弃
     */
    private static final int CONFIRM_PRICE_ABANDON = 2;

    /**
     * transfercartype is kept as a string, so the match is exact text: "10" matches, but " 10" or
     * "010" do not.
     */
    private static final String TRANSFER_TYPE_SELF = "10";

    private static final String TRANSFER_TYPE_OTHER = "20";

    @ParserMethod
    public static List<TradeItemModel> parserList(JSONArray jsonArray) {
        List<TradeItemModel> out = new ArrayList<>();
        // A null array yields an empty list; a non-object entry yields a default model, because
        // optJSONObject returns null for it.
        int count = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < count; i++) {
            out.add(parserModel(jsonArray.optJSONObject(i)));
        }
        return out;
    }

    @ParserMethod
    public static TradeItemModel parserModel(JSONObject jsonObject) {
        TradeItemModel model = new TradeItemModel();
        if (jsonObject != null) {
            model.carrank = ParserUtil.getString(jsonObject, "carrank");
            model.endtimes = ParserUtil.getString(jsonObject, "endtimes");
            // The icon URL is passed through thumbCarCommonImg before it is stored, whereas
            // BidHistoryItemModel keeps its raw iconurl.
            model.iconurl = ImageOperateUtil.thumbCarCommonImg(ParserUtil.getString(jsonObject, "iconurl"));
            model.id = ParserUtil.getString(jsonObject, "id");
            model.statuscode= ParserUtil.getString(jsonObject, "statuscode");
            model.statusname= ParserUtil.getString(jsonObject, "statusname");
            // The display strings come from the keys ending in "Str", while balance is read both
            // as an integer and as the balanceStr text.
            model.tenderprice = ParserUtil.getString(jsonObject, "tenderpriceStr");
            model.bargainPrice = ParserUtil.getString(jsonObject, "bargainPriceStr");
            model.title = ParserUtil.getString(jsonObject, "title");
            model.balance = ParserUtil.getInteger(jsonObject, "balance");
            model.balanceStr = ParserUtil.getString(jsonObject, "balanceStr");
            model.cost= ParserUtil.getString(jsonObject, "costStr");
            model.deposit= ParserUtil.getString(jsonObject, "depositStr");
            model.income = ParserUtil.getString(jsonObject, "income");
            model.signed = ParserUtil.getBoolean(jsonObject, "signed");
            model.isBzUpload = ParserUtil.getBoolean(jsonObject, "isBzUpload");
            model.signedtime = ParserUtil.getString(jsonObject, "signedtime");
            model.tenderpricesequence= ParserUtil.getInteger(jsonObject, "tenderpricesequence");
            model.transfercarcountdown= ParserUtil.getInteger(jsonObject, "transfercarcountdown");
            model.transfercardelayed= ParserUtil.getBoolean(jsonObject, "transfercardelayed");
            model.transfercarshow= ParserUtil.getString(jsonObject, "transfercarshow");
            model.transfercartype= ParserUtil.getString(jsonObject, "transfercartype");
            model.readReport = ParserUtil.getBoolean(jsonObject, "readReport");

            String tag = ParserUtil.getString(jsonObject, "tag");
            model.tagList = new ArrayList<>();
            // A missing or empty tag gives an empty list, and "a,b" gives [a, b].
            if (!TextUtils.isEmpty(tag)) {
                Collections.addAll(model.tagList, tag.split(","));
            }
            // With a null JSONObject this field stays 0, which waitConfirmPrice treats as waiting.
            model.isConfirmPrice = ParserUtil.getInteger(jsonObject, "isConfirmPrice");
        }

        return model;
    }

    /**
     * For a model parsed from a null object, isBzUpload keeps its default of false.
     */
    public boolean hasUploadTransfer() {
        return isBzUpload;
    }

    // 是否自己过户的状态
    public boolean isSelfTransfer() {
        return TRANSFER_TYPE_SELF.equals(transfercartype);
    }

    public boolean waitConfirmPrice() {
        // Any value other than 0, unknown codes included, returns false.
        return isConfirmPrice == CONFIRM_PRICE_WAITING;
    }

    public boolean hadBalance() {
        // Compares the status name text, not statuscode, so a null statusname or any other wording
        // returns false.
        return "结算中".equals(statusname);
    }
}
