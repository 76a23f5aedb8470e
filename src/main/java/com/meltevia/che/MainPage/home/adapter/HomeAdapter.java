/*
 * Backs a ListView of stores, showing each HomeModel's name, address and phone in a
 * fragment_home_item row. It holds the caller's list, so the count and the items follow that
 * list's current contents.
 */
package com.meltevia.che.MainPage.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevia.che.MainPage.home.model.HomeModel;
import com.meltevia.che.R;

import java.util.List;

/**
 * 门店列表（HomeFragment0 的 ListView）：名称、地址、电话
 */
public class HomeAdapter extends BaseAdapter {
    private List<HomeModel> list;
    private Context mContext;

    public HomeAdapter(Context context, List<HomeModel> list) {
        this.mContext = context;
        this.list = list;
    }

    public int getCount() {
        // The list must not be null, since its size is read without a check.
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; a reused row has all three fields
        // overwritten, so no text from an earlier store remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_item, parent, false);
        }
        HomeModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(model.getFullName());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(model.getAddress());
        ((TextView) convertView.findViewById(R.id.tv_tel)).setText(model.getTel());
        return convertView;
    }
}
