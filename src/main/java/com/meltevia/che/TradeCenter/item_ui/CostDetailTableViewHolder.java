/*
 * Renders rows of a three-column cost table. createHeader builds the header row with fixed labels
 * for type, amount and time. parserList and parserModel build data rows from the "type", "money"
 * and "time" fields of JSON objects. bindModel fills the three columns and uses isHeader to switch
 * the background to gray and show the top divider line.
 */
package com.meltevia.che.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ArrayUtil;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.json.ParserMethod;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CostDetailTableViewHolder extends ViewHolder {

    private TextView   mCol1View;
    private TextView   mCol2View;
    private TextView   mCol3View;
    private View       mTopLine;
    private View       mContainer;

    public CostDetailTableViewHolder(View itemView) {
        super(itemView);
        mCol1View = findViewById(R.id.tv_col1);
        mCol2View = findViewById(R.id.tv_col2);
        mCol3View = findViewById(R.id.tv_col3);
        mTopLine = findViewById(R.id.view_top_line);
        mContainer = findViewById(R.id.ll_container);
    }

    @Override
    protected void bindModel(int position, Object item) {
        TableRowModel model = (TableRowModel) item;
        // Both the background and the line visibility are set on every bind, so a recycled holder
        // that last showed the header still renders correctly as a data row.
        mContainer.setBackgroundColor(ResourceUtils.getColor(model.isHeader?R.color.gray_bg:R.color.white));
        // colNameList needs at least three entries; a model parsed from a null JSONObject has an
        // empty list and would throw IndexOutOfBoundsException here.
        mCol1View.setText(model.colNameList.get(0));
        mCol2View.setText(model.colNameList.get(1));
        mCol3View.setText(model.colNameList.get(2));
        mTopLine.setVisibility(model.isHeader?View.VISIBLE:View.GONE);
    }

    public static class TableRowModel {
        public List<String> colNameList;
        public boolean isHeader;
        @ParserMethod
        public static List<TableRowModel> parserList(JSONArray jsonArray) {
            // Rows keep the array's order, and each element becomes one data row whose isHeader
            // stays at its default of false.
            List<TableRowModel> out = new ArrayList<>();
            int count = ArrayUtil.count(jsonArray);
            for (int i =0;i<count;i++) {
                out.add(parserModel(ParserUtil.getJSONObject(jsonArray, i)));
            }
            return out;
        }
        @ParserMethod
        public static TableRowModel parserModel(JSONObject jsonObject) {
            TableRowModel m = new TableRowModel();
            m.colNameList = new ArrayList<>();
            if (jsonObject != null){
                // The column order matters: entries 0, 1 and 2 go to tv_col1, tv_col2 and tv_col3
                // in bindModel, matching the header labels' order.
                m.colNameList.add(ParserUtil.getString(jsonObject, "type"));
                m.colNameList.add(ParserUtil.getString(jsonObject, "money"));
                m.colNameList.add(ParserUtil.getString(jsonObject, "time"));
            }
            return m;
        }

        public static TableRowModel createHeader() {
            TableRowModel m = new TableRowModel();
            m.isHeader = true;
            m.colNameList = new ArrayList<>();
            m.colNameList.add("类型");
            m.colNameList.add("金额");
            m.colNameList.add("时间");
            return m;
        }
    }

}
