/*
 * Intent form with a required handling-type choice and an optional remark. CertFormActivity
 * renders, validates and posts it. submitParams sends the record id from the intent, the chosen
 * type and the remark.
 */
package com.meltevia.che.PersonInfo.cert_manager;

import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;

import org.xutils.http.RequestParams;

import java.util.Arrays;
import java.util.List;

/**
 * 提交办证意向：办理方式（自己办理 / 转车商办理）和备注
 */
@EasyOpenAnn(activityTitle = "提交意向", paramsKey = {Constants.EXTRA.ID})
public class AddIntentActivity extends CertFormActivity {

    // 自己办理 submits 10 and 转车商办理 submits 20; intValue turns the stored string into that int.
    private final FilterItemViewHolder.FilterItemModel mTypeRow = choiceRow("办理方式", true, new String[]{"自己办理", "转车商办理"}, new String[]{"10", "20"});
    private final FilterItemViewHolder.FilterItemModel mCommentRow = inputRow("备注", false, "请输入备注（选填）");

    @Override
    protected List<FilterItemViewHolder.FilterItemModel> formRows() {
        return Arrays.asList(mTypeRow, mCommentRow);
    }

    @Override
    protected RequestParams submitParams() {
        // The remark is null when the user never opened its dialog.
        return HttpParamsUtil.addCertIntent(mEasyParams.getString(Constants.EXTRA.ID), intValue(mTypeRow), value(mCommentRow));
    }
}
