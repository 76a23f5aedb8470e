/*
 * Shows a two-level list of car series that is always fully expanded. onCreate builds EasyParams
 * from the launching intent, takes the screen title from them, then calls initViews. initViews
 * fills mCarsList through initData, attaches the adapter, expands every group and sets the click
 * listeners. Any child tap opens ChoiceModelsActivity.
 */
package com.meltevia.che.MainPage.estimate;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.MainPage.estimate.adapter.ChoiceExtendableListViewAdapter;
import com.meltevia.che.MainPage.estimate.model.CarInfoModel;
import com.meltevia.che.MainPage.estimate.model.CarModel;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;

@EasyOpenAnn(activityTitle = "选择车系")
public class ChoiceCarsActivity extends BaseActivity {

    private ExpandableListView mExpandableListView;
    private ChoiceExtendableListViewAdapter adapter;
    private List<CarModel> mCarsList = new ArrayList<CarModel>();
    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The params must be read before setActivityTitle, which takes its title from them.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        setActivityTitle(mEasyParams.getActivityTitle());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // The layout has to contain expend_list, which initViews looks up.
        return R.layout.fragment_choice_cars;
    }

    public void initViews() {

        this.mExpandableListView = findViewById(R.id.expend_list);
        // initData only appends to mCarsList, so each extra call to initViews adds ten more
        // groups.
        initData();
        // The adapter keeps the mCarsList reference, so later calls only need to notify it.
        if (adapter == null) {
            adapter = new ChoiceExtendableListViewAdapter(this, mCarsList);
        } else {
            adapter.notifyDataSetChanged();
        }

        mExpandableListView.setAdapter(adapter);

        int i = 0;
        // The count is read once while every group is collapsed, so it is the group count (10).
        // Expanding a group raises getCount, but the loop still stops after those ten.
        for (int count = mExpandableListView.getCount(); i < count; ) {
            mExpandableListView.expandGroup(i);
            i++;
        }
        //隐藏默认指示器
        mExpandableListView.setGroupIndicator(null);
        //设置分组点击监听
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the click, so an expanded group cannot be collapsed.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {


                // 不执行取消操作
                return true;
            }
        });
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // The child and group positions are ignored, and nothing from the tapped row is
                // passed on.
                EasyOpenUtil.open(ChoiceCarsActivity.this, ChoiceModelsActivity.class);

                return true;
            }
        });

    }

    public void initData() {
        List<CarInfoModel> children = new ArrayList<>();
        for (int i = 0; i < 5; ++i) {
            CarInfoModel carInfoModel = new CarInfoModel();
            carInfoModel.setTitle("child车系数据" + i);
            children.add(carInfoModel);
        }
        for (int i = 0; i < 10; ++i) {
            CarModel carModel = new CarModel();
            carModel.setTitle("group车系数据" + i);
            // All ten groups share one five-item children list, so changing it shows up under
            // every group.
            carModel.setList(children);
            mCarsList.add(carModel);
        }
    }
}
