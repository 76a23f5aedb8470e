/*
 * Shows every make from the make-list request as an always-expanded two-level list: one group per
 * initial-letter group name, with the make names beneath it. onCreate reads the EasyOpen params
 * for the title and calls initViews. initViews attaches an adapter over mBrandList and then starts
 * initData. The request callback fills that same list in place and notifies the adapter, so the
 * adapter must keep the list reference it was given. A tap on any child opens ChoiceCarsActivity
 * with no extra data.
 */
package com.meltevia.che.MainPage.estimate;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.MainPage.estimate.adapter.ChoiceExtendableListViewAdapter;
import com.meltevia.che.MainPage.estimate.model.CarInfoModel;
import com.meltevia.che.MainPage.estimate.model.CarModel;
import com.meltevia.che.MainPage.sellcar.model.MakeModel;
import com.meltevia.che.MainPage.utils.PublicMethod;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择品牌：cus/MakeList 的品牌按拼音首字母分组，点品牌进入选择车系
 */
@EasyOpenAnn(activityTitle = "选择品牌")
public class ChoiceBrandActivity extends BaseActivity {

    private ExpandableListView mExpandableListView;
    private ChoiceExtendableListViewAdapter adapter;
    /**
     * Shared with the adapter by reference; initData appends to it rather than replacing it, which
     * is why notifyDataSetChanged is enough to show the new rows.
     */
    private List<CarModel> mBrandList = new ArrayList<CarModel>();
    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        setActivityTitle(mEasyParams.getActivityTitle());
        initViews();
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.fragment_choice_cars;
    }

    public void initViews() {
        mExpandableListView = findViewById(R.id.expend_list);
        adapter = new ChoiceExtendableListViewAdapter(this, mBrandList);
        mExpandableListView.setAdapter(adapter);
        //隐藏默认指示器
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the click, so a group is never collapsed or toggled by
            // tapping it.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 不执行取消操作
                return true;
            }
        });
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The same screen opens whichever child is tapped; groupPosition and childPosition
                // are not read.
                EasyOpenUtil.open(ChoiceBrandActivity.this, ChoiceCarsActivity.class);
                return true;
            }
        });
        initData();
    }

    public void initData() {
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.getMakeList(), new HttpCommonCallbackListener(this) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                // 品牌按拼音首字母分组，每组一个字母，组内为该字母的品牌
                List<MakeModel> makeList = PublicMethod.getSortList(result.getDataAsList(MakeModel.class));
                // Group names come from the sorted make list. For each one, getMakeGroupChildList
                // picks that group's makes out of the same list, and each make is wrapped as a
                // CarInfoModel that holds only its name.
                for (MakeModel group : PublicMethod.getMakeDifferentGroupList(makeList)) {
                    List<CarInfoModel> children = new ArrayList<>();
                    for (MakeModel make : PublicMethod.getMakeGroupChildList(group.getGroupName(), makeList)) {
                        CarInfoModel carInfoModel = new CarInfoModel();
                        carInfoModel.setTitle(make.getMakeName());
                        children.add(carInfoModel);
                    }
                    CarModel carModel = new CarModel();
                    carModel.setTitle(group.getGroupName());
                    carModel.setList(children);
                    mBrandList.add(carModel);
                }
                // Expanding must follow notifyDataSetChanged, since expandGroup works on positions
                // the adapter already reports; expanding every index keeps all letters open from
                // the start.
                adapter.notifyDataSetChanged();
                for (int i = 0; i < mBrandList.size(); i++) {
                    mExpandableListView.expandGroup(i);
                }
            }
        });
    }
}
