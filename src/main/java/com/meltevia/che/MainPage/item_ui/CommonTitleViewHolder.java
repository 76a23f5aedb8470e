/*
 * A row that shows a single title string taken from this class's own nested TitleModel.
 */
package com.meltevia.che.MainPage.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

public class CommonTitleViewHolder extends ViewHolder {

    private final TextView mTitleView;

    public CommonTitleViewHolder (View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    protected void bindModel (int index, Object model) {
        // The model must be CommonTitleViewHolder.TitleModel. TitleViewHolder.TitleModel is a
        // separate class, and passing it here fails the cast with ClassCastException.
        TitleModel title = (TitleModel) model;
        mTitleView.setText(title.getName());
    }

    public static class TitleModel {
        private String name;

        public TitleModel(){}

        public TitleModel(String name){
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
