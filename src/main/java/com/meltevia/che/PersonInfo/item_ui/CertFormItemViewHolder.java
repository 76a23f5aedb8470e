/*
 * Shows a row of three text cells, each taking its text, text colour and background colour from a
 * CertFormItemModel; any other object passed to bindModel leaves the row unchanged.
 */
package com.meltevia.che.PersonInfo.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

public class CertFormItemViewHolder extends ViewHolder {
    private TextView mTitle1;
    private TextView mTitle2;
    private TextView mTitle3;

    /**
     * Holds one row: the text, text colour and background colour of each of the three cells,
     * paired by the trailing number. Colours are ARGB ints, not resource ids, because bindModel
     * passes them straight to setTextColor and setBackgroundColor.
     */
    public static class CertFormItemModel {
        public String item1;
        public String item2;
        public String item3;
        public int color1;
        public int color2;
        public int color3;
        public int bgColor1;
        public int bgColor2;
        public int bgColor3;

        public CertFormItemModel(String item1, String item2, String item3, int color1, int color2, int color3, int bgColor1, int bgColor2, int bgColor3) {
            this.item1 = item1;
            this.item2 = item2;
            this.item3 = item3;
            this.color1 = color1;
            this.color2 = color2;
            this.color3 = color3;
            this.bgColor1 = bgColor1;
            this.bgColor2 = bgColor2;
            this.bgColor3 = bgColor3;
        }

        /**
         * Leaves the texts null and the colours 0; a colour of 0 is fully transparent, so set
         * every field before binding or the cell text cannot be seen.
         */
        public CertFormItemModel() {
        }
    }

    public CertFormItemViewHolder(View itemView) {
        super(itemView);
        mTitle1 = findViewById(R.id.tv_title1);
        mTitle2 = findViewById(R.id.tv_title2);
        mTitle3 = findViewById(R.id.tv_title3);
    }

    @Override
    protected void bindModel(int position, Object object) {
        super.bindModel(position, object);
        if (object instanceof CertFormItemModel) {
            CertFormItemModel model = (CertFormItemModel) object;
            mTitle1.setText(model.item1);
            mTitle2.setText(model.item2);
            mTitle3.setText(model.item3);
            mTitle1.setTextColor(model.color1);
            mTitle2.setTextColor(model.color2);
            mTitle3.setTextColor(model.color3);
            mTitle1.setBackgroundColor(model.bgColor1);
            mTitle2.setBackgroundColor(model.bgColor2);
            mTitle3.setBackgroundColor(model.bgColor3);
        }
    }
}
