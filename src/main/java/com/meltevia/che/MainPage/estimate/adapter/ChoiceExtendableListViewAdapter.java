/*
 * Adapts a list of CarModel groups, each with CarInfoModel children, to an ExpandableListView
 * using plain TextViews; both the make picker and the city picker use it. It keeps the caller's
 * list rather than a copy, so callers change that list and then call notifyDataSetChanged. Group
 * and child ids are plain positions, which matches hasStableIds returning false.
 */
package com.meltevia.che.MainPage.estimate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solvero.appbase.util.common.DimenUtils;
import com.meltevia.che.MainPage.estimate.model.CarModel;

import java.util.List;

/**
 * 车系（分组）与车型（子项）列表
 */
public class ChoiceExtendableListViewAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<CarModel> mList;

    public ChoiceExtendableListViewAdapter(Context context, List<CarModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null shows no children.
        List<?> children = mList.get(groupPosition).getList();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Groups get 15dp of left padding and children 30dp, which is what indents a child under
        // its header.
        TextView view = textView(convertView, 15);
        view.setText(mList.get(groupPosition).getTitle());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = textView(convertView, 30);
        view.setText(mList.get(groupPosition).getList().get(childPosition).getTitle());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView textView(View convertView, int leftDp) {
        // A recycled view is reused only when it is a TextView; otherwise a new one is made. Only
        // the padding is reset here, and the caller sets the text.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setPadding(DimenUtils.dp2px(leftDp), DimenUtils.dp2px(10), DimenUtils.dp2px(15), DimenUtils.dp2px(10));
        return view;
    }
}
