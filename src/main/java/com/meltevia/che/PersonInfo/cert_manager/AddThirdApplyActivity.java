/*
 * Extends the self-handling application with three optional yes/no rows for delegated items,
 * placed between the date and the remark. submitParams collects the code of each row answered 需要,
 * with their sum, and sends both along with the inherited fields.
 */
package com.meltevia.che.PersonInfo.cert_manager;

import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder;

import org.xutils.http.RequestParams;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 提交办证申请（转车商办理）：自己办理的各项，加上要车商代办的事项（提档 1、上牌 2、年检 4）
 */
@EasyOpenAnn(activityTitle = "提交申请", paramsKey = {Constants.EXTRA.ID, AddCustomApplyActivity.FINISH_TIME})
public class AddThirdApplyActivity extends AddCustomApplyActivity {

    private static final String[] NEED_NAMES = {"需要", "不需要"};
    private static final String[] NEED_VALUES = {"1", "0"};
    // Parallel to mConditionRows by index. The codes are distinct powers of two, so their sum
    // works as a bit mask.
    private static final int[] CONDITION_CODES = {1, 2, 4};

    private final List<FilterItemViewHolder.FilterItemModel> mConditionRows = Arrays.asList(
            choiceRow("代办提档", false, NEED_NAMES, NEED_VALUES),
            choiceRow("代办上牌", false, NEED_NAMES, NEED_VALUES),
            choiceRow("代办年检", false, NEED_NAMES, NEED_VALUES));

    @Override
    protected List<FilterItemViewHolder.FilterItemModel> formRows() {
        return Arrays.asList(mAddressRow, mDateRow, mConditionRows.get(0), mConditionRows.get(1), mConditionRows.get(2), mCommentRow);
    }

    @Override
    protected RequestParams submitParams() {
        Set<Integer> conditionSet = new LinkedHashSet<>();
        // Example: choosing 提档 and 年检 gives the set [1, 4] in row order and a sum of 5. Choosing
        // nothing gives an empty set and 0, unlike the null the parent sends.
        int conditionSum = 0;
        for (int i = 0; i < CONDITION_CODES.length; i++) {
            // A row left unanswered has null data, which intValue maps to 0, so it counts the same
            // as 不需要.
            if (intValue(mConditionRows.get(i)) == 1) {
                conditionSet.add(CONDITION_CODES[i]);
                conditionSum += CONDITION_CODES[i];
            }
        }
        return HttpParamsUtil.addCertApply(intValue(mAddressRow), mEasyParams.getString(Constants.EXTRA.ID), value(mDateRow), conditionSet, conditionSum, value(mCommentRow));
    }
}
