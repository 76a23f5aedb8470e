/*
 * Shows the stores in a ListView and offers navigation to a tapped store. After the view is
 * created, it requests the stores behind a loading dialog. It keeps only stores whose full name
 * contains "店" and binds them through HomeAdapter. A tap opens a dialog with two map apps. The
 * chosen app launches with the store's latitude and longitude if the package manager finds it, and
 * a toast is shown otherwise. The PageRefreshManager.PageHolder methods return fixed values, and
 * onLoadData reports failure at once; the list data comes from getBusinessStore instead.
 */
package com.meltevia.che.MainPage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvero.appbase.ui.base.BaseFragment;
import com.solvero.appbase.ui.base.NetErrorViewHolder;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.base.PageRefreshManager;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.MainPage.home.adapter.HomeAdapter;
import com.meltevia.che.MainPage.home.model.HomeModel;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 门店
 */
public class HomeFragment0 extends BaseFragment implements PageRefreshManager.PageHolder {
    private boolean mIsDefaultLayout;

    public static HomeFragment0 newInstance() {
        return new HomeFragment0();
    }

    public HomeFragment0() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mIsDefaultLayout = true;
        // The root view is set here, before onViewCreated runs initViews and looks up the list
        // view.
        return setRootView(inflater.inflate(R.layout.fragment_home, container, false));
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
    }


    @Override
    public void onLoadData(int pageIndex, OnLoadListDataCallback callback) {
        // Fails the requested page at once, without a request.
        callback.onFailure(pageIndex);

    }

    @Override
    public Object netErrorModel() {
        return new NetErrorViewHolder.NetErrorModel();
    }

    @Override
    public Object noDataModel(boolean refresh) {
        return new NoDataViewHolder.NoDataModel(refresh);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public List<Object> headerListData() {
        return null;
    }

    @Override
    public Object footerModel() {
        return null;
    }

    protected boolean isResumeRefresh() {
        return false;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {

        return mapSet;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {

    }


    private ListView mListView;
    /**
     * Updated in place with clear and addAll rather than replaced. The same object is passed to
     * HomeAdapter and read by the item click listener, so positions in both refer to the filtered
     * list.
     */
    private List<HomeModel> homeList = new ArrayList<>();
    private HomeAdapter adapter;

    public void initViews() {
        mListView = (ListView) findViewById(R.id.listView);
        initData();

    }

    public void initData() {
        getBusinessStore();
    }

    /**
     * 获取店铺
     */
    public void getBusinessStore() {
        // The dialog is closed in both onSuccess and onFailure.
        getLoadingDialogManager().showLoadingDialog("门店", "亲，正在为您加载哦...");
        HttpClient.post(HttpParamsUtil.getBusinessStore(), new HttpCommonCallbackListener(getActivity()) {

            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                // Replaces the earlier results, so a reload does not show the stores twice.
                homeList.clear();
                homeList.addAll(result.getDataAsList(HomeModel.class));
                Log.e("homeList.size= ", "" + homeList.size());
                // When no stores come back, only a toast is shown and the adapter is not touched.
                if (homeList != null && homeList.size() > 0) {
                    // Filtering runs before the list is shown, so only matching stores reach the
                    // adapter.
                    getFilterList();
                    setListViewShow();
                } else {
                    Toast.s("暂无门店");
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {

                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

    /**
     * 过滤
     */
    public void getFilterList() {
        // Example: full names "A店" and "B" leave only "A店". Matches are collected in a temporary
        // list and copied back, so homeList keeps its identity.
        List<HomeModel> list = new ArrayList<>();
        for (HomeModel model : homeList) {
            if (!model.getFullName().contains("店")) {
                continue;
            }
            list.add(model);
        }
        homeList.clear();
        homeList.addAll(list);
        list.clear();

    }


    public void setListViewShow() {
        // The adapter is created on the first load; later loads only notify it, because the list
        // it was given has been refilled in place.
        if (adapter == null) {
            adapter = new HomeAdapter(getActivity(), homeList);
        } else{
            adapter.notifyDataSetChanged();
        }
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Latitude and longitude are passed as strings, exactly as the server returned
                // them, into the navigation URI.
                selectMapDialog(homeList.get(position).getLat(), homeList.get(position).getLng());
            }
        });
    }


    public void selectMapDialog(final String lat, final String lng) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  //先得到构造器
        builder.setTitle("请选择以下地图导航"); //设置标题
        final String[] mapNames = {"百度地图", "高德地图"};
        //    设置一个下拉的列表选择项
        builder.setItems(mapNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 and index 1 follow the order of mapNames. The app is launched only after
                // isInstalled confirms its package, because an intent bound to a missing package
                // finds no activity.
                if (which == 0) {
                    boolean mapInstalled = isInstalled("com.baidu.BaiduMap");
                    if (mapInstalled) {
                        openBaiduNavi(lat, lng);
                    } else {
                        Toast.s("您尚未安装百度地图");
                    }

                } else if (which == 1) {
                    boolean mapInstalled = isInstalled("com.autonavi.minimap");
                    if (mapInstalled) {
                        openGaoDeNavi(lat, lng);
                    } else {
                        Toast.s("您尚未安装高德地图");
                    }

                }
            }
        });

        builder.show();//让弹出框显示
    }

    private void openWebGoogleNavi(String lat, String lng) {
        // Joins latitude and longitude with a comma as the map query, e.g. "31.2" and "121.4" give
        // q=31.2,121.4.
        StringBuffer stringBuffer = new StringBuffer("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=")
                .append(lat).append(",").append(lng);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString())));
    }

    /*
     * 调用百度地图
     */
    private void openBaiduNavi(String lat, String lng) {
        // Builds a navigation URI with location=lat,lng and type=TIME. setPackage limits the
        // intent to that one app.
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/navi?location=")
                .append(lat).append(",").append(lng).append("&type=TIME");

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.baidu.BaiduMap");
        startActivity(intent);
    }

    /*
     * 调用高德地图
     */
    private void openGaoDeNavi(String lat, String lng) {
        // Sends latitude as lat and longitude as lon, with fixed source, dev and style values, and
        // binds the intent to its package.
        StringBuilder buffer = new StringBuilder("androidamap://navi?sourceApplication=").append("yitu8_driver");
        buffer.append("&lat=").append(lat);
        buffer.append("&lon=").append(lng);
        buffer.append("&dev=").append(1);
        buffer.append("&style=").append(0);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buffer.toString()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    /*
     * 调用谷歌地图
     */
    private void openGoogleNavi(String lat, String lng) {
        // Builds a navigation URI with q=lat,lng and mode=d, bound to its own package.
        StringBuffer stringBuffer = new StringBuffer(
                "google.navigation:q=").append(lat)
                .append(",").append(lng).append("&mode=d");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }

    /**
     * 判断百度地图、高德地图、谷歌地图是否安装，根据read判断
     */
    private boolean isInstalled(String packagename) {
        // Installation is judged by whether the package manager knows the app; another app's data
        // directory is not visible.
        try {
            // Flag 0 asks for no extra package details. An app the package manager does not know
            // throws NameNotFoundException, which becomes false.
            getActivity().getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /*
     * 提示未安装地图，并打开应用市场的下载页
     */
    public void MapInstallCheck() {
        // Shows a toast for each of the three map apps and starts a market page request for each
        // package id, one after another.
        Toast.s("您尚未安装百度地图");
        Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);

        Toast.s("您尚未安装高德地图");
        uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
        it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);

        Toast.s("您尚未安装谷歌地图");
        uri = Uri.parse("market://details?id=" + "com.google.android.apps.maps");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


}
