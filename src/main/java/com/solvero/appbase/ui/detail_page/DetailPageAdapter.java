/*
 * RecyclerView adapter whose view types are indexes into a list of ViewHolderMapItem entries, each
 * tying a model class to a ViewHolder class and a layout. The constructor adds the built-in
 * divider, spacer, no-data and net-error entries, then the host's own. getItemViewType picks an
 * entry from each row's model class, onCreateViewHolder builds the holder by reflection, and
 * onBindViewHolder lets the holder and then the host bind the model. Callers edit the row list
 * from getDataList directly and must notify the adapter themselves.
 */
package com.solvero.appbase.ui.detail_page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltevia.che.R;
import com.solvero.appbase.ui.base.NetErrorViewHolder;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 详情页的 RecyclerView 适配器：按每行模型的类找到 ViewHolderMapItem，创建并绑定 ViewHolder。
 * 分割线、间隔、无数据、网络错误几种行总是可用。
 */
public class DetailPageAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Implemented by pages to add mappings and to adjust each row after its holder has bound it.
     */
    public interface Host {

        Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet);

        void onBindViewHolder(ViewHolder holder, int position, Object model);

    }

    private final Host mHost;

    private final List<ViewHolderMapItem> mMapItems = new ArrayList<>();

    private final List<Object> mDataList = new ArrayList<>();

    public DetailPageAdapter(Host host) {
        mHost = host;
        Set<ViewHolderMapItem> mapSet = new LinkedHashSet<>();
        mapSet.add(new ViewHolderMapItem(CutLineModel.class, ViewHolder.class, R.layout.base_item_cut_line));
        mapSet.add(new ViewHolderMapItem(InnerCutLineModel.class, ViewHolder.class, R.layout.base_item_inner_cut_line));
        mapSet.add(new ViewHolderMapItem(GroupSplitModel.class, ViewHolder.class, R.layout.base_item_group_split));
        mapSet.add(new ViewHolderMapItem(NoDataViewHolder.NoDataModel.class, NoDataViewHolder.class, R.layout.base_item_no_data));
        mapSet.add(new ViewHolderMapItem(NetErrorViewHolder.NetErrorModel.class, NetErrorViewHolder.class, R.layout.base_item_net_error));
        // The host gets an empty set and returns entries to add; null or an empty set keeps only
        // the built-ins.
        Set<ViewHolderMapItem> hostSet = host.mapViewHolder(new LinkedHashSet<ViewHolderMapItem>());
        if (hostSet != null) {
            // Removing before adding makes a host entry that equals a built-in one, by
            // ViewHolderMapItem's equals, replace it and move to the end.
            mapSet.removeAll(hostSet);
            mapSet.addAll(hostSet);
        }
        // The order is fixed from here on; a row's view type is its entry's index in this list.
        mMapItems.addAll(mapSet);
    }

    public List<Object> getDataList() {
        return mDataList;
    }

    public void clearDataList() {
        mDataList.clear();
    }

    public void addDataList(List<?> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows must not be null, since each row's class is read.
        Class<?> modelClass = mDataList.get(position).getClass();
        // 模型类自己的映射优先，没有时用它父类的
        int superType = -1;
        for (int i = 0; i < mMapItems.size(); i++) {
            if (mMapItems.get(i).getModelClass() == modelClass) {
                return i;
            }
            // Example: for a model of class B extending A, with A at index 1 and B at index 6, the
            // exact match 6 wins; with no B entry, index 1 is used.
            if (superType < 0 && mMapItems.get(i).getModelClass().isAssignableFrom(modelClass)) {
                superType = i;
            }
        }
        if (superType >= 0) {
            return superType;
        }
        throw new IllegalStateException("no ViewHolderMapItem for " + modelClass.getName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderMapItem item = mMapItems.get(viewType);
        Context context = parent.getContext();
        try {
            // A zero layout means the holder builds its own view from a Context constructor;
            // otherwise it gets the inflated View.
            if (item.getLayoutResId() == 0) {
                Constructor<? extends ViewHolder> constructor = item.getHolderClass().getDeclaredConstructor(Context.class);
                // Lets private constructors be used.
                constructor.setAccessible(true);
                return constructor.newInstance(context);
            }
            View itemView = LayoutInflater.from(context).inflate(item.getLayoutResId(), parent, false);
            Constructor<? extends ViewHolder> constructor = item.getHolderClass().getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(itemView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + item.getHolderClass().getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object model = mDataList.get(position);
        holder.bindModel(position, model);
        // The host runs after the holder, so it can change what bindModel set.
        mHost.onBindViewHolder(holder, position, model);
    }

}
