/*
 * Section heading row whose view is a TextView created in code rather than inflated, styled as
 * gray text on a gray background. It displays the title of its nested TitleModel.
 */
package com.meltevia.che.MainMenu.item_ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.meltevia.che.R;

public class TitleViewHolder extends ViewHolder {

    public static class TitleModel {
        public String title;
        public TitleModel(String title) {
            this.title = title;
        }
    }

    private TextView mTextView;

    /**
     * The holder creates its own TextView from the context, so no layout resource is needed.
     */
    public TitleViewHolder(Context context) {
        super(new TextView(context));

        mTextView = (TextView) itemView;
        // Full width, with a fixed 50dp height.
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(50)));
        // Only the left side is padded, using the app's horizontal margin, so the text lines up
        // with the rows below it.
        mTextView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.horizontal_margin), 0, 0, 0);
        mTextView.setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        mTextView.setTextColor(ResourceUtils.getColor(R.color.gray));
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // Other models are ignored, and the view keeps its previous text.
        if (model instanceof TitleModel) {
            TitleModel titleModel = (TitleModel) model;
            mTextView.setText(titleModel.title);
        }
    }
}
