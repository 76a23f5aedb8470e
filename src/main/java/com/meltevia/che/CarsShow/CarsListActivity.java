/*
 * Car list page opened with a title and a filter name. onCreate reads both through EasyParams.
 * loadData fetches the cars for the named FilterManager and puts a separator model after each car,
 * and AuctionCarItemViewHolder renders the cars. Each loaded list is registered with
 * SocketIOHandler. The countdown message ticks that handler, then either reloads when
 * CarsShowFragment reports an item to remove or only redraws the shown times. onDestroy
 * unregisters the handler.
 */
package com.meltevia.che.CarsShow;

import android.os.Bundle;
import android.os.Message;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyParams;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder;
import com.meltevia.che.MainMenu.CarsShowFragment;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 车辆列表（"猜你喜欢"、"定制"的全部车辆）：打开时给标题和 FilterManager 的名字，按它请求 CarsShow/CarsList_v204；
 * 每秒走一次倒计时，有车辆结束时重新加载
 */
@EasyOpenAnn(activityTitle = "车辆列表", paramsKey = {"ViewTitle", "filter_name"})
public class CarsListActivity extends DetailPageActivity {

    private EasyParams mEasyParams;
    // Owned by this activity and released by unRegister in onDestroy.
    private final SocketIOHandler mSocketIOHandler = new SocketIOHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parsed before super.onCreate, so mEasyParams is set before any base-class callback such
        // as loadData reads it.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        FilterManager filterManager = FilterManager.getInstance(mEasyParams.getString("filter_name"));
        HttpClient.post(HttpParamsUtil.carsShowCarsList(filterManager, false), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                List<AuctionCarItemViewHolder.CarsShowCarModel> cars = HttpResult.jsonArray2List(
                        AuctionCarItemViewHolder.CarsShowCarModel.class, result.getDataAsJSONObject().optJSONArray("list"));
                List<Object> list = new ArrayList<>();
                // Each car is followed by one separator: inner lines between cars and a full
                // CutLineModel after the last. For example, 3 cars give car, inner, car, inner,
                // car, cut (6 items), and no cars give an empty list.
                for (int i = 0; i < cars.size(); i++) {
                    list.add(cars.get(i));
                    list.add(i < cars.size() - 1 ? new InnerCutLineModel() : new CutLineModel());
                }
                callback.onSuccess(list);
                // Registered after the adapter receives the list, so countdown ticks act on the
                // same models being shown.
                mSocketIOHandler.registerList(list);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {
                super.onFailure(errorType, httpResult);
                callback.onFailure();
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(AuctionCarItemViewHolder.CarsShowCarModel.class,
                AuctionCarItemViewHolder.class, R.layout.page_detail_auction_car_item_layout));
        return super.mapViewHolder(mapSet);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == Constants.HANDLER.WHAT_CAR_COUNT_DOWN) {
            mSocketIOHandler.countDown();
            // needToRemoveData checks the adapter's current list. When it returns true,
            // startRefresh reloads from the server; otherwise only the time views inside the
            // RecyclerView are updated, with no full reload.
            if (CarsShowFragment.needToRemoveData(getAdapter().getDataList())) {
                startRefresh();
            } else {
                CarsShowFragment.onlyUpdateTime(findViewById(R.id.recycler_view));
            }
            // true marks the countdown message as handled. Any other message returns false.
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class tears the page down.
        mSocketIOHandler.unRegister();
        super.onDestroy();
    }
}
