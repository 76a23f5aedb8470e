/*
 * Binds a header row whose layout is entirely static: bindModel ignores its data, and the nested
 * model carries no fields.
 */
package com.meltevia.che.MainPage.sellcar.ViewHolder;

import android.view.View;

import com.solvero.appbase.ui.detail_page.ViewHolder;

/** 卖车-头视图流程
 *
 */
public class SellCarHeadLiuchengViewHolder extends ViewHolder {

    public SellCarHeadLiuchengViewHolder(View view) {
        super(view);
    }

    @Override
    protected void bindModel(int position, Object data) {
    }

    public static class SellCarHeadLiuchengModel {
        public SellCarHeadLiuchengModel() {
        }
    }

}
