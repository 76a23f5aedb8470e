/*
 * Builds the merchant-center tab as a fixed list handed to the DetailPageFragment base. Dealer
 * info comes first, then one function entry per group, each wrapped in group-split and cut-line
 * models. The wallet entry is added only for a saved, non-trial login. mapViewHolder registers the
 * holder class and layout for the two custom model types. On each resume, a message-list request
 * decides whether the top-right message icon shows its unread tip.
 */
package com.meltevia.che.MainMenu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.weex.CustomView.FeedbackAddActivity;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.AppSetting.SettingActivity;
import com.meltevia.che.MainMenu.item_ui.DealerInfoModel;
import com.meltevia.che.MainMenu.item_ui.DealerInfoViewHolder;
import com.meltevia.che.MainMenu.item_ui.MyFunctionViewHolder;
import com.meltevia.che.PersonInfo.cert_manager.CertManagerActivity;
import com.meltevia.che.PersonInfo.custom_car.CustomCarActivity;
import com.meltevia.che.PersonInfo.wallet.MyWalletActivity;
import com.meltevia.che.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class MyFragment extends DetailPageFragment {

    private ImageView mMessageView;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActivityTitle("商户中心");
        // The message icon is shown only on this tab and opens the message list page with its
        // title passed in the map.
        mMessageView = (ImageView) findViewById(R.id.iv_message);
        mMessageView.setVisibility(View.VISIBLE);
        mMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("ViewTitle", "消息中心");
                EasyOpenUtil.open(getContext(), "Message/MsgList.js", map);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //检查有沒有消息需要展示
        loadMsgInfo();
    }

    private void loadMsgInfo() {
        // This runs on every onResume, so the icon reflects unread state each time the tab's
        // fragment resumes.
        HttpClient.post(HttpParamsUtil.msgList(10, 1), new HttpCommonCallbackListener(getContext()) {

            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                JSONObject msgInfo = data.optJSONObject("hasnewmsg");
                // If the response has no "hasnewmsg" object, the icon keeps whatever image it had.
                if (msgInfo != null) {
                    //三类消息中任一类有未读时展示右上角消息提示
                    int announcementMsgCount = msgInfo.optInt("announcement", 0);
                    int carsShowMsgCount = msgInfo.optInt("carsshow", 0);
                    int tradeMsgCount = msgInfo.optInt("trade", 0);
                    boolean hasNewMsg = false;
                    // Missing counts default to 0. For example, announcement 0, carsshow 2 and
                    // trade 0 gives the tip icon; all zeros gives the plain icon.
                    if (announcementMsgCount > 0 || carsShowMsgCount > 0 || tradeMsgCount > 0) {
                        hasNewMsg = true;
                    }
                    if (hasNewMsg) {
                        mMessageView.setImageResource(R.mipmap.message_icon_tip);//新消息
                    } else {
                        mMessageView.setImageResource(R.mipmap.message_icon);//没有消息
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.refresh_list_common_with_title;
    }


    @Override
    protected boolean pullRefreshAble() {
        return false;
    }

    @Override
    protected boolean pullRefreshAnim() {
        return false;
    }


    @Override
    public void loadData(OnLoadDataCallback loadDataCallback) {
        // A raw list is used because it mixes several model types. The base pairs each type with
        // its holder through mapViewHolder.
        ArrayList datas = new ArrayList<>();
        //交易商详情
        datas.add(DealerInfoModel.createModel());
        datas.add(new CutLineModel());

        //钱包入口
        LoginModel loginModel = LoginModel.load();
        // A null LoginModel also hides the wallet, so the wallet group appears only for a saved
        // login that is not a trial account.
        if (loginModel != null && !loginModel.isTryAccount()) {
            //试用账号不展示钱包
            datas.add(new GroupSplitModel());
            datas.add(new CutLineModel());
            // Each function entry takes a label, an icon resource and the activity class it opens.
            datas.add(new MyFunctionViewHolder.MyFunctionModel("我的钱包", R.mipmap.my_icon_wallet, MyWalletActivity.class));
            datas.add(new CutLineModel());
        }


        //车辆定制
        datas.add(new GroupSplitModel());
        datas.add(new CutLineModel());
        datas.add(new MyFunctionViewHolder.MyFunctionModel("车辆定制", R.mipmap.my_icon_custom, CustomCarActivity.class));
        datas.add(new CutLineModel());

        //投诉中心
        datas.add(new GroupSplitModel());
        datas.add(new CutLineModel());
        datas.add(new MyFunctionViewHolder.MyFunctionModel("投诉中心", R.mipmap.my_icon_complain, FeedbackAddActivity.class));
        datas.add(new CutLineModel());

        //证书管理
        datas.add(new GroupSplitModel());
        datas.add(new CutLineModel());
        datas.add(new MyFunctionViewHolder.MyFunctionModel("办证管理", R.mipmap.my_icon_certificate, CertManagerActivity.class));
        datas.add(new CutLineModel());

        //更多
        datas.add(new GroupSplitModel());
        datas.add(new CutLineModel());
        datas.add(new MyFunctionViewHolder.MyFunctionModel("更多", R.mipmap.my_icon_more, SettingActivity.class));
        datas.add(new CutLineModel());

        //增加一个分割线
        datas.add(new GroupSplitModel());

        // The whole list is built in memory and returned at once; no request is made for it.
        loadDataCallback.onSuccess(datas);
    }

    /**
     * Only the dealer-info and function models are registered here. Each item binds a model class
     * to a holder class and its layout.
     */
    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> items) {
        //交易商详情Map
        items.add(new ViewHolderMapItem(DealerInfoModel.class, DealerInfoViewHolder.class, R.layout.page_detail_dealer_info_layout));
        //功能入口
        items.add(new ViewHolderMapItem(MyFunctionViewHolder.MyFunctionModel.class, MyFunctionViewHolder.class, R.layout.page_detail_my_function_layout));
        return items;
    }


}
