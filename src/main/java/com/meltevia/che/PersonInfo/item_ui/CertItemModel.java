/*
 * Holds one certificate row, shared by the application and intent list rows. parserModel builds it
 * from a JSON object, and the getters feed the view holders, two of them wrapping display text
 * around the raw value. Fields are public as well as wrapped by getters, and the application row's
 * submit listener reads hasFinishTime and finishTime directly.
 */
package com.meltevia.che.PersonInfo.item_ui;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.meltevia.che.AppCommon.util.ImageOperateUtil;

import org.json.JSONObject;

public class CertItemModel {
    public String id;
    public String carrank;          //车辆等级
    public String title;            //标题
    /**
     * The same codes mean different stages in the two rows, and only the application row uses 30.
     */
    public int status;              //意向相关：10 待填写，20 已填写；申请相关：10 未填写，20 已填写，30 已结束
    public String time;
    public String iconurl;
    public String tenderPrice;      //出价
    public String bargainPrice;     //成交价格
    public String rank;             //排名
    public int transferType;        //办理类型：10 自己办理，20 转车商办理
    public String signedTime;       //签约时间
    public boolean hasFinishTime;   //办完手续时间是否存在
    public String finishTime;       //办完手续时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarrank() {
        return carrank;
    }

    public void setCarrank(String carrank) {
        this.carrank = carrank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTenderPrice() {
        return tenderPrice;
    }

    public void setTenderPrice(String tenderPrice) {
        this.tenderPrice = tenderPrice;
    }

    public String getRank() {
        // Wraps the stored rank for display, so "3" becomes "第3名"; a null rank gives "第null名",
        // because string concatenation prints null as text.
        return "第" + rank + "名";
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public String getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(String bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    public String getSignedTime() {
        // Appends " 签约" to the stored value, so "X" becomes "X 签约" and null becomes "null 签约".
        return signedTime + " 签约";
    }

    public void setSignedTime(String signedTime) {
        this.signedTime = signedTime;
    }

    public boolean isHasFinishTime() {
        return hasFinishTime;
    }

    public void setHasFinishTime(boolean hasFinishTime) {
        this.hasFinishTime = hasFinishTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    @ParserMethod
    public static CertItemModel parserModel(JSONObject object) {
        CertItemModel model = new CertItemModel();
        if (object != null) {
            model.id = ParserUtil.getString(object, "id");
            model.carrank = ParserUtil.getString(object, "carrank");
            model.title = ParserUtil.getString(object, "title");
            // The display time comes from the "endtimes" key.
            model.time = ParserUtil.getString(object, "endtimes");
            // The raw icon URL goes through the thumbnail helper before it is stored, so the rows
            // load the URL that helper returns.
            model.iconurl = ImageOperateUtil.thumbCarCommonImg(ParserUtil.getString(object, "iconurl"));
            model.tenderPrice = ParserUtil.getString(object, "tenderpriceStr");
            model.bargainPrice = ParserUtil.getString(object, "bargainPriceStr");
            // Rank is the tender price sequence, kept as text for getRank to wrap.
            model.rank = ParserUtil.getString(object, "tenderpricesequence");
            model.signedTime = ParserUtil.getString(object, "signedtime");
            model.transferType = ParserUtil.getInteger(object, "transfercartype");
            model.hasFinishTime = ParserUtil.getBoolean(object, "hasFinishTime");
            model.finishTime = ParserUtil.getString(object, "bzFinishTime");
        }
        return model;
    }
}
