/*
 * Shows a full-screen popup of radio choices for sort rules and business cities, with a check mark
 * beside the entry whose value equals the current value. The two factory methods read a named chip
 * config string and parse it to JSON. createDataMap then gives the constructor a map with a title
 * and a list of name/value maps. Picking a row passes that row's name and value to the
 * OnItemClickedListener and then dismisses; tapping the mask or outside the window only dismisses.
 */
package com.meltevia.che.CarsShow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ParserUtil;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车源城：排序规则、业务城市弹框
 */

public class RadioListPopupWindow extends PopupWindow {

    private View mConvertView;
    private ListView mListView;
    private String mTitle;
    private List<HashMap<String, String>> mDataList;
    private OnItemClickedListener mItemClickListener;

    public void setItemClickListener(OnItemClickedListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public RadioListPopupWindow(Context context, HashMap<String, Object> data, String curValue) {
        mConvertView = LayoutInflater.from(context).inflate(R.layout.radio_list_popup_layout, null);
        setContentView(mConvertView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);// 点击外部Popupwindow消失
        this.setBackgroundDrawable(new BitmapDrawable());// 点击外部Popupwindow消失
        // Consumes outside touches by dismissing; every other event returns false so the window
        // handles it normally.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        //标题
        if (data.containsKey("title")) {
            // The title view stays hidden when there is no title key or the title is empty.
            mTitle = String.valueOf(data.get("title"));
        }
        TextView titleView = mConvertView.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }
        //列表数据
        List<HashMap<String, String>> list = new ArrayList<>();
        // Unchecked cast of the list entry; a missing or null entry falls back to an empty list so
        // the adapter still has data.
        mDataList = data.containsKey("list") && data.get("list") != null ? (List<HashMap<String, String>>) data.get("list") : list;
        mListView = mConvertView.findViewById(R.id.list_view);
        mListView.setAdapter(new RadioListAdapter(context, mDataList, curValue));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight to mDataList, the same list the adapter renders; the
                // popup dismisses after a pick even when no listener is set.
                HashMap<String, String> item = mDataList.get(position);
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(item.get("name"), item.get("value"));
                }
                dismiss();
            }
        });

        /*
            点击半透明区域，关闭整个弹框
         */
        mConvertView.findViewById(R.id.view_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 创建排序规则选择弹框
     */
    public static RadioListPopupWindow createSortMethodPopupWindow(Context context, String curValue) {
        // createDataMap turns a null JSONObject into a popup with no title and no rows.
        String chipString = ChipConfigAction.getInstance().getChipInfoByName("car_sort_data_list");
        JSONObject chipData = ParserUtil.getAsJSONObject(chipString);
        return new RadioListPopupWindow(context, createDataMap(chipData), curValue);
    }

    /**
     * 创建业务城市选择弹框
     */
    public static RadioListPopupWindow createLocationPopupWindow(Context context, String curValue) {
        String chipString = ChipConfigAction.getInstance().getChipInfoByName("car_filter_location");
        JSONObject chipData = ParserUtil.getAsJSONObject(chipString);
        return new RadioListPopupWindow(context, createDataMap(chipData), curValue);
    }
    /**
     * 将list里的JSONObject转化为统一的list和map
     */
    private static HashMap<String, Object> createDataMap(JSONObject data) {
        // Every row gets both keys, because optString gives "" for a missing name or value, and
        // list entries that are not objects are skipped. For example, the list
        // [{"name":"A","value":"1"}, 5] yields one row.
        HashMap<String, Object> result = new HashMap<>();
        JSONArray dataList = null;
        if (data != null) {
            result.put("title", data.optString("title"));
            dataList = data.optJSONArray("list");
        }
        List<HashMap<String, String>> list = new ArrayList<>();
        result.put("list", list);
        // A missing list array counts as zero rows.
        int dataListCount = dataList == null ? 0 : dataList.length();
        for (int i = 0; i < dataListCount; i++) {
            JSONObject optJSONObject = dataList.optJSONObject(i);
            if (optJSONObject != null) {
                HashMap<String, String> item = new HashMap<>();
                item.put("name", optJSONObject.optString("name"));
                item.put("value", optJSONObject.optString("value"));
                list.add(item);
            }
        }
        return result;
    }



    /**
     * Cached views of one row, stored on that row's view as the tag under R.id.viewholder.
     */
    private static class ViewHolder {
        View mItemView;
        ImageView mIconView;
        TextView mNameView;
    }

    /**
     * Receives the picked row's name and value.
     */
    public interface OnItemClickedListener {
        void onClick(String name, String value);
    }

    /**
     * Passes resource 0 to the super constructor because getView inflates its own row layout.
     */
    public static class RadioListAdapter extends ArrayAdapter<HashMap<String, String>> {

        private LayoutInflater mLayoutInflater;
        private List<HashMap<String, String>> mDataList;
        private String mCurValue;

        public RadioListAdapter(Context context, List<HashMap<String, String>> dataList, String curValue) {
            super(context, 0, dataList);
            mDataList = dataList;
            mLayoutInflater = LayoutInflater.from(context);
            mCurValue = curValue;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.radio_list_popup_item_layout, null);
                // Fixed row height of 50dp, converted to pixels.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(50.0F)));
                viewHolder.mItemView = convertView;
                viewHolder.mIconView = convertView.findViewById(R.id.iv_choose);
                viewHolder.mNameView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(R.id.viewholder, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.id.viewholder);
            }
            HashMap<String, String> item = mDataList.get(position);
            viewHolder.mNameView.setText(item.get("name"));
            // Only rows whose value equals mCurValue show the check icon, and a null mCurValue
            // marks none. The else branch is needed because recycled rows keep their old
            // visibility.
            if (item.get("value").equals(mCurValue)) {
                viewHolder.mIconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIconView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
