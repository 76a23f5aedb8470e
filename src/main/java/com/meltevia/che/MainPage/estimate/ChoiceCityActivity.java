/*
 * Lists the business cities from the registerCityList request under initial-letter headers in an
 * always-expanded list, and toasts the name of any city tapped. The flow matches the make picker:
 * onCreate sets the title, initViews attaches the shared adapter to mCityList and calls initData,
 * and the callback builds the groups in mCityList before notifying the adapter and expanding every
 * group. Here the grouping is done locally, so headers appear in the order their first city
 * arrives rather than alphabetically.
 */
package com.meltevia.che.MainPage.estimate;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.NameValueModel;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.MainPage.estimate.adapter.ChoiceExtendableListViewAdapter;
import com.meltevia.che.MainPage.estimate.model.CarInfoModel;
import com.meltevia.che.MainPage.estimate.model.CarModel;
import com.meltevia.che.MainPage.estimate.utils.CharacterParser;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：Common/GetBusinessCityList 的营业城市按拼音首字母分组，点城市提示所选城市
 */
@EasyOpenAnn(activityTitle = "选择城市")
public class ChoiceCityActivity extends BaseActivity {

    private ExpandableListView mExpandableListView;
    private ChoiceExtendableListViewAdapter adapter;
    private List<CarModel> mCityList = new ArrayList<CarModel>();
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
        adapter = new ChoiceExtendableListViewAdapter(this, mCityList);
        mExpandableListView.setAdapter(adapter);
        //隐藏默认指示器
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 不执行取消操作
                return true;
            }
        });
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions map straight into mCityList and its child lists because the adapter
                // reads the same list, so the toast shows the tapped row's own text.
                Toast.makeText(ChoiceCityActivity.this.getApplicationContext(), mCityList.get(groupPosition).getList().get(childPosition).getTitle(), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        initData();
    }

    public void initData() {
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.registerCityList(), new HttpCommonCallbackListener(this) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                // 城市按拼音首字母归组，字母不是 A-Z 的归入 "#"
                for (NameValueModel city : result.getDataAsList(NameValueModel.class)) {
                    // The upper-cased first pinyin letter is the group key: "北京" gives "beijing"
                    // and so "B", while a name starting with a digit, such as "1城", keeps "1" and
                    // falls into "#" below. The name must be non-empty for substring(0, 1).
                    String letter = CharacterParser.getInstance().getSelling(city.getName()).substring(0, 1).toUpperCase();
                    if (!letter.matches("[A-Z]")) {
                        letter = "#";
                    }
                    // A linear search by title; titles stay unique because a group is only created
                    // when none matches.
                    CarModel group = null;
                    for (CarModel model : mCityList) {
                        if (model.getTitle().equals(letter)) {
                            group = model;
                        }
                    }
                    // A new letter is added at the end of mCityList, so cities 上海, 北京, 深圳 arriving
                    // in that order give group S (上海, 深圳) and then group B (北京).
                    if (group == null) {
                        group = new CarModel();
                        group.setTitle(letter);
                        group.setList(new ArrayList<CarInfoModel>());
                        mCityList.add(group);
                    }
                    CarInfoModel carInfoModel = new CarInfoModel();
                    carInfoModel.setTitle(city.getName());
                    group.getList().add(carInfoModel);
                }
                // Every header is opened after the notify, and since group clicks are consumed,
                // they stay open.
                adapter.notifyDataSetChanged();
                for (int i = 0; i < mCityList.size(); i++) {
                    mExpandableListView.expandGroup(i);
                }
            }
        });
    }
}
