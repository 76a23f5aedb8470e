/*
 * Shows a sell-car form: a phone field plus buttons to book a high-price sale, call for a free
 * consultation, jump to the valuation tab and open online customer service, all routed through
 * onClick by view id. It takes part in the page-refresh contract but supplies no rows: onLoadData
 * reports failure for every page, and the header, footer and holder mappings are empty or null.
 * Booking validates the phone first, then posts it with the shared tender-record filter and clears
 * the field once the server answers with a message.
 */
package com.meltevia.che.MainPage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jalsavel.kssdk.util.KSIntentBuilder;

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
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordFilterManager;
import com.meltevia.che.MainPage.utils.PhoneFormatCheckUtils;
import com.meltevia.che.R;

import java.util.List;
import java.util.Set;

public class SellCarsFragment0 extends BaseFragment implements PageRefreshManager.PageHolder, View.OnClickListener {

    //高价卖车
    private Button bookButton;
    //免费咨询
    private Button freeConsultButton;
    //在线估价
    private Button valuationButton;

    private EditText phone_et;

    public static SellCarsFragment0 newInstance() {
        return new SellCarsFragment0();
    }

    private LinearLayout zxkf_ll;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mIsDefaultLayout = true;
        // The form is inflated with attachToRoot false, because the framework attaches a
        // fragment's view itself.
        return setRootView(inflater.inflate(R.layout.fragment_sell_cars, container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        callback.onFailure(page);
    }

    private boolean mIsDefaultLayout;

    @Override
    public Object netErrorModel() {
        return new NetErrorViewHolder.NetErrorModel();
    }

    @Override
    public Object noDataModel(boolean defaultRetry) {
        return new NoDataViewHolder.NoDataModel(defaultRetry);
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
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolders) {

        return viewHolders;
    }

    @Override
    public Object footerModel() {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object item) {

    }

    @Override
    public List<Object> headerListData() {
        return null;
    }

    protected boolean isResumeRefresh() {
        return false;
    }

    /**
     * Runs from onViewCreated, after the view exists; all four clickable views share this fragment
     * as their listener and are told apart by id in onClick.
     */
    public void initViews() {
        phone_et = (EditText) findViewById(R.id.phone_et);
        phone_et.setInputType(InputType.TYPE_CLASS_PHONE);
        bookButton = (Button) findViewById(R.id.GJMC);
        freeConsultButton = (Button) findViewById(R.id.MFZX);
        valuationButton = (Button) findViewById(R.id.ZXGJ);
        zxkf_ll = (LinearLayout)findViewById(R.id.zxkf_ll);


        bookButton.setOnClickListener(this);
        freeConsultButton.setOnClickListener(this);
        valuationButton.setOnClickListener(this);
        zxkf_ll.setOnClickListener(this);
    }

    /**
     * Sends the same booking request as the list-based sell-car page, but on a success with a
     * message it clears the phone field instead of notifying a listener.
     */
    public void GJMC(String phone) {
        getLoadingDialogManager().showLoadingDialog("高价卖车",
                "亲，正在为您预约哦...");
        HttpClient.post(HttpParamsUtil.addCarInfo(phone, "10",
                SellCarTenderRecordFilterManager.getInstance(
                        "cars_tender_record")),
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        getLoadingDialogManager().closeLoadingDialog();
                        if (result != null) {
                            if (result.getMsg() != null) {
                                try {
                                    Toast.s(result.getMsg());
                                    phone_et.setText("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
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
     * No call is placed at once; the number first goes through a confirmation dialog.
     */
    public void MFZX() {
        doCallPhoneDialog("4001234567");
    }

    /**
     * Moves both the home activity's pager and its tab strip to the estimate position so the two
     * stay in step; this relies on the static HomeActivity.home being set.
     */
    public void ZXGJ() {
        HomeActivity.home.viewPager.setCurrentItem(HomeActivity.TAB_POSITION_ESTIMATE);
        HomeActivity.home.mTabLayout.setCurrentPosition(HomeActivity.TAB_POSITION_ESTIMATE);
    }

    public void startZXKF() {
        // Opens the online customer-service chat screen built by the JalsaVel SDK.
        startActivity(new KSIntentBuilder(getActivity()).build());
    }
    /**
     * ACTION_CALL places the call without the dialer's own confirmation, so this dialog asks
     * first; Android requires the CALL_PHONE permission for this intent.
     */
    private void doCallPhoneDialog(final String phonenum) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("您确定呼叫" + phonenum + "号码？");
        builder.setPositiveButton("呼叫",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonenum));
                        startActivity(phoneIntent);
                    }
                });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Touching outside the dialog does not cancel it, so the user must make an explicit
        // choice.
        builder.show().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.GJMC:
                //预约记录
                String phone = phone_et.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and gets
                // the first toast; non-empty input must also pass isPhoneLegal before any request
                // is sent.
                if (phone == null || phone.equals("")) {
                    Toast.s("请输入正确的手机号");
                } else {
                    //看手机电话号码是否合法
                    if (PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                        GJMC(phone);
                    } else {
                        Toast.s("手机号不合法");
                    }
                }
                break;
            case R.id.MFZX:
                MFZX();
                break;
            case R.id.ZXGJ:
                ZXGJ();
                break;
            case R.id.zxkf_ll:
                startZXKF();
                break;
            default:
                break;
        }
    }
}
