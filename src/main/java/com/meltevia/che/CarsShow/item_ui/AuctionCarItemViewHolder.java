package com.meltevia.che.CarsShow.item_ui;

import android.view.View;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 竞拍车辆的一行（此处只有类型与解析，行的内容由后续工作补上）
 */
public class AuctionCarItemViewHolder extends ViewHolder {

    public AuctionCarItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 刷新倒计时
     */
    public void updateTime() {
    }

    public static class BaseCarItemModel {
        public String id;
        public boolean readed;

        /**
         * 竞拍是否已结束
         */
        public boolean carEnd() {
            return false;
        }
    }

    public static class CarsShowCarModel extends BaseCarItemModel {

        @ParserMethod
        public static CarsShowCarModel parserModel(JSONObject json) {
            CarsShowCarModel model = new CarsShowCarModel();
            model.id = ParserUtil.getString(json, "id");
            return model;
        }

        @ParserMethod
        public static List<CarsShowCarModel> parserList(JSONArray json) {
            List<CarsShowCarModel> list = new ArrayList<>();
            int len = (json == null) ? 0 : json.length();
            for (int i = 0; i < len; ++i) {
                list.add(parserModel(json.optJSONObject(i)));
            }
            return list;
        }
    }
}
