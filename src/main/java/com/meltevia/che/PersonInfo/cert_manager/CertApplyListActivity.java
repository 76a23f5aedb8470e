/*
 * Paged list of certificate applications. It inherits CertIntentListActivity and overrides only
 * the request for a page and the row mapping. List items of type CertItemModel are drawn by
 * CertApplyViewHolder with the cert item layout.
 */
package com.meltevia.che.PersonInfo.cert_manager;

import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.weex.extend.module.WXEventModule;
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.PersonInfo.item_ui.CertApplyViewHolder;
import com.meltevia.che.PersonInfo.item_ui.CertItemModel;
import com.meltevia.che.R;

import org.xutils.http.RequestParams;

import java.util.Set;

/**
 * 办证申请列表（分页），type 10 待提交、20 已提交、30 已结束
 */
@EasyOpenAnn(activityTitle = "办证申请", paramsKey = {Constants.EXTRA.TYPE, WXEventModule.VIEW_TITLE})
public class CertApplyListActivity extends CertIntentListActivity {

    @Override
    protected RequestParams listParams(int page) {
        // mType comes from the parent. The page number and that type go to the application list
        // request.
        return HttpParamsUtil.certApplyList(page, mType);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        // Registers CertItemModel with the application holder. The set is returned without passing
        // through super.mapViewHolder.
        mapSet.add(new ViewHolderMapItem(CertItemModel.class, CertApplyViewHolder.class, R.layout.page_detail_cert_item));
        return mapSet;
    }
}
