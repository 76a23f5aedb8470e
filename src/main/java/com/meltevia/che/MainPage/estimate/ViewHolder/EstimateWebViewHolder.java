package com.meltevia.che.MainPage.estimate.ViewHolder;

import android.view.View;

import com.solvero.appbase.ui.detail_page.ViewHolder;

/**
 * 估价网页行（EstimateFragment 用，此处只有类型，网页由后续工作补上）
 */
public class EstimateWebViewHolder extends ViewHolder {

    public EstimateWebViewHolder(View itemView) {
        super(itemView);
    }

    public static class EstimateWebViewModel {
        public String url;

        public EstimateWebViewModel(String url) {
            this.url = url;
        }
    }
}
