/*
 * Calls HttpClient.post against the running servers and records which callback fires. post clears
 * the three result fields, sends the request, and waits until either callback sets a flag, so each
 * assertion sees only the latest call's outcome. One test shows a reply with code zero reaching
 * onSuccess with a paged list, and a rejected signature reaching onFailure as an application
 * error. The other test points a request at a port with nothing listening and gets a system error.
 */
package com.solvero.appbase.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.UrlUtil;
import com.meltevia.che.AppRunner;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordFilterManager;
import com.meltevia.che.MainPage.sellcar.model.SellCarItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.RequestParams;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpResult mSuccess;
    private ErrorType mErrorType;
    private HttpResult mFailure;

    @Before
    public void setUp() {
        AppRunner.startServers();
    }

    @Test
    public void zeroCodeIsSuccessAndOtherCodesAreApplicationErrors() {
        // The filter manager's unset fields are null parameters, which must not break the request.
        SellCarTenderRecordFilterManager filter = SellCarTenderRecordFilterManager.getInstance("test");
        // Asks for page 2 of the transaction record; the reply reports two pages in all and holds
        // three records.
        post(HttpParamsUtil.getTransactionRecord("", filter, 2));
        assertNull(mErrorType);
        DataList<SellCarItemModel> page = mSuccess.getDataAsDataList(SellCarItemModel.class);
        assertEquals(2, page.getMaxPage());
        assertEquals(3, page.getList().size());

        RequestParams wrongSign = HttpParamsUtil.getTransactionRecord("13800000000", filter, 1);
        // Replaces the computed signature so the server answers with its signature error.
        wrongSign.removeParameter("sign");
        wrongSign.addParameter("sign", "0");
        post(wrongSign);
        assertNull(mSuccess);
        assertEquals(ErrorType.APPLICATION, mErrorType);
        assertEquals("签名错误", mFailure.getMsg());
    }

    @Test
    public void aServerOutOfReachIsASystemError() throws Exception {
        int closedPort;
        // Binding port 0 yields a free port; closing the socket leaves that port with nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Swaps the port in the upgrade url for the closed one and keeps the host and path.
        post(HttpParamsUtil.getRequestParams(UrlUtil.upgrade.replaceFirst(":\\d+/", ":" + closedPort + "/")));
        assertNull(mSuccess);
        assertEquals(ErrorType.SYSTEM, mErrorType);
        assertNotNull(mFailure.getMsg());
    }

    private void post(RequestParams params) {
        mSuccess = null;
        mErrorType = null;
        mFailure = null;
        // A one-element array lets the anonymous callback set the flag, since a captured local
        // must be effectively final.
        final boolean[] done = {false};
        HttpClient.post(params, new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                mSuccess = result;
                done[0] = true;
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                mErrorType = type;
                mFailure = result;
                done[0] = true;
            }
        });
        // Waits until either callback has run.
        AppRunner.idleUntil(() -> done[0]);
    }

}
