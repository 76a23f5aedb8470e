/*
 * A section header row that shows a title and a link text from its model. The page reaches the
 * link through getLinkView to attach its own click. The model's tag is never displayed and is only
 * read back through getTag.
 */
package com.meltevia.che.CarsShow.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

/**
 * 模块标题：左边标题，右边链接文字（如"更多"）
 */
public class ModuleTitleViewHolder extends ViewHolder {

    private TextView mTitleView;
    private TextView mLinkView;

    public ModuleTitleViewHolder(View itemView) {
        super(itemView);
        mTitleView = findViewById(R.id.tv_title);
        mLinkView = findViewById(R.id.tv_link);
    }

    @Override
    protected void bindModel(int position, Object model) {
        ModuleTitleModel titleModel = (ModuleTitleModel) model;
        mTitleView.setText(titleModel.title);
        // A null link text leaves the view empty, because this row never changes its visibility.
        mLinkView.setText(titleModel.linkText);
    }

    public View getLinkView() {
        return mLinkView;
    }

    public static class ModuleTitleModel {
        private String title;
        private String linkText;
        private String tag;

        public ModuleTitleModel(String title, String linkText, String tag) {
            this.title = title;
            this.linkText = linkText;
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }
}
