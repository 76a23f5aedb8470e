/*
 * Row whose whole item view acts as a retry button, running the Runnable stored in its model when
 * tapped.
 */
package com.solvero.appbase.ui.base;

import android.view.View;

import com.solvero.appbase.ui.detail_page.ViewHolder;

/**
 * “网络异常，点击重试”行
 */
public class NetErrorViewHolder extends ViewHolder {

    public static class NetErrorModel {

        /**
         * Package-private; set by DetailPageController and PageRefreshManager when they add the
         * row.
         */
        Runnable mRetry;

    }

    public NetErrorViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindModel(int position, Object model) {
        final Runnable retry = ((NetErrorModel) model).mRetry;
        // A null retry clears the listener so a reused view keeps no earlier action.
        itemView.setOnClickListener(retry == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry.run();
            }
        });
    }

}
