package com.meltevia.che.AppSetting.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.meltevia.che.R;

import org.json.JSONObject;

/**
 * 设置页的宣传项（PersonalInfo/Files/List 的一项）：标题和"新"标记（点击由后续工作补上）
 */
public class PublicityItemViewHolder extends ViewHolder {

    private TextView mTitleView;
    private TextView mNewView;

    public PublicityItemViewHolder(View itemView) {
        super(itemView);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mNewView = (TextView) findViewById(R.id.tv_new);
    }

    @Override
    protected void bindModel(int position, Object model) {
        PublicityItemModel itemModel = (PublicityItemModel) model;
        mTitleView.setText(itemModel.title);
        mNewView.setVisibility(itemModel.newFlag ? View.VISIBLE : View.GONE);
    }

    public static class PublicityItemModel {
        // 10：打开网页
        public int type;
        public String title;
        public JSONObject openLink;
        public boolean newFlag;

        @ParserMethod
        public static PublicityItemModel parserModel(JSONObject json) {
            PublicityItemModel model = new PublicityItemModel();
            model.type = ParserUtil.getInteger(json, "type");
            model.title = ParserUtil.getString(json, "title");
            model.openLink = ParserUtil.getJSONObject(json, "openLink");
            model.newFlag = ParserUtil.getBoolean(json, "newFlag");
            return model;
        }
    }
}
