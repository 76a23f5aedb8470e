/*
 * A list of valuation records. initData fills a local list with generated entries, initViews binds
 * that list through EstimateRecordAdapter, and tapping a row shows its title, parameters and price
 * in a long toast.
 */
package com.meltevia.che.MainPage.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.MainPage.my.adapter.EstimateRecordAdapter;
import com.meltevia.che.MainPage.my.model.EstimateRecordModel;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;

@EasyOpenAnn(activityTitle = "估价记录")
public class EstimateRecordActivity extends BaseActivity {

    private ListView mListView;
    /**
     * The adapter and the click handler share this list, so positions in the ListView index into
     * it directly.
     */
    private List<EstimateRecordModel> estimateRecordList = new ArrayList<EstimateRecordModel>();
    private EasyParams mEasyParams;
    private EstimateRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 传统的方式获得 EasyParam
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // 使用 BaseActivity 里面的 setActivityTitle 方法设置 ActivityTitle
        setActivityTitle(mEasyParams.getActivityTitle());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void initViews() {
        mListView = findViewById(R.id.listView);
        // The data must be filled before the adapter is created so the first layout shows every
        // row.
        initData();
        // From onCreate the adapter is always still null. The notify branch runs only if initViews
        // is called again, and in that case initData has already appended another nine entries.
        if (adapter == null) {
            adapter = new EstimateRecordAdapter(this, this.estimateRecordList);
        } else {
            adapter.notifyDataSetChanged();
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as a list index, which assumes the ListView has no header
                // views.
                Toast.makeText(EstimateRecordActivity.this, estimateRecordList.get(position).getCarTitle() +
                        "\n" + estimateRecordList.get(position).getCarParams() + "\n" + estimateRecordList.get(position).getCarPrice(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void initData() {
        // The loop runs for i from 1 to 9, giving nine records.
        for (int i = 1; i < 10; i++) {
            EstimateRecordModel estimateRecordModel = new EstimateRecordModel();
            estimateRecordModel.setCarTitle("奥迪S8  2016款  4.0T  自动  TFSI  quattro" + i);
            estimateRecordModel.setCarParams("4.00万公里 | 2018-4-1 保定" + i);
            // For i = 3 this builds "13.30 万元".
            estimateRecordModel.setCarPrice("1" + i + "." + i+ "0 万元");
            // For i = 3 this builds "2003-03-23". The single-digit i keeps the zero-padded month
            // valid.
            estimateRecordModel.setDate("200" + i + "-0" + i + "-2" + i);
            estimateRecordList.add(estimateRecordModel);
        }
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.fragment_estimate_record;
    }

}
