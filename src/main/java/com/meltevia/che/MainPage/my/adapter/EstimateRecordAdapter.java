/*
 * Backs an AdapterView list of estimate records, filling one row layout with a record's title,
 * parameters, labelled price and date. Each inflated row looks up its views once and keeps them in
 * a ViewHolder tag, so recycled rows skip findViewById. updateListView swaps the whole list and
 * triggers a redraw.
 */
package com.meltevia.che.MainPage.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevia.che.MainPage.my.model.EstimateRecordModel;
import com.meltevia.che.R;

import java.util.List;

public class EstimateRecordAdapter extends BaseAdapter {
    private List<EstimateRecordModel> list = null;
    private Context mContext;

    public EstimateRecordAdapter(Context context, List<EstimateRecordModel> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than merging, so callers must pass the full new list.
     */
    public void updateListView(List<EstimateRecordModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The list must be non-null here, since its size is read directly.
     */
    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Row ids are just positions, so an item's id changes when items before it shift.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final EstimateRecordModel record = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout params on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_estimate_record_item, null);
            viewHolder.car_title_tv = convertView.findViewById(R.id.car_title_tv);
            viewHolder.car_params_tv = convertView.findViewById(R.id.car_params_tv);
            viewHolder.car_price_tv = convertView.findViewById(R.id.car_price_tv);
            viewHolder.date_tv = convertView.findViewById(R.id.date_tv);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.car_title_tv.setText(record.getCarTitle());
        viewHolder.car_params_tv.setText(record.getCarParams());
        // The price is shown after a fixed label, so "12.5" becomes "估值价格: 12.5".
        viewHolder.car_price_tv.setText("估值价格: " + record.getCarPrice());
        viewHolder.date_tv.setText(record.getDate());

        return convertView;
    }

    static final class ViewHolder {
        TextView car_title_tv;
        TextView car_params_tv;
        TextView car_price_tv;
        TextView date_tv;
    }
}
