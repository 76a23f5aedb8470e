/*
 * Application form for handling the certificate oneself. It has three rows built with
 * CertFormActivity helpers: a required plate-location choice, a required finish date and an
 * optional remark. The date is prefilled when the intent carries one. CertFormActivity renders,
 * validates and posts the form, and this class supplies the rows and the request.
 */
package com.meltevia.che.PersonInfo.cert_manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;

import org.xutils.http.RequestParams;

import java.util.Arrays;
import java.util.List;

/**
 * 提交办证申请（自己办理）：上牌地、办完手续时间（办证方已定时直接带入）、备注
 */
@EasyOpenAnn(activityTitle = "提交申请", paramsKey = {Constants.EXTRA.ID, AddCustomApplyActivity.FINISH_TIME})
public class AddCustomApplyActivity extends CertFormActivity {

    // Intent key for a finish date that is already fixed. AddThirdApplyActivity lists the same key
    // in its annotation.
    public static final String FINISH_TIME = "finish_time";

    // Protected so the subclass can reuse the same row objects in its own row order. 本地 submits
    // 10, 外地 submits 20.
    protected final FilterItemViewHolder.FilterItemModel mAddressRow = choiceRow("上牌地", true, new String[]{"本地", "外地"}, new String[]{"10", "20"});
    protected final FilterItemViewHolder.FilterItemModel mDateRow = inputRow("办完手续时间", true, "请输入办完手续时间，如 2017-06-30");
    protected final FilterItemViewHolder.FilterItemModel mCommentRow = inputRow("备注", false, "请输入备注（选填）");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting both value (the shown text) and data (the submitted value) lets a prefilled date
        // pass the required check in submit(), which reads data.
        String finishTime = mEasyParams.getString(FINISH_TIME);
        if (!TextUtils.isEmpty(finishTime)) {
            mDateRow.value = finishTime;
            mDateRow.data = finishTime;
        }
    }

    @Override
    protected List<FilterItemViewHolder.FilterItemModel> formRows() {
        return Arrays.asList(mAddressRow, mDateRow, mCommentRow);
    }

    // Sends null conditions and a sum of 0, so this form never sends delegated items. The address
    // row is required, so submit() blocks the 0 that intValue would give for an unchosen row.
    @Override
    protected RequestParams submitParams() {
        // registerCode goes out as the "id" field: the application's id
        return HttpParamsUtil.addCertApply(intValue(mAddressRow), mEasyParams.getString(Constants.EXTRA.ID), value(mDateRow), null, 0, value(mCommentRow));
    }
}
