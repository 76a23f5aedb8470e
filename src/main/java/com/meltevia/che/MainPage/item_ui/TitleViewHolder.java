/*
 * A section header row built entirely in code. The holder creates its own TextView with a fixed
 * height, padding, colours and vertical centring, then fills the text from a nested TitleModel.
 */
package com.meltevia.che.MainPage.item_ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.meltevia.che.R;

public class TitleViewHolder extends ViewHolder {
    private TextView mTextView;

    public TitleViewHolder (Context context) {
        // The TextView created here becomes itemView, so mTextView and itemView are the same view.
        super(new TextView(context));
        mTextView = (TextView) itemView;
        // Full width and 50dp high. The params are set before the view is attached to any parent.
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(50)));
        // Only the left padding uses the shared horizontal margin, so the text lines up with other
        // rows.
        mTextView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.horizontal_margin), 0, 0, 0);
        mTextView.setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        mTextView.setTextColor(ResourceUtils.getColor(R.color.gray));
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void bindModel (int index, Object model) {
        // Any other model leaves the previous text unchanged.
        if (model instanceof TitleModel) {
            mTextView.setText(((TitleModel)model).title);
        }
    }

    /**
     * This is distinct from CommonTitleViewHolder.TitleModel. Each holder accepts only its own
     * class.
     */
    public static class TitleModel {
        public String title;

        public TitleModel (String title) {
            this.title = title;
        }
    }
}
