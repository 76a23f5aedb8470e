/*
 * Shows a fixed two-level list of car groups and their entries, with every group kept expanded.
 * onCreate reads the launch parameters for the title, then initViews fills mCarsList through
 * initData and hands that same list to ChoiceExtendableListViewAdapter, so the data must be built
 * before the adapter is made. Group taps are swallowed so groups never collapse, and a child tap
 * shows that child's title in a toast.
 */
package com.meltevia.che.MainPage.estimate;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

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

/**
 * 选择车型
 */
@EasyOpenAnn(activityTitle = "选择车型")
public class ChoiceModelsActivity extends BaseActivity{


    //创建适配器
    private ChoiceExtendableListViewAdapter adapter;
    private EasyParams mEasyParams;
    /**
     * Shared by reference with the adapter; initData only appends to it, so each run of initViews
     * adds ten more groups.
     */
    private List<CarModel> mCarsList = new ArrayList<>();   //车系集合


    //创建父列表
    private ExpandableListView mExpandableListView;

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.fragment_choice_cars;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title comes from the parameters carried by the launching intent.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        setActivityTitle(mEasyParams.getActivityTitle());

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void  initViews(){
        mExpandableListView = findViewById(R.id.expend_list);

        initData();     //初始化数据

        //设置适配器
        if (adapter == null) {
            // Created once with the list reference, so later data changes reach it through
            // notifyDataSetChanged instead of a new adapter.
            adapter = new ChoiceExtendableListViewAdapter(this, mCarsList);
        } else {
            adapter.notifyDataSetChanged();
        }
        mExpandableListView.setAdapter(adapter);

        //parent默认展开
        {
            // count is read once, while every row is still a collapsed group, so it equals the
            // group count: ten groups give i from 0 to 9.
            for (int i = 0, count = mExpandableListView.getCount(); i < count; i++) {
                mExpandableListView.expandGroup(i);
            }
        }

        //不用默认左侧的箭头INDICATOR，(自己用布局文件中的)
        mExpandableListView.setGroupIndicator(null);

        //父列表的点击监听事件
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                //我们点击的时候不希望它收起来，所以return true，我们可以让它默认自动展开
                return true;
            }
        });

        //子列表的点击监听事件
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // groupPosition and childPosition index mCarsList and the group's child list
                // directly, so child 2 of group 0 shows child车型数据2.
                Toast.makeText(ChoiceModelsActivity.this.getApplicationContext(),mCarsList.get(groupPosition).getList().get(childPosition).getTitle(),Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }
    /**
     * 初始化一些数据
     */
    public void initData(){

        // This one child list object is shared by all ten groups, so every group shows the same
        // five entries.
        List<CarInfoModel> carInfoModelList = new ArrayList<CarInfoModel>();

        //child数据
        for (int i = 0; i < 5; i++) {
            CarInfoModel carInfoModel = new CarInfoModel();
            carInfoModel.setTitle("child车型数据" +i);
            carInfoModelList.add(carInfoModel);
        }
        //group数据
        for (int i=0;i<10;i++){
            CarModel model = new CarModel();
            model.setTitle("group车型数据" + i);
            model.setList(carInfoModelList);

            mCarsList.add(model);
        }

    }

}
