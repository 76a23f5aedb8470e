package com.meltevia.che.CarsShow.item_ui;

import android.view.View;

import com.solvero.appbase.ui.detail_page.ViewHolder;

/**
 * 引导经销商定制车源的一行（此处只有类型，内容由后续工作补上）
 */
public class GuideCustomViewHolder extends ViewHolder {

    public GuideCustomViewHolder(View itemView) {
        super(itemView);
    }

    public static class GuideCustomModel {
    }
}
