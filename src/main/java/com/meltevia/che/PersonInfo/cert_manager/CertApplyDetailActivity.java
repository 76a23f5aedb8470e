/*
 * Detail screen for one certificate application. It reuses CertIntentDetailActivity and overrides
 * only the request for the detail and the label/key pairs it lists, adding the location, date and
 * delegated-item fields.
 */
package com.meltevia.che.PersonInfo.cert_manager;

import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

import org.xutils.http.RequestParams;

/**
 * 申请详情：提交的内容，下面是办证方的办理记录
 */
@EasyOpenAnn(activityTitle = "申请详情", paramsKey = {Constants.EXTRA.ID})
public class CertApplyDetailActivity extends CertIntentDetailActivity {

    @Override
    protected RequestParams detailParams(String id) {
        return HttpParamsUtil.certApplyDetail(id);
    }

    @Override
    protected String[][] fields() {
        return new String[][]{{"车辆", "title"}, {"上牌地", "registeraddress"}, {"办完手续时间", "date"},
                {"代办事项", "conditions"}, {"备注", "comments"}, {"提交时间", "createdtime"}};
    }
}
