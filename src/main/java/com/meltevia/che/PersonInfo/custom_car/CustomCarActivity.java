/*
 * Shows the paged list of custom-car requests of the normal type, and uses the title bar's right
 * button to open AddCustomCarActivity. A long press on a row asks for confirmation and then posts
 * a delete for that item with the same type. After a successful delete the list is reloaded.
 * Because the page reloads on resume, items added on the add page appear when the user comes back.
 */
package com.meltevia.che.PersonInfo.custom_car;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;
import com.meltevia.che.PersonInfo.item_ui.CustomCarItemViewHolder;
import com.meltevia.che.R;

import java.util.Set;

/**
 * 车辆定制列表（分页）：点一行看详情，长按删除，右上角新增；回到本页时重新加载
 */
@EasyOpenAnn(activityTitle = "车辆定制")
public class CustomCarActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(EasyOpenUtil.createEasyParams(getIntent()).getActivityTitle());
        // The add page is opened without waiting for a result; the new item shows up through the
        // refresh on resume.
        getTitleRightTextButton().setText("新增");
        getTitleRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(thisActivity(), AddCustomCarActivity.class);
            }
        });
    }

    @Override
    protected boolean isResumeRefresh() {
        // Reloads the list whenever the page is shown again, including after returning from the
        // add or detail pages.
        return true;
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        // TYPE_NORMAL is sent here, and the same value is used for delete, so both requests work
        // on one kind of item.
        HttpClient.post(HttpParamsUtil.customCarList(page, AddCustomCarActivity.TYPE_NORMAL), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                DataList<CustomCarItemViewHolder.CustomCarModel> list = result.getDataAsDataList(CustomCarItemViewHolder.CustomCarModel.class);
                callback.onSuccess(page, list.getMaxPage(), list.getList());
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                callback.onFailure(page);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, final Object model) {
        // Only car rows get the long-press listener; other rows, such as the empty-state row, get
        // none.
        if (model instanceof CustomCarItemViewHolder.CustomCarModel) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmDelete((CustomCarItemViewHolder.CustomCarModel) model);
                    // Returning true consumes the long press, so it does not also count as a
                    // normal click.
                    return true;
                }
            });
        }
    }

    private void confirmDelete(final CustomCarItemViewHolder.CustomCarModel model) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        // The confirm text names the item by its car model.
        builder.setMessage("确定删除定制“" + model.getCarModel() + "”？");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The loading dialog stays open until the delete request returns; the success path
                // closes it.
                getLoadingDialogManager().showLoadingDialog();
                HttpClient.post(HttpParamsUtil.deleteCustomCar(model.getId(), AddCustomCarActivity.TYPE_NORMAL), new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        getLoadingDialogManager().closeLoadingDialog();
                        Toast.s("定制已删除");
                        // After a delete the whole list is loaded again, not just the deleted row
                        // removed.
                        getPageRefreshManager().startLoad();
                    }
                });
            }
        });
        // The cancel button has no listener, so it only closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public Object noDataModel(boolean flag) {
        // Icon 0 gives the empty-state row text only, pointing the user to the add button.
        return new NoDataViewHolder.NoDataModel(0, "暂无定制，点右上角新增", flag);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        // Only the car item type is registered, and mapSet is returned without super.
        mapSet.add(new ViewHolderMapItem(CustomCarItemViewHolder.CustomCarModel.class, CustomCarItemViewHolder.class, R.layout.page_detail_custom_car_item));
        return mapSet;
    }
}
