/*
 * List row for a message detail page that shows the title. The nested model reads the title field
 * from a JSON object, and bindModel puts that text in the row's TextView.
 */
package com.meltevia.che.Message.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ParserUtil;
import com.meltevia.che.R;

import org.json.JSONObject;

/**
 * 消息详情的标题行
 */
public class MessageDetailTitleViewHolder extends ViewHolder {

    private TextView mTitleView;

    public MessageDetailTitleViewHolder(View itemView) {
        super(itemView);
        mTitleView = findViewById(R.id.tv_title);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // The cast throws ClassCastException for any other model type, so this holder must only be
        // mapped to MessageDetailTitleModel.
        mTitleView.setText(((MessageDetailTitleModel) model).title);
    }

    public static class MessageDetailTitleModel {
        public String title;

        public static MessageDetailTitleModel createModel(JSONObject json) {
            MessageDetailTitleModel model = new MessageDetailTitleModel();
            model.title = ParserUtil.getString(json, "title");
            return model;
        }
    }
}
