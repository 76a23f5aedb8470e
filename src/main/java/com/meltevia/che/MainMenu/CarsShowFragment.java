/*
 * Shows a car-auction list screen with three tabs: local cars, other cars and custom cars. Tab
 * clicks, sort and filter choices, and a returned filter result trigger a refresh through
 * startRefresh, while loadData receives the page callback and posts the request for the current
 * tab. The response fills mDataList, or mCustomList and mRecommendList, and createDataList or
 * createCustomDataList turns those models into rows with separator models between them. Each built
 * row list goes to the saved mLoadDataCallback, or straight into the adapter, and is then passed
 * to mSocketIOHandler. Handler messages drive a countdown that drops ended cars, and a popup that
 * announces new cars. Scroll tracking shows or hides a floating bar with the car count.
 */
package com.meltevia.che.MainMenu;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.HandlerAble;
import com.solvero.appbase.util.common.LogUtil;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.system.Log;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.easy_open.EasyResult;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.CarsShow.CarsListActivity;
import com.meltevia.che.CarsShow.FilterActivity;
import com.meltevia.che.CarsShow.FilterManager;
import com.meltevia.che.CarsShow.RadioListPopupWindow;
import com.meltevia.che.CarsShow.SocketIOHandler;
import com.meltevia.che.CarsShow.TipPopupWindow;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder;
import com.meltevia.che.CarsShow.item_ui.GuideCustomViewHolder;
import com.meltevia.che.CarsShow.item_ui.ModuleTitleViewHolder;
import com.meltevia.che.MainMenu.item_ui.CarsCountSuspendViewHolder;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class CarsShowFragment extends DetailPageFragment implements HandlerAble {

    private View mTitleLine;
    private LinearLayout mFilterContainer;
    private ImageView mFilterView;
    private ImageView mSortView;
    /**
     * Request code returned by EasyOpenUtil.open when the filter screen is opened; onResume only
     * acts on a filter result carrying this same code.
     */
    private int mFilterRequestCode;

    /**
     * Stores the chosen sort in the FilterManager for the current tab, then sets mNoClearFilter so
     * the next loadData keeps that choice instead of clearing the filter state.
     */
    private RadioListPopupWindow.OnItemClickedListener mSortItemClickListener
            = new RadioListPopupWindow.OnItemClickedListener() {
        @Override
        public void onClick(String rule, String sortValue) {
            FilterManager.getInstance(mCurCarListType).setSortRule(rule, sortValue);
            mNoClearFilter = true;
            CarsShowFragment.this.startRefresh();
        }
    };

    private TextView mLocationNameView;
    private TextView mOtherNameView;
    private TextView mCustomNameView;

    private ViewGroup mCatLocationContainer;
    private ViewGroup mCatOtherContainer;
    private ViewGroup mCatCustomContainer;
    private String mCurCarListType;//"cars_show_location", "cars_show_other","cars_show_custom"
    private boolean mHasCustom;// 是否有定制车源
    /**
     * One-shot flag: when it is true, the next non-custom loadData skips
     * FilterManager.clearInstance and resets the flag, so only a sort or filter change keeps its
     * rules.
     */
    private boolean mNoClearFilter;
    /**
     * Each tab container carries its type string as its tag. Clicking the tab that is already
     * current does nothing. Otherwise the old rows are cleared and mSocketIOHandler is
     * unregistered before the switch, so stale rows are not shown while the new tab loads.
     */
    private View.OnClickListener mCatTableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String type = v.getTag().toString();
            if (!type.equals(mCurCarListType)) {
                getAdapter().clearDataList();
                getAdapter().notifyDataSetChanged();
                mSocketIOHandler.unRegister();
                // setCatLabelStyle also updates mCurCarListType, which must change before
                // startRefresh so the load uses the new tab.
                setCatLabelStyle(type);
                CarsShowFragment.this.startRefresh();
            }
        }
    };


    private SocketIOHandler mSocketIOHandler = new SocketIOHandler(this);
    /**
     * Models from the custom-cars summary: mCustomList holds the "speciallist" cars and
     * mRecommendList the "recommendlist" cars. mDataList holds the cars of the local and other
     * tabs. createDataList and createCustomDataList remove ended cars from these lists in place.
     */
    private final List<Object> mCustomList = new ArrayList<>();
    private final List<Object> mRecommendList = new ArrayList<>();
    private final List<Object> mDataList = new ArrayList<>();
    private LinearLayout mSuspendLayout;
    private TextView mSuspendView;
    /**
     * Holds the dy of the previous onScrolled call, not a position; it is compared with the
     * current dy to detect two scrolls in a row in the same direction.
     */
    private int mOldY;
    /**
     * 滚动的距离超过此suspendView的高度,就显示suspendView
     */
    private int mSuspendViewHeight = DimenUtils.dp2px(40.0F);
    /**
     * Counts consecutive same-direction scroll callbacks past the threshold; more than 4 hides the
     * floating bar (mHiddenCount) or shows it (mShowCount).
     */
    private int mHiddenCount;
    private int mShowCount;
    /**
     * Set once the views exist, so onFragmentShow does not refresh before onViewCreated has run.
     */
    private boolean mViewCreated;

    public CarsShowFragment() {
    }

    public static CarsShowFragment newInstance() {
        return new CarsShowFragment();
    }

    /**
     * 得到当前城市名
     */
    private String getLocationName() {
        LoginModel loginModel = LoginModel.load();
        if (loginModel != null && !TextUtils.isEmpty(loginModel.getBusinessCity())) {
            return loginModel.getOnArea();
        }
        return "上海";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The title line is the anchor under which the sort popup drops down.
        mTitleLine = findViewById(R.id.view_title_line);
        mSortView = (ImageView) findViewById(R.id.iv_sort);
        mSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sortRule = FilterManager.getInstance(mCurCarListType).getSortRuleValue();
                // The popup is built with the current tab's sort value so that option shows as
                // selected.
                RadioListPopupWindow popupWindow = RadioListPopupWindow.createSortMethodPopupWindow(getActivity(), sortRule);
                popupWindow.showAsDropDown(mTitleLine, 0, 0);
                popupWindow.setItemClickListener(mSortItemClickListener);
            }
        });

        mLocationNameView = (TextView) findViewById(R.id.tv_location_name);
        mLocationNameView.setText(getLocationName());

        mOtherNameView = (TextView) findViewById(R.id.tv_other_cars);
        mCustomNameView = (TextView) findViewById(R.id.tv_custom_cars);

        mFilterContainer = (LinearLayout) findViewById(R.id.ll_filter_container);
        mFilterView = (ImageView) findViewById(R.id.iv_filter);
        mFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter screen with the current tab's FilterManager name and keeps the
                // returned code for the check in onResume.
                mFilterRequestCode = EasyOpenUtil
                        .open(getActivity(), FilterActivity.class, FilterManager.getInstance(mCurCarListType)
                                .getName());
            }
        });

        mCatLocationContainer = (ViewGroup) findViewById(R.id.ll_cat_location);
        mCatLocationContainer.setOnClickListener(mCatTableClickListener);
        mCatLocationContainer.setTag("cars_show_location");

        mCatOtherContainer = (ViewGroup) findViewById(R.id.ll_cat_other);
        mCatOtherContainer.setOnClickListener(mCatTableClickListener);
        mCatOtherContainer.setTag("cars_show_other");

        mCatCustomContainer = (ViewGroup) findViewById(R.id.ll_cat_custom);
        mCatCustomContainer.setOnClickListener(mCatTableClickListener);
        mCatCustomContainer.setTag("cars_show_custom");

        // Starts on the local tab; this also sets mCurCarListType, which the click handlers,
        // onResume and loadData call equals on, so it must be set before super.onViewCreated.
        setCatLabelStyle("cars_show_location");

        super.onViewCreated(view, savedInstanceState);

        // The suspend views are looked up after the base setup, and mViewCreated is set first.
        mViewCreated = true;
        mSuspendView = (TextView) findViewById(R.id.tv_suspend);
        mSuspendLayout = (LinearLayout) findViewById(R.id.suspend_layout);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        mapSet.add(new ViewHolderMapItem(AuctionCarItemViewHolder.CarsShowCarModel.class,
                AuctionCarItemViewHolder.class, R.layout.page_detail_auction_car_item_layout));

        mapSet.add(new ViewHolderMapItem(ModuleTitleViewHolder.ModuleTitleModel.class,
                ModuleTitleViewHolder.class, R.layout.page_detail_module_title_layout));

        mapSet.add(new ViewHolderMapItem(GuideCustomViewHolder.GuideCustomModel.class,
                GuideCustomViewHolder.class, R.layout.page_detail_guide_custom_layout)
        );

        mapSet.add(new ViewHolderMapItem(CarsCountSuspendViewHolder.CarsCountModel.class,
                CarsCountSuspendViewHolder.class, R.layout.cars_number_suspent_layout)
        );


        return super.mapViewHolder(mapSet);
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();

        // Reloads the list each time the fragment becomes visible, but only after its views have
        // been created.
        if (mViewCreated) {
            startRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        {// 筛选
            // A filter result is used only when it is OK and answers the request this fragment
            // made. mNoClearFilter makes the refresh keep the chosen filters.
            EasyResult easyResult = EasyOpenUtil.getAndClearResult(FilterActivity.class);
            if (easyResult != null && easyResult.isOk()) {
                if (easyResult.isRequest(mFilterRequestCode)) {
                    mNoClearFilter = true;
                    startRefresh();
                }
            }
        }

        {// 出价后移除已参拍车辆
            // The car report screen returns a map; its "tenderedCarShowID" entry is the car just
            // bid on, which is removed from the shown lists.
            EasyResult easyResult = EasyOpenUtil.getAndClearResult("CarsShow/CarReport.js");
            if (easyResult != null && easyResult.getResultData() != null && easyResult.getResultData() instanceof HashMap) {
                HashMap<String, Object> map = (HashMap) easyResult.getResultData();
                Object reportCarId = map.get("tenderedCarShowID");
                if (reportCarId != null) {
                    String carid = String.valueOf(reportCarId);
                    LogUtil.i("参拍车辆id " + carid);

                    if (mCurCarListType.equals("cars_show_custom")) {

                        // Only the first car whose id matches, ignoring case, is removed; breaking
                        // right after remove also avoids walking shifted indices.
                        for (int i = 0; i < mCustomList.size(); i++) {
                            Object o = mCustomList.get(i);

                            if (o instanceof AuctionCarItemViewHolder.CarsShowCarModel) {
                                AuctionCarItemViewHolder.CarsShowCarModel carModel = (AuctionCarItemViewHolder.CarsShowCarModel) o;
                                if (carModel.id != null && carModel.id.equalsIgnoreCase(carid)) {
                                    mCustomList.remove(i);
                                    break;
                                }
                            }
                        }

                        for (int i = 0; i < mRecommendList.size(); i++) {
                            Object o = mRecommendList.get(i);

                            if (o instanceof AuctionCarItemViewHolder.CarsShowCarModel) {
                                AuctionCarItemViewHolder.CarsShowCarModel carModel = (AuctionCarItemViewHolder.CarsShowCarModel) o;
                                if (carModel.id != null && carModel.id.equalsIgnoreCase(carid)) {
                                    mRecommendList.remove(i);
                                    break;
                                }
                            }
                        }


                        // The rebuilt rows go through the saved page callback when one exists;
                        // otherwise they are written straight into the adapter.
                        List<Object> list = createCustomDataList();
                        if (mLoadDataCallback != null) {
                            mLoadDataCallback.onSuccess(list);
                        } else {
                            getAdapter().clearDataList();
                            getAdapter().addDataList(list);
                            getAdapter().notifyDataSetChanged();
                        }

                        mSocketIOHandler.registerList(list);
                    } else {
                        for (int i = 0; i < mDataList.size(); i++) {
                            Object o = mDataList.get(i);

                            if (o instanceof AuctionCarItemViewHolder.CarsShowCarModel) {
                                AuctionCarItemViewHolder.CarsShowCarModel carModel = (AuctionCarItemViewHolder.CarsShowCarModel) o;
                                if (carModel.id != null && carModel.id.equalsIgnoreCase(carid)) {
                                    mDataList.remove(i);
                                    break;
                                }
                            }
                        }


                        // createDataList already puts the count row first when cars remain; rows
                        // are delivered before being passed to mSocketIOHandler.
                        List<Object> list = createDataList();
                        if (mLoadDataCallback != null) {
                            mLoadDataCallback.onSuccess(list);
                        } else {
                            getAdapter().clearDataList();
                            getAdapter().addDataList(list);
                            getAdapter().notifyDataSetChanged();
                        }

                        if (mDataList.size() > 0) {
                            list.add(0, getCarsNumberModel());
                        }
                        mSocketIOHandler.registerList(list);

                    }


                }
            } else {
                // With no bid result, the local and other tabs still rebuild their rows on resume,
                // so cars whose auction ended while away are dropped. This only happens when data
                // was loaded.
                if (!mCurCarListType.equals("cars_show_custom")) {
                    if (mDataList.size() > 0) {
                        List<Object> list = createDataList();
                        if (mLoadDataCallback != null) {
                            mLoadDataCallback.onSuccess(list);
                        } else {
                            getAdapter().clearDataList();
                            getAdapter().addDataList(list);
                            getAdapter().notifyDataSetChanged();
                        }

                        list.add(0, getCarsNumberModel());
                        mSocketIOHandler.registerList(list);
                    }
                }
            }

        }
    }

    /**
     * Latest callback passed to loadData. onResume and handleMessage reuse it to push rebuilt
     * lists after the load itself has finished.
     */
    private OnLoadDataCallback mLoadDataCallback;

    @Override
    public void loadData(final OnLoadDataCallback loadDataCallback) {
        mLoadDataCallback = loadDataCallback;
        // A new-car tip still on screen is dismissed, since the reload already brings in the new
        // cars.
        if (mTipPopupWindow != null) {
            if (mTipPopupWindow.isShowing()) {
                mTipPopupWindow.dismiss();
            }
        }

        if (mCurCarListType.equals("cars_show_custom")) {
            // The custom tab fetches a summary. "normalcustome" decides whether the custom section
            // or the guide row is built, and both car arrays replace the previous lists.
            HttpClient.post(HttpParamsUtil.carsShowCustomCarsSummary(), new HttpCommonCallbackListener(getActivity()) {
                @Override
                public void onSuccess(HttpResult result) {
                    JSONObject dataObj = result.getDataAsJSONObject();

                    mHasCustom = ParserUtil.getBoolean(dataObj, "normalcustome");
                    mCustomList.clear();
                    mCustomList.addAll(AuctionCarItemViewHolder.CarsShowCarModel
                            .parserList(ParserUtil.getJSONArray(dataObj, "speciallist")));

                    mRecommendList.clear();
                    mRecommendList.addAll(AuctionCarItemViewHolder.CarsShowCarModel
                            .parserList(ParserUtil.getJSONArray(dataObj, "recommendlist")));


                    List<Object> customDataList = createCustomDataList();
                    // Rows are delivered to the page and then passed to mSocketIOHandler, and the
                    // list is scrolled back to the top.
                    mLoadDataCallback.onSuccess(customDataList);
                    mSocketIOHandler.registerList(customDataList);
                    backTop();
                }

                @Override
                public void onFailure(ErrorType errorType, HttpResult httpResult) {
                    // The base listener handles the error first, then the page callback is told
                    // the load failed.
                    super.onFailure(errorType, httpResult);
                    mLoadDataCallback.onFailure();
                }
            });
        } else {
            if (!mNoClearFilter) {
                // A plain refresh, such as a tab switch or pull-down, resets the filters of this
                // tab. A refresh after a sort or filter change consumes mNoClearFilter once and
                // keeps them.
                FilterManager.clearInstance(mCurCarListType);
            } else {
                mNoClearFilter = false;
            }
            HttpClient.post(HttpParamsUtil.carsShowCarsList(FilterManager.getInstance(mCurCarListType), false),
                    new HttpCommonCallbackListener(getActivity()) {
                        @Override
                        public void onSuccess(HttpResult result) {
                            // The old cars are replaced by the "list" array of the response,
                            // parsed into car models.
                            mDataList.clear();
                            List<AuctionCarItemViewHolder.CarsShowCarModel> models
                                    = HttpResult.jsonArray2List(AuctionCarItemViewHolder.CarsShowCarModel.class,
                                    result.getDataAsJSONObject().optJSONArray("list"));
                            mDataList.addAll(models);

                            List<Object> dataList = createDataList();
                            mLoadDataCallback.onSuccess(dataList);
                            mSocketIOHandler.registerList(dataList);
                            backTop();
                        }

                        @Override
                        public void onFailure(ErrorType errorType, HttpResult httpResult) {
                            super.onFailure(errorType, httpResult);
                            mLoadDataCallback.onFailure();
                        }
                    });
        }
    }


    /**
     * Builds the custom tab rows. With no custom cars the rows are the guide, a cut line and a
     * group split. Otherwise the rows are a title row tagged "cars_show_custom_all", a cut line,
     * then the cars. For 3 cars that gives title, cut, c1, inner, c2, inner, c3, cut, split: 9
     * rows.
     */
    private List<Object> createCustomDataList() {
        List<Object> list = new ArrayList<>();


        if (!mHasCustom) {
            list.add(new GuideCustomViewHolder.GuideCustomModel());

            list.add(new CutLineModel());
        } else {
            list.add(new ModuleTitleViewHolder.ModuleTitleModel("定制", "更多", "cars_show_custom_all"));
            list.add(new CutLineModel());


            //以防万一
            for (int i = mCustomList.size() - 1; i >= 0; i--) {
                Object o = mCustomList.get(i);
                if (o instanceof AuctionCarItemViewHolder.CarsShowCarModel) {
                    if (((AuctionCarItemViewHolder.CarsShowCarModel) o).carEnd()) {
                        mCustomList.remove(i);
                    }
                }
            }

            if (!mCustomList.isEmpty()) {
                for (int i = 0; i < mCustomList.size(); i++) {
                    list.add(mCustomList.get(i));

                    // Inner cut lines sit between cars; the last car gets a full cut line instead.
                    if (i != mCustomList.size() - 1) {
                        list.add(new InnerCutLineModel());
                    } else {
                        list.add(new CutLineModel());
                    }
                }
            }
        }

        list.add(new GroupSplitModel());

        return list;
    }

    /**
     * Builds the rows of the local and other tabs: ended cars are removed from mDataList, then
     * cars are separated by inner cut lines with a cut line after the last. A count row goes in
     * front when any car is left. For 2 cars that gives count, c1, inner, c2, cut: 5 rows; an
     * empty list gives no rows.
     */
    private List<Object> createDataList() {
        List<Object> list = new ArrayList<>();

        for (int i = mDataList.size() - 1; i >= 0; i--) {
            Object o = mDataList.get(i);
            if (o instanceof AuctionCarItemViewHolder.CarsShowCarModel) {
                if (((AuctionCarItemViewHolder.CarsShowCarModel) o).carEnd()) {
                    mDataList.remove(i);
                }
            }
        }

        for (int i = 0; i < mDataList.size(); i++) {
            // The cast assumes mDataList holds only car models, which loadData guarantees by
            // filling it from parsed car models.
            list.add((AuctionCarItemViewHolder.CarsShowCarModel) mDataList.get(i));
            if (i != mDataList.size() - 1) {
                list.add(new InnerCutLineModel());
            } else {
                list.add(new CutLineModel());
            }
        }

        if (mDataList.size() > 0) {// 在头部添加
            CarsCountSuspendViewHolder.CarsCountModel numberModel = getCarsNumberModel();
            // The floating bar shows the same counts as the count row in the list.
            setSuspendViewContent(numberModel);

            list.add(0, numberModel);
        }


        return list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object data) {
        // Only module title rows get a link listener; every other row is bound by the base class.
        if (holder instanceof ModuleTitleViewHolder && data instanceof ModuleTitleViewHolder.ModuleTitleModel) {
            ModuleTitleViewHolder moduleTitleViewHolder = (ModuleTitleViewHolder) holder;
            final ModuleTitleViewHolder.ModuleTitleModel moduleTitleModel = (ModuleTitleViewHolder.ModuleTitleModel) data;
            moduleTitleViewHolder.getLinkView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = null;
                    // 根据tag判断
                    switch (moduleTitleModel.getTag()) {
                        case "cars_show_may_love_all":
                            title = "猜你喜欢";
                            break;
                        case "cars_show_custom_all":
                            title = "定制";
                            break;
                    }

                    if (!TextUtils.isEmpty(title)) {
                        EasyOpenUtil.open(getActivity(), CarsListActivity.class, title, moduleTitleModel.getTag());
                    }


                }
            });
        } else {
            super.onBindViewHolder(holder, position, data);
        }
    }


    /**
     * Records the tab as current, resets all three tab labels, then highlights the matching one.
     * The filter bar is hidden only for the custom tab. An unknown type leaves every label
     * inactive and the filter bar visible.
     */
    private void setCatLabelStyle(String type) {
        mCurCarListType = type;
        setCatLabelChildStyle(mCatLocationContainer, false);
        setCatLabelChildStyle(mCatOtherContainer, false);
        setCatLabelChildStyle(mCatCustomContainer, false);
        mFilterContainer.setVisibility(View.VISIBLE);

        switch (type) {
            case "cars_show_location":
                setCatLabelChildStyle(mCatLocationContainer, true);
                break;
            case "cars_show_other":
                setCatLabelChildStyle(mCatOtherContainer, true);
                break;
            case "cars_show_custom":
                setCatLabelChildStyle(mCatCustomContainer, true);
                mFilterContainer.setVisibility(View.GONE);
                break;
        }

    }


    /**
     * Expects the tab's first child to be its TextView title and its second child the underline.
     * INVISIBLE keeps the underline's space, so the tab height does not change when switching.
     */
    private void setCatLabelChildStyle(ViewGroup viewGroup, boolean show) {
        viewGroup.setActivated(show);
        TextView titleView = (TextView) viewGroup.getChildAt(0);
        View lineView = viewGroup.getChildAt(1);

        //noinspection deprecation
        titleView.setTextColor(ResourceUtils.getColor(show ? R.color.black : R.color.gray));
        lineView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private TipPopupWindow mTipPopupWindow;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case Constants.HANDLER.WHAT_CAR_COUNT_DOWN:
                // On each countdown tick, when any car in the adapter has ended, the rows are
                // rebuilt, which drops ended cars, and delivered again. Otherwise only the visible
                // car rows have their time redrawn. The resulting list is passed to
                // mSocketIOHandler in both cases.
                mSocketIOHandler.countDown();
                List<Object> dataList = this.getAdapter().getDataList();
                if (needToRemoveData(dataList)) {
                    if (mCurCarListType.equals("cars_show_custom")) {
                        dataList = createCustomDataList();
                    } else {
                        dataList = createDataList();
                    }

                    if (mLoadDataCallback != null) {
                        mLoadDataCallback.onSuccess(dataList);
                    } else {
                        this.getAdapter().clearDataList();
                        this.getAdapter().addDataList(dataList);
                        this.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    onlyUpdateTime(getRecyclerView());
                }

                mSocketIOHandler.registerList(dataList);

                return true;
            case Constants.HANDLER.WHAT_NEW_CAR_SHOW:
                // A new-car event carries a JSONObject whose title and content fill the tip popup.
                JSONObject object = (JSONObject) msg.obj;

                String eventtype = ParserUtil.getString(object, "eventtype");
                String title = ParserUtil.getString(object, "msgtitle");
                String content = ParserUtil.getString(object, "msgcontent");


                // The popup is created once and reused; tapping it refreshes the list.
                if (mTipPopupWindow == null) {
                    mTipPopupWindow = new TipPopupWindow(getContext());
                    mTipPopupWindow.setClickListener(new TipPopupWindow.OnClickedListener() {
                        @Override
                        public void onClick(String title, String content) {
                            CarsShowFragment.this.startRefresh();
                        }
                    });
                }
                mTipPopupWindow.init(title, content);
                // Anchored at the bottom centre of the refresh layout, raised by the tab bar
                // height plus one vertical margin so it sits above the tabs.
                mTipPopupWindow.showAtLocation(findViewById(R.id.swipe_refresh_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DimenUtils.getDimension(R.dimen.tab_height) + DimenUtils.getDimension(R.dimen.vertical_margin));

                return true;
            default:
                // Returns false for any other message so it is not marked as handled.
                return false;
        }
    }


    /**
     * Returns true as soon as any car row reports carEnd(). An empty list, or one with no car
     * rows, gives false.
     */
    public static boolean needToRemoveData(List<Object> list) {
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof AuctionCarItemViewHolder.BaseCarItemModel) {
                AuctionCarItemViewHolder.BaseCarItemModel carModel = (AuctionCarItemViewHolder.BaseCarItemModel) o;
                if (carModel.carEnd()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Redraws only the time of car rows on screen, with no rebind or data change. The cast
     * requires the RecyclerView to use a LinearLayoutManager.
     */
    public static void onlyUpdateTime(RecyclerView view) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        for (int i = firstPosition; i <= lastPosition; i++) {
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView != null) {//一般不会为空
                RecyclerView.ViewHolder viewHolder = view.getChildViewHolder(itemView);
                // Rows such as cut lines or titles have other holder types and are skipped.
                if (viewHolder != null && viewHolder instanceof AuctionCarItemViewHolder) {
                    AuctionCarItemViewHolder carViewHolder = (AuctionCarItemViewHolder) viewHolder;
                    carViewHolder.updateTime();
                }
            }
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cars_show;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters mSocketIOHandler when the fragment is destroyed.
        mSocketIOHandler.unRegister();
    }

    @Override
    protected void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        int firstPosition = getLinearLayoutManager().findFirstVisibleItemPosition();//获取可见数据列表的第一个
        View itemView = getLinearLayoutManager().findViewByPosition(firstPosition);//根据第一个position获取对应的itemView
        if (itemView != null) {
            // Treats every row as having the first visible row's height: with first position 3,
            // height 100 px and top -20 px this gives 3*100+20 = 320 px.
            int scrollHeight = firstPosition * itemView.getHeight() - itemView.getTop();//滚动的距离,注意：itemView.getTop()是该item顶部到RecyclerView的距离
            Log.m.i("scrollHeight :" + scrollHeight + ",  dy:" + dy + ",  hiddenCount:" + mHiddenCount + ",  showCount:" + mShowCount);
            if (scrollHeight < mSuspendViewHeight) {// 当滚动的距离没有超过悬浮框的高度时，隐藏
                // Below the threshold the bar is hidden only after an upward run has begun or at
                // the very top, so a short scroll near the top does not make it flicker.
                if (mHiddenCount != 0 || scrollHeight == 0) {
                    mSuspendLayout.setVisibility(View.GONE);
                }
            } else {// 当滚动的距离超过悬浮框的高度时，显示或隐藏
                // A direction counts only when both the previous and the current dy share a sign.
                // Mixed signs or a zero dy reset both counters.
                if (mOldY > 0 && dy > 0) {// 向上方向有滚动
                    mHiddenCount++;
                    mShowCount = 0;
                } else if (mOldY < 0 && dy < 0) {// 向下方向有滚动
                    mHiddenCount = 0;
                    mShowCount++;
                } else {// 滚动的方向不确定或者停滞，计数清零
                    mHiddenCount = 0;
                    mShowCount = 0;
                }
                //根据计数，进行显示或隐藏
                if (mShowCount > 4) {
                    mSuspendLayout.setVisibility(View.VISIBLE);
                }
                if (mHiddenCount > 4) {
                    mSuspendLayout.setVisibility(View.GONE);
                }
            }
        }
        // Saved on every call, even when no row view was found, so the next call compares with
        // this dy.
        mOldY = dy;

    }


    /**
     * Builds a coloured text: the total in black, and, only when some cars are unread, a gray
     * divider and an orange unread count. For 12 cars with 3 unread the text is "共12辆 | 未读3辆",
     * with spans covering 0 to 4, 4 to 7 and 7 to 11.
     */
    private void setSuspendViewContent(CarsCountSuspendViewHolder.CarsCountModel carsCountModel) {
        String allCarsCount = "共" + carsCountModel.allCount + "辆";

        SpannableStringBuilder builder = new SpannableStringBuilder(allCarsCount);
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black)), 0, allCarsCount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        if (carsCountModel.unReadCount > 0) {
            String divider = " | ";
            builder.append(divider);
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.gray)), allCarsCount.length(), allCarsCount.length() + divider.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            String unReadCars = "未读" + carsCountModel.unReadCount + "辆";
            builder.append(unReadCars);
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)), allCarsCount.length() + divider.length(), allCarsCount.length() + divider.length() + unReadCars.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mSuspendView.setText(builder);
    }


    /**
     * Counts the cars in mDataList whose readed flag is false; with 5 cars and 2 unread this
     * returns a model of (5, 2). Every element is cast to a car model, so mDataList must hold only
     * those.
     */
    private CarsCountSuspendViewHolder.CarsCountModel getCarsNumberModel() {
        int count = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            Object o = mDataList.get(i);
            AuctionCarItemViewHolder.CarsShowCarModel carModel = (AuctionCarItemViewHolder.CarsShowCarModel) o;
            if (!carModel.readed) {
                count++;
            }
        }

        return new CarsCountSuspendViewHolder.CarsCountModel(mDataList.size(), count);
    }
}
