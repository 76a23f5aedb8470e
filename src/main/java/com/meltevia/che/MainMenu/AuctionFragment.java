/*
 * Drives the auction list page. The tab views choose which FilterManager filter set mCurType
 * points at, the city popup writes the same city into both tab filters, and loadData posts the
 * current filter and stores the parsed cars in mDataList. After each load the rows go to the
 * adapter and to SocketIOHandler, whose per-second message comes back to handleMessage. That
 * method lowers every remaining time, then either rebuilds the rows through the stored load
 * callback when CarsShowFragment.needToRemoveData reports it, or only redraws the time texts, and
 * finally re-registers the adapter's rows. Switching tabs or destroying the fragment unregisters
 * the handler, which stops the ticks and the socket.
 */
package com.meltevia.che.MainMenu;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.HandlerAble;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.ChipItemName;
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.CarsShow.FilterManager;
import com.meltevia.che.CarsShow.RadioListPopupWindow;
import com.meltevia.che.CarsShow.SocketIOHandler;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 竞价：未出价 / 已出价两个列表（AuctionCenter/List_v204），按业务城市筛选（碎片配置 car_filter_location），
 * 车辆行与参拍相同，每秒倒计时，结束的车辆移出列表
 */
public class AuctionFragment extends DetailPageFragment implements HandlerAble {

    /**
     * Starts on the no-bid tab; the same value serves as the FilterManager key and as the tab
     * view's tag.
     */
    private String mCurType = FilterManager.AUCTION_NO_BID;
    private String mBusinessCityName;
    /**
     * Built with this fragment as its HandlerAble, so its tick and push messages arrive in
     * handleMessage below.
     */
    private final SocketIOHandler mSocketIOHandler = new SocketIOHandler(this);
    /**
     * Holds the cars from the last load; createDataList removes ended cars from it in place, so it
     * shrinks between loads.
     */
    private final List<AuctionCarItemViewHolder.CarsShowCarModel> mDataList = new ArrayList<>();
    /**
     * Saved by loadData before registerList is first called, so it is already set when ticks
     * arrive and handleMessage can hand over a rebuilt list outside a load.
     */
    private OnLoadDataCallback mLoadDataCallback;
    private TextView mLocationNameView;
    private ViewGroup mNoBidView;
    private ViewGroup mBidView;

    public static AuctionFragment newInstance() {
        return new AuctionFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setActivityTitle("竞价");
        // 业务城市默认为登录账号的业务城市，其代码取自碎片配置 car_filter_location
        LoginModel loginModel = LoginModel.load();
        // Without a logged-in account or a business city, this block never touches the filters.
        if (loginModel != null && !TextUtils.isEmpty(loginModel.getBusinessCity())) {
            JSONObject chip = ParserUtil.getAsJSONObject(ChipConfigAction.getInstance().getChipInfoByName(ChipItemName.CAR_FILTER_LOCATION));
            JSONArray cities = chip == null ? null : chip.optJSONArray("list");
            for (int i = 0; cities != null && i < cities.length(); i++) {
                JSONObject city = cities.optJSONObject(i);
                // Matched by display name against the config list; the loop does not stop at a
                // match, so if two entries share a name the last one wins.
                if (city != null && loginModel.getBusinessCity().equals(city.optString("name"))) {
                    setBusinessCity(city.optString("name"), city.optString("value"));
                }
            }
        }
        mLocationNameView = (TextView) findViewById(R.id.tv_location_name);
        showBusinessCity();
        mLocationNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioListPopupWindow window = RadioListPopupWindow.createLocationPopupWindow(getActivity(),
                        FilterManager.getInstance(mCurType).getBusinessCityValue());
                window.setItemClickListener(new RadioListPopupWindow.OnItemClickedListener() {
                    @Override
                    public void onClick(String name, String value) {
                        setBusinessCity(name, value);
                        showBusinessCity();
                        startRefresh();
                    }
                });
                window.showAsDropDown(findViewById(R.id.view_title_line), 0, 0);
            }
        });

        mNoBidView = (ViewGroup) findViewById(R.id.ll_no_bid);
        mNoBidView.setTag(FilterManager.AUCTION_NO_BID);
        mBidView = (ViewGroup) findViewById(R.id.ll_bid);
        mBidView.setTag(FilterManager.AUCTION_BID);
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab already shown does nothing. Otherwise the rows are cleared at
                // once and the handler is stopped, so no tick counts down or redraws the old tab's
                // cars during the reload.
                if (!v.getTag().equals(mCurType)) {
                    mCurType = v.getTag().toString();
                    setTabStyle();
                    getAdapter().clearDataList();
                    getAdapter().notifyDataSetChanged();
                    mSocketIOHandler.unRegister();
                    startRefresh();
                }
            }
        };
        mNoBidView.setOnClickListener(tabClickListener);
        mBidView.setOnClickListener(tabClickListener);
        setTabStyle();
        super.onViewCreated(view, savedInstanceState);
    }

    private void setBusinessCity(String name, String value) {
        mBusinessCityName = name;
        // Written to both tab filters, so switching tabs keeps the chosen city.
        FilterManager.getInstance(FilterManager.AUCTION_NO_BID).setBusinessCity(name, value);
        FilterManager.getInstance(FilterManager.AUCTION_BID).setBusinessCity(name, value);
    }

    private void showBusinessCity() {
        String value = FilterManager.getInstance(mCurType).getBusinessCityValue();
        // An empty code means no city filter and is shown as 全部城市; mBusinessCityName is shown only
        // when a code is set.
        mLocationNameView.setText(TextUtils.isEmpty(value) ? "全部城市" : mBusinessCityName);
    }

    private void setTabStyle() {
        for (ViewGroup tab : new ViewGroup[]{mNoBidView, mBidView}) {
            boolean selected = tab.getTag().equals(mCurType);
            ((TextView) tab.getChildAt(0)).setTextColor(ResourceUtils.getColor(selected ? R.color.black : R.color.gray));
            // The first child of each tab is its label and the second its underline; INVISIBLE
            // rather than GONE keeps the underline's space reserved.
            tab.getChildAt(1).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // Skips the refresh until the fragment's view exists.
        if (getView() != null) {
            startRefresh();
        }
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        mLoadDataCallback = callback;
        HttpClient.post(HttpParamsUtil.auctionList(FilterManager.getInstance(mCurType)), new HttpCommonCallbackListener(getActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // Replaced rather than appended, because each load returns the full list.
                mDataList.clear();
                mDataList.addAll(HttpResult.jsonArray2List(AuctionCarItemViewHolder.CarsShowCarModel.class,
                        result.getDataAsJSONObject().optJSONArray("list")));
                List<Object> list = createDataList();
                callback.onSuccess(list);
                // Registered with the rows just handed to the adapter, which starts the one-second
                // ticks and the socket.
                mSocketIOHandler.registerList(list);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {
                super.onFailure(errorType, httpResult);
                callback.onFailure();
            }
        });
    }

    /**
     * 去掉已结束的车辆，车辆间为内分割线，最后为整条分割线
     */
    private List<Object> createDataList() {
        // Walks backwards so that remove(i) does not shift elements not yet checked; for example
        // with [A ended, B, C ended], i = 2 removes C, i = 1 keeps B and i = 0 removes A, leaving
        // [B].
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            if (mDataList.get(i).carEnd()) {
                mDataList.remove(i);
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            list.add(mDataList.get(i));
            // Example: two cars give [car1, inner line, car2, full line], and no cars give an
            // empty list.
            list.add(i < mDataList.size() - 1 ? new InnerCutLineModel() : new CutLineModel());
        }
        return list;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(AuctionCarItemViewHolder.CarsShowCarModel.class,
                AuctionCarItemViewHolder.class, R.layout.page_detail_auction_car_item_layout));
        return super.mapViewHolder(mapSet);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any other message, including WHAT_NEW_CAR_SHOW, returns false and is left unhandled
        // here.
        if (msg.what != Constants.HANDLER.WHAT_CAR_COUNT_DOWN) {
            return false;
        }
        // The times go down before the check, so a car that reaches 0 in this second is removed in
        // this same tick.
        mSocketIOHandler.countDown();
        if (CarsShowFragment.needToRemoveData(getAdapter().getDataList())) {
            // Rebuilds through the saved load callback, and createDataList also drops the ended
            // cars from mDataList.
            mLoadDataCallback.onSuccess(createDataList());
        } else {
            CarsShowFragment.onlyUpdateTime(getRecyclerView());
        }
        // Re-registering with the adapter's current rows keeps the countdown set matched to what
        // is shown after a rebuild, and it also queues the next second's tick.
        mSocketIOHandler.registerList(getAdapter().getDataList());
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_auction;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks and closes the socket; otherwise the main-looper handler would keep
        // calling back into a destroyed fragment every second.
        mSocketIOHandler.unRegister();
    }
}
