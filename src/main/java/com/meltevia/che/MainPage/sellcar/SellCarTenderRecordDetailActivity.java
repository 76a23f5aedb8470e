/*
 * Shows one traded car's details as a sectioned list on a DetailPageActivity. onCreate reads the
 * car id and binds a button that sets a flag on SellCarsFragment and calls
 * ActivityCollector.finishRemainHomeActivity. loadData posts that car id together with the number
 * saved at login under "ckx_PhoneNum", then turns the response into an ordered list of models.
 * mapViewHolder tells the base class which view holder and layout render each section model type.
 */
package com.meltevia.che.MainPage.sellcar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.MainPage.SellCarsFragment;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarItemDetailViewHolder;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarItemInformationGridlayoutViewHolder;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarItemPhotoGridlayoutViewHolder;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarItemTitleViewHolder;
import com.meltevia.che.MainPage.sellcar.model.CarImageModel;
import com.meltevia.che.MainPage.sellcar.model.CarInformationModel;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemDetailModel;
import com.meltevia.che.R;
import com.meltevia.che.TradeCenter.TradeCommonMethodManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The EasyOpen key is the same CAR_ID constant that onCreate reads.
 */
@EasyOpenAnn(activityTitle = "成交车辆详情", paramsKey = SellCarTenderRecordDetailActivity.CAR_ID)
public class SellCarTenderRecordDetailActivity extends DetailPageActivity {

    public static final String CAR_ID = "carId";

    // 来自 EasyOpen
    private EasyParams mEasyParams;

    /**
     * Sent with each detail request that loadData posts.
     */
    private String mCarId;

    // 买车按钮
    private Button mSellcarBtnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The params and the car id are set before super.onCreate, so mCarId is already in place
        // for anything the base class calls during its own setup.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mCarId = mEasyParams.getString(CAR_ID);

        super.onCreate(savedInstanceState);

        setActivityTitle(mEasyParams.getActivityTitle());
        mSellcarBtnView = findViewById(R.id.sellcar_btn);
        // Sets the static SellCarsFragment.isBackTop flag first, then calls
        // ActivityCollector.finishRemainHomeActivity.
        mSellcarBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellCarsFragment.isBackTop = true;

                ActivityCollector.finishRemainHomeActivity();
            }
        });

        new TradeCommonMethodManager(thisActivity());

    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.sellcar_refresh_detail_common;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Lets the base reset run, then starts the refresh.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        startRefresh();
    }

    /**
     * Builds rows in display order from one response. The detail model and a cut line always come
     * first. Only when the information list is non-empty come a group split, a cut line, the
     * "车辆信息" title, the information grid and a cut line, and images add the same five rows with
     * the "车辆展示" title and photo grid. A final group split ends the list, so both sections give 13
     * items and neither gives 3.
     */
    @Override
    public void loadData(final OnLoadDataCallback callback) {

        HttpClient.post(HttpParamsUtil.getTransactionCarDetail(SharedPreferences.getString("ckx_PhoneNum"), mCarId), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // The same data object feeds the detail model and both grid models.
                JSONObject data = result.getDataAsJSONObject();

                List<Object> list = new ArrayList<>();

                SellCarItemDetailModel detailModel = SellCarItemDetailModel.parserModel(data);
                list.add(detailModel);
                list.add(new CutLineModel());

                List<CarInformationModel> informationModels = detailModel.getCardInformation();
                if (informationModels != null && informationModels.size() > 0) {

                    list.add(new GroupSplitModel());
                    list.add(new CutLineModel());

                    // 车辆信息标题
                    SellCarItemTitleViewHolder.SellCarItemTitleModel  titleModel = new SellCarItemTitleViewHolder.SellCarItemTitleModel("车辆信息");
                    list.add(titleModel);

                    // 车辆信息
                    SellCarItemInformationGridlayoutViewHolder.SellCarItemInformationGridlayoutModel  model = SellCarItemInformationGridlayoutViewHolder.SellCarItemInformationGridlayoutModel.parserModel(data, thisActivity());
                    // The grid is parsed from the raw data object, not from informationModels,
                    // which only decides whether the section appears.
                    list.add(model);

                    list.add(new CutLineModel());
                }

                List<CarImageModel> carImageModels = detailModel.getCarImages();
                if (carImageModels != null && carImageModels.size() > 0) {
                    list.add(new GroupSplitModel());
                    list.add(new CutLineModel());

                    // 车辆展示
                    SellCarItemTitleViewHolder.SellCarItemTitleModel  titleModel = new SellCarItemTitleViewHolder.SellCarItemTitleModel("车辆展示");
                    list.add(titleModel);

                    SellCarItemPhotoGridlayoutViewHolder.SellCarItemPhotoGridlayoutModel  gridModel = SellCarItemPhotoGridlayoutViewHolder.SellCarItemPhotoGridlayoutModel.parserModel(data, thisActivity());
                    // As with the information grid, the photo grid is parsed from data;
                    // carImageModels only gates the section.
                    list.add(gridModel);

                    list.add(new CutLineModel());
                }

                // 分组分隔符
                list.add(new GroupSplitModel());

                callback.onSuccess(list);
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
                // The base failure handling runs, then the page's callback is told that loading
                // failed.
                callback.onFailure();
            }
        });
    }

    /**
     * Pairs each section model class with its view holder and layout. CutLineModel and
     * GroupSplitModel are not added here, and the set is then passed on to super.mapViewHolder.
     */
    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        // 车辆详情列表项
        set.add(new ViewHolderMapItem(SellCarItemDetailModel.class, SellCarItemDetailViewHolder.class, R.layout.view_sell_cars_item));
        // 车辆标题栏目: 车辆信息，车辆展示等
        set.add(new ViewHolderMapItem(SellCarItemTitleViewHolder.SellCarItemTitleModel.class, SellCarItemTitleViewHolder.class, R.layout.view_sell_cars_item_title));
        // 车辆详细信息列表项
        set.add(new ViewHolderMapItem(SellCarItemInformationGridlayoutViewHolder.SellCarItemInformationGridlayoutModel.class, SellCarItemInformationGridlayoutViewHolder.class, R.layout.view_sell_cars_item_information_gridlayout));
        // 车辆展示列表项
        set.add(new ViewHolderMapItem(SellCarItemPhotoGridlayoutViewHolder.SellCarItemPhotoGridlayoutModel.class, SellCarItemPhotoGridlayoutViewHolder.class, R.layout.view_sell_cars_item_photo_gridlayout));

        return super.mapViewHolder(set);
    }
}
