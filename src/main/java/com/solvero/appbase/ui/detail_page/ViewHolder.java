/*
 * Base row holder for the detail-page RecyclerView: subclasses fill a row in bindModel, which is
 * empty here, and findViewById and getContext forward to itemView.
 */
package com.solvero.appbase.ui.detail_page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 详情页列表的一行；由 ViewHolderMapItem 按行的模型类创建，bindModel 绑定该行的模型
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
        // 代码里新建的行（ViewHolder(Context) 那种）还没有布局参数，子类会改它的高度
        if (itemView.getLayoutParams() == null) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }

    protected void bindModel(int position, Object model) {
    }

    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

}
