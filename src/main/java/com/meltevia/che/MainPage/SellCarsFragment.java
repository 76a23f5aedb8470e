/*
 * Builds the sell-car page as a list of models that the base detail page renders through the
 * holders registered in mapViewHolder. loadData fetches the first page of transaction records and
 * always hands back a list. With records, that list holds a header, up to three records with
 * dividers and a more row, then the process and advantages sections; when the request fails, the
 * same list is built without the history. The event header holder calls back into GJMC through a
 * static listener that this fragment registers on view creation and clears on view destruction. A
 * successful booking is then passed on to the static SellCarCallbackListener.
 */
package com.meltevia.che.MainPage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.meltevia.che.AppCommon.CommonListener;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.MainPage.sellcar.SellCarCallbackListener;
import com.meltevia.che.MainPage.sellcar.SellCarListener;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordFilterManager;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarHeadEventViewHolder;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarHeadEventViewHolder.SellCarHeadEventModel;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarHeadImageViewHolder;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarHeadImageViewHolder.SellCarHeadImageModel;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarHeadLiuchengViewHolder;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarHeadLiuchengViewHolder.SellCarHeadLiuchengModel;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarHeadTitleViewHolder;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarHeadTitleViewHolder.SellCarHeadTitleModel;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarItemMoreViewHolder;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarItemMoreViewHolder.SellCarItemMoreModel;
import com.meltevia.che.MainPage.sellcar.ViewHolder.SellCarItemViewHolder;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemModel;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SellCarsFragment extends DetailPageFragment implements SellCarListener {
    /**
     * Shared by all instances and set from outside; postGJMC notifies it after a booking request
     * succeeds with a message, and a null value just skips the notification.
     */
    private static SellCarCallbackListener sSellCarCallbackListener;

    private LinearLayout zxkf_ll;

    public static SellCarCallbackListener getSellCarCallbackListener() {
        return sSellCarCallbackListener;
    }

    public static void setSellCarCallbackListener(SellCarCallbackListener sellCarCallbackListener) {
        SellCarsFragment.sSellCarCallbackListener = sellCarCallbackListener;
    }

    /**
     * Static one-shot flag set from outside; onResume consumes it, so setting it before this page
     * resumes makes the next resume run backTop once.
     */
    public static boolean isBackTop=false;

    public static SellCarsFragment newInstance() {
        return new SellCarsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setActivityTitle("卖车");


        // The customer-service row hands its clicks to a shared listener from CommonListener
        // instead of handling them in this class.
        zxkf_ll = (LinearLayout) findViewById(R.id.zxkf_ll);
        zxkf_ll.setOnClickListener(CommonListener.zxkfItemClickListener);
        // The event header holder keeps a static reference to this fragment so its button can
        // reach GJMC; it is set on every view creation, so the most recently created fragment
        // receives the calls, and let go with the view.
        SellCarHeadEventViewHolder.setSellCarListener(this);

    }

    @Override
    public void onDestroyView() {
        // The identity check matters because the holder keeps a single static slot: if a newer
        // instance has already registered itself, clearing it unconditionally would cut that
        // instance off from the event button.
        if (SellCarHeadEventViewHolder.getSellCarListener() == this) {
            SellCarHeadEventViewHolder.setSellCarListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
    }

    public void onResume() {
        super.onResume();
        // The flag is cleared right after use, so later resumes, for example returning from
        // another screen, do not jump to the top again.
        if (isBackTop){
            backTop();
            isBackTop = false;
        }


    }



    @Override
    protected int getLayoutResId() {
        return com.meltevia.che.R.layout.sellcar_refresh_list_common_with_title;
    }

    /**
     * The shared tender-record filter is cleared before the request and then fetched again for it,
     * so each load asks for page 1 with whatever state the manager gives after the reset, not
     * filters left from earlier use. Both callbacks end with callback.onSuccess, so the page
     * always gets content even when the request fails.
     */
    @Override
    public void loadData(final OnLoadDataCallback callback) {

        // 清除单例的成交记录
        SellCarTenderRecordFilterManager.clearInstance("cars_tender_record");

        // 获取成交记录的列表
        HttpClient.post(HttpParamsUtil.getTransactionRecord("",
                SellCarTenderRecordFilterManager.getInstance("cars_tender_record"), 1),
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // Records are read from the list array of the data object; a null or empty
                        // result is treated below the same way, as no history.
                        List<SellCarItemModel> records = SellCarItemModel.parserList(ParserUtil.getJSONArray(result.getDataAsJSONObject(), "list"));

                        // 卖车头部
                        final List<Object> list = new ArrayList<>();
                        list.add(new SellCarHeadImageModel(R.mipmap.sellcar_header));
                        list.add(new SellCarHeadTitleModel("极速卖车"));
                        list.add(new SellCarHeadEventModel());

                        // 卖车历史
                        if (records != null && records.size() > 0) {
                            // The history section, with its split and title, appears only when
                            // there is at least one record.
                            list.add(new GroupSplitModel());
                            list.add(new SellCarHeadTitleModel("成交历史"));
                            int size = records == null ? 0 : records.size();
                            if (size > 0) {
                                // At most three records are shown. A full cut line follows a
                                // record only when it is the last of all returned records: with 2
                                // records the first gets an inner line and the second a full one,
                                // while with 5 records all three shown records get inner lines.
                                for (int i = 0; i < Math.min(size, 3); i++) {
                                    list.add(records.get(i));

                                    // 分割线
                                    if (i != (size - 1)) {
                                        list.add(new InnerCutLineModel());
                                    } else {
                                        list.add(new CutLineModel());
                                    }

                                }

                                // 更多
                                list.add(new SellCarItemMoreModel());
                            }

                        }

                        // 卖车流程
                        list.add(new GroupSplitModel());
                        list.add(new SellCarHeadTitleModel("卖车流程"));
                        list.add(new SellCarHeadLiuchengModel());

                        // 我们的优势
                        list.add(new GroupSplitModel());
                        list.add(new SellCarHeadTitleModel("我们的优势"));
                        list.add(new SellCarHeadImageModel(R.mipmap.sellcar_youshi));

                        // The assembled list goes to the base page, which renders each model
                        // through the holder mapped to its class.
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        // Base failure handling runs first; then a fallback list, the success
                        // layout without the history section, is delivered through onSuccess so
                        // that the caller receives a normal load.
                        super.onFailure(errorType, result);

                        // 卖车头部与卖车流程
                        final List<Object> list = new ArrayList<>();
                        list.add(new SellCarHeadImageModel(R.mipmap.sellcar_header));
                        list.add(new SellCarHeadTitleModel("极速卖车"));
                        list.add(new SellCarHeadEventModel());
                        list.add(new GroupSplitModel());
                        list.add(new SellCarHeadTitleModel("卖车流程"));
                        list.add(new SellCarHeadLiuchengModel());


                        // 我们的优势
                        list.add(new GroupSplitModel());
                        list.add(new SellCarHeadTitleModel("我们的优势"));
                        list.add(new SellCarHeadImageModel(R.mipmap.sellcar_youshi));
                        callback.onSuccess(list);
                    }


                });


    }

    /**
     * Every model class from the sell-car package that loadData adds is registered here with its
     * holder and layout; the split and cut-line models from the base library are not added in this
     * method.
     */
    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolders) {
        // 卖车头部，图片
        viewHolders.add(new ViewHolderMapItem(SellCarHeadImageModel.class, SellCarHeadImageViewHolder.class, R.layout.view_sell_cars_head_image));
        // 卖车头部，标题
        viewHolders.add(new ViewHolderMapItem(SellCarHeadTitleModel.class, SellCarHeadTitleViewHolder.class, R.layout.view_sell_cars_head_title));
        // 卖车头部，事件
        viewHolders.add(new ViewHolderMapItem(SellCarHeadEventModel.class, SellCarHeadEventViewHolder.class, R.layout.view_sell_cars_head_event));
        // 卖车头部，流程
        viewHolders.add(new ViewHolderMapItem(SellCarHeadLiuchengModel.class, SellCarHeadLiuchengViewHolder.class, R.layout.view_sell_cars_head_liucheng));
        // 交易成交记录的单项
        viewHolders.add(new ViewHolderMapItem(SellCarItemModel.class, SellCarItemViewHolder.class, R.layout.view_sell_cars_item));
        // 更多
        viewHolders.add(new ViewHolderMapItem(SellCarItemMoreModel.class, SellCarItemMoreViewHolder.class, R.layout.view_sell_cars_item_more));

        return viewHolders;
    }

    /**
     * Entry point for the event header's button through SellCarListener; the phone number goes
     * unchanged to postGJMC.
     */
    @Override
    public void GJMC(String phone) {

        // 预约
        postGJMC(phone);

    }


    public void postGJMC(String phone) {
        // The loading dialog is closed in both callbacks, so every completed request dismisses it.
        getLoadingDialogManager().showLoadingDialog("高价卖车", "亲，正在为您预约哦...");
        // Request parameters come from addCarInfo with the phone, the fixed code "10" and the same
        // shared tender-record filter that loadData resets.
        HttpClient.post(HttpParamsUtil.addCarInfo(phone, "10",
                SellCarTenderRecordFilterManager.getInstance("cars_tender_record")),
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        getLoadingDialogManager().closeLoadingDialog();
                        // The toast and the static callback run only when the result and its
                        // message are non-null; a success without a message closes the dialog and
                        // notifies no listener.
                        if (result != null) {
                            if (result.getMsg() != null) {
                                // Exceptions from the toast or the listener are printed and
                                // swallowed, so they do not escape the HTTP callback.
                                try {
                                    Toast.s(result.getMsg());
                                    if (sSellCarCallbackListener!=null){
                                        sSellCarCallbackListener.GJMCCallback();
                                    }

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



}
