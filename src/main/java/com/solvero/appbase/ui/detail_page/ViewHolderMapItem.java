/*
 * Describes one row type by tying a model class to the ViewHolder class and layout used for it;
 * all three values are fixed at construction.
 */
package com.solvero.appbase.ui.detail_page;

/**
 * 一种行：模型类 -> ViewHolder 类 + 布局（布局为 0 时用 ViewHolder 的 (Context) 构造方法）
 */
public class ViewHolderMapItem {

    private final Class<?> mModelClass;

    private final Class<? extends ViewHolder> mHolderClass;

    private final int mLayoutResId;

    public ViewHolderMapItem(Class<?> modelClass, Class<? extends ViewHolder> holderClass, int layoutResId) {
        mModelClass = modelClass;
        mHolderClass = holderClass;
        mLayoutResId = layoutResId;
    }

    public Class<?> getModelClass() {
        return mModelClass;
    }

    public Class<? extends ViewHolder> getHolderClass() {
        return mHolderClass;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use only the model class, so two items naming the same model class but
        // different holders are equal; a null model class makes hashCode throw
        // NullPointerException.
        return o instanceof ViewHolderMapItem && ((ViewHolderMapItem) o).mModelClass == mModelClass;
    }

    @Override
    public int hashCode() {
        return mModelClass.hashCode();
    }

}
