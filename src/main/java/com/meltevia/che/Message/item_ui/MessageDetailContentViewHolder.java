/*
 * List row for a message detail page that shows the body text. The nested model reads the content
 * field from a JSON object, and bindModel puts that text in the row's TextView.
 */
package com.meltevia.che.Message.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ParserUtil;
import com.meltevia.che.R;

import org.json.JSONObject;

/**
 * 消息详情的正文行
 */
public class MessageDetailContentViewHolder extends ViewHolder {

    private TextView mContentView;

    public MessageDetailContentViewHolder(View itemView) {
        super(itemView);
        mContentView = findViewById(R.id.tv_content);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // The cast throws ClassCastException for any other model type, so this holder must only be
        // mapped to MessageDetailContentModel.
        mContentView.setText(((MessageDetailContentModel) model).content);
    }

    public static class MessageDetailContentModel {
        public String content;

        public static MessageDetailContentModel createModel(JSONObject json) {
            MessageDetailContentModel model = new MessageDetailContentModel();
            model.content = ParserUtil.getString(json, "content");
            return model;
        }
    }
}
