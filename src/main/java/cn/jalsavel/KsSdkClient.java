/*
 * Calls the chat backend's HTTP endpoints through OkHttpUtils and records the replies in a shared
 * ChatSession. initSdk has to succeed first: it tries the configured hosts in turn and stores the
 * returned config and company record. Apart from downloadFile, the other endpoints build their URL
 * from the config value bsPath and send the company's compId, appId, appKey and appSecret.
 * openChat then stores the visitor record, agent list and conversation result; most other calls
 * need the recId from that visitor record and send no request without it. Replies are parsed by
 * ModelCallback, logged, then passed to the caller's callback or shown as a toast.
 */
package cn.jalsavel;

import android.content.Context;
import android.widget.Toast;

import cn.jalsavel.callback.SdkLastQueryCallback;
import cn.jalsavel.callback.SdkOpenCallback;
import cn.jalsavel.callback.SdkSendMessageCallback;
import cn.jalsavel.callback.SdkServiceEvaluateCallback;
import cn.jalsavel.core.KSManager;
import cn.jalsavel.core.KSService;
import cn.jalsavel.listener.KsInitListener;
import cn.jalsavel.model.ApiResponse;
import cn.jalsavel.model.ModelDialogRecord;
import cn.jalsavel.task.DialogRecordTask;
import cn.jalsavel.util.KSUtil;
import cn.jalsavel.util.StringUtil;

import com.meltevia.che.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class KsSdkClient {

    /**
     * Fallback hosts tried in order by initSdk, from the setting R.array.KS_BASE_URLS. Each entry
     * must end with "/" because initSdk appends a path without a leading slash.
     */
    private final String[] baseUrls;

    /**
     * Used for the host list resource, toasts, device and app details, and the database behind
     * KSManager.
     */
    private Context context;
    private ChatSession session;
    private List<String> hostList;
    /**
     * Index of the next host nextHost hands out; nextHost, tryNextHost and the success branch of
     * initSdk each reset it to 0 when an attempt ends, so the next initSdk starts again at the
     * first host.
     */
    private int hostIndex;

    public KsSdkClient(Context context, ChatSession session) {
        this.context = context;
        this.session = session;
        baseUrls = context.getResources().getStringArray(R.array.KS_BASE_URLS);
        // Both connect and read time out after 10 seconds; the client is handed to OkHttpUtils,
        // whose static post() and get() builders every request in this class goes through.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    // Advances to the next host; returns null once the list has been exhausted
    private String nextHost(){
        if(hostList == null){
            hostList = Arrays.asList(baseUrls);
            hostIndex = 0;
        }
        // With an empty host array this fixed address is returned without moving the index, so
        // initSdk makes one attempt and tryNextHost then finds 0 >= 0 and reports the error.
        if(hostList.size() <= 0){
            return "https://test.livechat.example/OnlineCore/";
        }
        // The index is advanced after reading, so with four entries successive calls return
        // positions 0, 1, 2, 3 and then null, which resets the index.
        if(hostIndex >= hostList.size()){
            hostIndex = 0;
            // Reset here as well, so a later initSdk call begins again at the first host.
            return null;// 全部访问失败
        }
        return hostList.get(hostIndex++);
    }

    public void endDialog() {
        Object bsPath = session.getConfigValue("bsPath");
        String uri = "/app/endDialog.do";
        // bsPath comes from the config merged by initSdk or openChat and is joined as is, with
        // this path supplying the slash.
        String url = bsPath + uri;
        Map companyInfo = session.getCompanyInfo();
        // recId comes from the visitor record; with no company record or no recId nothing is sent.
        String recId = StringUtil.getString(session.getRecId());
        if (companyInfo == null) {
            return;
        }
        if(StringUtil.isEmpty(recId)){
            return;
        }

        // No callback is passed, so neither success nor failure reaches the caller.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("recId", recId)
                .addParams("compId", StringUtil.getString(companyInfo.get("compId")))
                .addParams("appId", StringUtil.getString(companyInfo.get("appId")))
                .addParams("appKey", StringUtil.getString(companyInfo.get("appKey")))
                .addParams("appSecret", StringUtil.getString(companyInfo.get("appSecret")))
                .build()
                .execute(null);
    }

    public void openChat(final SdkOpenCallback callback) {
        Object bsPath = session.getConfigValue("bsPath");
        String uri = "/app/gotoDialog.do";
        String url = bsPath + uri;
        Map companyInfo = session.getCompanyInfo();
        // Returns without calling callback while no company record exists, that is before initSdk
        // has succeeded.
        if (companyInfo == null) {
            return;
        }
        // openChat needs no recId and identifies the visitor by getVisitorId, which falls back to
        // the MD5 form while the session holds no visitor record; appEdition is a fixed literal,
        // while app name, version, OS version and device come from the running device.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("compId", StringUtil.getString(companyInfo.get("compId")))
                .addParams("appId", StringUtil.getString(companyInfo.get("appId")))
                .addParams("appKey", StringUtil.getString(companyInfo.get("appKey")))
                .addParams("appSecret", StringUtil.getString(companyInfo.get("appSecret")))
                .addParams("visitorId", session.getVisitorId(context))
                .addParams("appEdition", "1.1.03")
                .addParams("appName", KSUtil.getAppName(context))
                .addParams("appVersion", KSUtil.getAppVersion(context))
                .addParams("appSys", KSUtil.getOSVersion())
                .addParams("appDevice", KSUtil.getBrand() + " " + KSUtil.getModel())
                .build()
                .execute(new ModelCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KSUtil.print("sdk打开聊天窗口失败 i:" + i + " e:" + e.getMessage());
                    }

                    @Override
                    public void handleModel(ApiResponse model, int i) {
                        KSUtil.print("sdk打开聊天窗口结果 i:" + i + "  model:" + model);
                        if(model.isSuccess()){
                            Map resultMap = model.getResultMap();
                            String result = (String)resultMap.get("result");
                            Map config = (Map)resultMap.get("config");
                            Map visitor = (Map)resultMap.get("visitor");
                            List<Map> custs = (List<Map>)resultMap.get("custs");

                            // Order matters: setVisitorInfo must run before setCusts, because
                            // setCusts picks the serving agent by the visitor record's curCsId;
                            // merging config here lets a bsPath in the reply take effect for the
                            // calls that follow.
                            session.setConversationResult(result);
                            session.mergeKsConfig(config);
                            session.setVisitorInfo(visitor);
                            session.setCusts(custs);
                        }else {
                            Toast.makeText(context, "sdk窗口打开失败【" + model.getMsg() + "】", Toast.LENGTH_LONG).show();
                        }

                        // Runs after both a success and a refusal; onError above only logs, so a
                        // network failure never reaches the callback.
                        callback.onResult();
                    }

                });
    }

    public void receiveMessages(final KSService.RequestMessageCallback callback) {
        Object bsPath = session.getConfigValue("bsPath");
        String uri = "/app/requestMessage.do";
        String url = bsPath + uri;
        Map companyInfo = session.getCompanyInfo();
        String recId = StringUtil.getString(session.getRecId());
        if (companyInfo == null || StringUtil.isEmpty(recId)) {
            // Without a company record or recId no request is sent; a thread sleeps 3 seconds and
            // then reports success, so a caller that requests again from onSuccess waits 3 seconds
            // between rounds until a recId exists.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        Thread.sleep(3000);
                    }catch (Exception e){
                    }finally {
                        // In finally so the callback still runs if the sleep is interrupted.
                        callback.onSuccess();
                    }
                }
            }).start();
            return;
        }

        OkHttpUtils
                .post()
                .url(url)
                .addParams("recId", recId)
                .addParams("compId", StringUtil.getString(companyInfo.get("compId")))
                .addParams("appId", StringUtil.getString(companyInfo.get("appId")))
                .addParams("appKey", StringUtil.getString(companyInfo.get("appKey")))
                .addParams("appSecret", StringUtil.getString(companyInfo.get("appSecret")))
                .build()
                .execute(new ModelCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KSUtil.print("sdk接收消息失败 i:" + i + " e:" + e.getMessage());
                        // A network error is also reported through onSuccess, so the callback only
                        // marks that this round has ended.
                        callback.onSuccess();
                    }

                    @Override
                    public void handleModel(ApiResponse model, int i) {
                        KSUtil.print("sdk接收消息结果 i:" + i + "  model:" + model);
                        if(model.isSuccess()){
                            // Set only when the reply's result was a JSON array; an object result
                            // leaves it null and nothing is stored.
                            List<Map> dialogRecords = model.getResultList();
                            if(dialogRecords != null && dialogRecords.size() > 0){
                                // run() is called directly, so the records are handled on this
                                // callback's thread before onSuccess below.
                                new DialogRecordTask(context, session, dialogRecords).run();
                            }
                        }else {
                            Toast.makeText(context, "sdk消息接收失败【" + model.getMsg() + "】", Toast.LENGTH_LONG).show();
                        }
                        callback.onSuccess();
                    }

                });
    }

    public void sendPredicate(String content) {
        Object bsPath = session.getConfigValue("bsPath");
        String uri = "/app/sendPredicte.do";
        String url = bsPath + uri;
        Map companyInfo = session.getCompanyInfo();
        String recId = StringUtil.getString(session.getRecId());
        if (companyInfo == null) {
            return;
        }
        if(StringUtil.isEmpty(recId)){
            return;
        }
        // Same guards as endDialog and likewise no callback, so the caller is not told whether the
        // content arrived.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("recId", recId)
                .addParams("compId", StringUtil.getString(companyInfo.get("compId")))
                .addParams("appId", StringUtil.getString(companyInfo.get("appId")))
                .addParams("appKey", StringUtil.getString(companyInfo.get("appKey")))
                .addParams("appSecret", StringUtil.getString(companyInfo.get("appSecret")))
                .addParams("content", StringUtil.getString(content))
                .build()
                .execute(null);
    }

    public void queryLastInfo(String addTime, final SdkLastQueryCallback callback) {
        Object bsPath = session.getConfigValue("bsPath");
        String uri = "/app/queryInfoAndRecord.do";
        String url = bsPath + uri;
        Map companyInfo = session.getCompanyInfo();
        String recId = StringUtil.getString(session.getRecId());
        if (companyInfo == null) {
            return;
        }

        if(StringUtil.isEmpty(recId)){
            return;
        }

        // addTime is sent exactly as the caller gave it.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("recId", recId)
                .addParams("compId", StringUtil.getString(companyInfo.get("compId")))
                .addParams("appId", StringUtil.getString(companyInfo.get("appId")))
                .addParams("appKey", StringUtil.getString(companyInfo.get("appKey")))
                .addParams("appSecret", StringUtil.getString(companyInfo.get("appSecret")))
                .addParams("addTime", addTime)
                .build()
                .execute(new ModelCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KSUtil.print("sdk查询访客状态和对话记录 i:" + i + " e:" + e.getMessage());
                    }

                    @Override
                    public void handleModel(ApiResponse model, int i) {
                        KSUtil.print("sdk查询访客状态和对话记录 i:" + i + "  model:" + model);
                        if(model.isSuccess()){
                            Map resultMap = model.getResultMap();
                            // The result map must carry both viInfo and viRecords.
                            final Map viInfo = (Map)resultMap.get("viInfo");
                            final List<Map> viRecords = (List<Map>)resultMap.get("viRecords");
                            // The session update, record conversion and database save run on a new
                            // thread, so callback.onSuccess is invoked on that thread; onError
                            // only logs and a refusal only shows a toast, so the callback hears of
                            // success alone.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Merged first so that getVisitorId below reads the updated
                                    // record's visitorId for every converted record.
                                    session.updateVisitorInfo(viInfo);
                                    List<ModelDialogRecord> dialogRecords = new ArrayList<ModelDialogRecord>();
                                    for(Map viRecord: viRecords){
                                        // One ModelDialogRecord per server record, kept in reply
                                        // order.
                                        ModelDialogRecord dialogRecord = new ModelDialogRecord();
                                        Long recId = StringUtil.getLong(viRecord.get("recId"));
                                        String addTime = StringUtil.getString(viRecord.get("addTime"));
                                        String senderName = StringUtil.getString(viRecord.get("senderName"));
                                        String recContent = StringUtil.getString(viRecord.get("recContent"));
                                        Integer recType = StringUtil.getInteger(viRecord.get("recType"));

                                        dialogRecord.setCompId(StringUtil.getInteger(viRecord.get("compId")));
                                        dialogRecord.setCustomerId(StringUtil.getInteger(viRecord.get("customerId")));
                                        dialogRecord.setRecId(recId);
                                        dialogRecord.setVisitorId(session.getVisitorId(context));
                                        dialogRecord.setRecType(recType);
                                        dialogRecord.setRecContent(recContent);
                                        dialogRecord.setSenderName(senderName);
                                        dialogRecord.setAddTime(addTime);
                                        dialogRecord.setLocalId(StringUtil.getString(viRecord.get("localId")));
                                        dialogRecords.add(dialogRecord);
                                    }
                                    // The boolean returned by saveDialogRecords is passed to the
                                    // callback unchanged.
                                    boolean anyRecordInserted = KSManager.getInstance(context).saveDialogRecords(dialogRecords);
                                    callback.onSuccess(anyRecordInserted);
                                }
                            }).start();
                        }else {
                            Toast.makeText(context, "sdk查询访客状态和对话记录失败【" + model.getMsg() + "】", Toast.LENGTH_LONG).show();
                        }
                    }

                });
    }

    public void sendMessage(String content, final SdkSendMessageCallback callback) {
        Object bsPath = session.getConfigValue("bsPath");
        String uri = "/app/sendMessage.do";
        String url = bsPath + uri;
        Map companyInfo = session.getCompanyInfo();
        String recId = StringUtil.getString(session.getRecId());
        // Like the recId check below, returns without calling the callback.
        if (companyInfo == null) {
            return;
        }

        if(StringUtil.isEmpty(recId)){
            return;
        }

        OkHttpUtils
                .post()
                .url(url)
                .addParams("recId", recId)
                .addParams("compId", StringUtil.getString(companyInfo.get("compId")))
                .addParams("appId", StringUtil.getString(companyInfo.get("appId")))
                .addParams("appKey", StringUtil.getString(companyInfo.get("appKey")))
                .addParams("appSecret", StringUtil.getString(companyInfo.get("appSecret")))
                .addParams("content", StringUtil.getString(content))
                .build()
                .execute(new ModelCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KSUtil.print("sdk发送消息失败 i:" + i + " e:" + e.getMessage());
                        // A network error and a refusal give the same failure text, so the caller
                        // cannot tell them apart; on success the whole result map is passed on.
                        callback.onFailure("发送消息失败");
                    }

                    @Override
                    public void handleModel(ApiResponse model, int i) {
                        KSUtil.print("sdk发送消息结果 i:" + i + "  model:" + model);
                        if(model.isSuccess()){
                            callback.onSuccess(model.getResultMap());
                        }else {
                            callback.onFailure("发送消息失败");
                        }
                    }

                });
    }

    /**
     * Tries the hosts in baseUrls one at a time and reports an error only after every host has
     * failed.
     */
    public void initSdk(final String appKey, final KsInitListener listener) {
        // nextHost advances hostIndex before the request goes out, so in the callbacks it already
        // points past the host just tried. With two hosts: host 0 is tried and the index becomes
        // 1; on failure tryNextHost sees 1 < 2 and initSdk tries host 1, index 2; on a second
        // failure 2 >= 2 resets the index and calls listener.onError with that host's message.
        String bsPath = nextHost();
        if(bsPath == null){
            return;
        }
        if(bsPath.isEmpty()){
            return;
        }
        String uri = "app/initSdk.do";
        String url = bsPath + uri;
        OkHttpUtils
                .post()
                .url(url)
                .addParams("appKey", appKey)
                .build()
                .execute(new ModelCallback() {

                    // A network error goes on to the next host, as a refusal does.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KSUtil.print("sdk初始化失败 i:" + i + " e:" + e.getMessage());
                        tryNextHost(appKey, listener, e.getMessage());
                    }

                    @Override
                    public void handleModel(ApiResponse model, int i) {
                        KSUtil.print("sdk初始化结果 i:" + i + "  model:" + model);
                        if(model.isSuccess()){
                            Map resultMap = model.getResultMap();
                            Map config = (Map)resultMap.get("config");
                            Map appInfo = (Map)resultMap.get("form");
                            KSUtil.print("sdk初始化结果 config:" + config);
                            KSUtil.print("sdk初始化结果 appInfo:" + appInfo);
                            // Later endpoints read bsPath from this merged config; the company
                            // record comes from the reply's form entry and replaces any earlier
                            // one.
                            session.mergeKsConfig(config);
                            session.setCompanyInfo(appInfo);
                            // Reset so that a later initSdk call starts with the first host again.
                            hostIndex = 0;
                            listener.onSuccess();
                        } else {
                            tryNextHost(appKey, listener, model.getMsg());
                        }
                    }

                });
    }

    /**
     * After a failed host: initSdk again with the next one, or, once every host has been tried,
     * the error to the listener.
     */
    private void tryNextHost(String appKey, KsInitListener listener, String serverMsg) {
        // hostList is set by now, since initSdk called nextHost before any request; only the
        // message from the last host tried reaches the listener.
        if(hostIndex >= hostList.size()){
            hostIndex = 0;
            // The listener gets the server or exception message together with a fixed failure
            // text.
            listener.onError(serverMsg, "sdk初始化失败！");
            return;
        }
        initSdk(appKey, listener);
    }

    public void uploadFile(String type, String filePath, final SdkSendMessageCallback callback) {
        Object bsPath = session.getConfigValue("bsPath");
        String uri = "/app/uploadFile.do";
        String url = bsPath + uri;
        Map companyInfo = session.getCompanyInfo();
        String recId = StringUtil.getString(session.getRecId());
        if (companyInfo == null) {
            return;
        }

        if(StringUtil.isEmpty(recId)){
            return;
        }

        // type goes as a plain field while the file part is always named file.amr, whatever file
        // filePath points to.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("type", type)
                .addParams("recId", recId)
                .addParams("compId", StringUtil.getString(companyInfo.get("compId")))
                .addParams("appId", StringUtil.getString(companyInfo.get("appId")))
                .addParams("appKey", StringUtil.getString(companyInfo.get("appKey")))
                .addParams("appSecret", StringUtil.getString(companyInfo.get("appSecret")))
                .addFile("file", "file.amr", new File(filePath))
                .build()
                .execute(new ModelCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KSUtil.print("sdk发送文件失败 i:" + i + " e:" + e.getMessage());
                        callback.onFailure("发送文件失败");
                    }

                    @Override
                    public void handleModel(ApiResponse model, int i) {
                        KSUtil.print("sdk发送文件结果 i:" + i + "  model:" + model);
                        if(model.isSuccess()){
                            callback.onSuccess(model.getResultMap());
                        }else {
                            // A refusal shows a toast and calls onFailure; a network error only
                            // calls onFailure.
                            Toast.makeText(context, "sdk文件上传失败【" + model.getMsg() + "】", Toast.LENGTH_LONG).show();
                            callback.onFailure("发送文件失败");
                        }
                    }

                });
    }

    public void sendServiceEvaluate(final String evaluate, final String evaluateDesc, final SdkServiceEvaluateCallback callback) {
        Object bsPath = session.getConfigValue("bsPath");
        String uri = "/app/sendServiceEvaluate.do";
        String url = bsPath + uri;
        final Map companyInfo = session.getCompanyInfo();
        String recId = StringUtil.getString(session.getRecId());
        if (companyInfo == null) {
            return;
        }

        if(StringUtil.isEmpty(recId)){
            return;
        }

        OkHttpUtils
                .post()
                .url(url)
                .addParams("recId", recId)
                .addParams("compId", StringUtil.getString(companyInfo.get("compId")))
                .addParams("appId", StringUtil.getString(companyInfo.get("appId")))
                .addParams("appKey", StringUtil.getString(companyInfo.get("appKey")))
                .addParams("appSecret", StringUtil.getString(companyInfo.get("appSecret")))
                .addParams("serviceEvaluate", evaluate)
                .addParams("serviceEvaluateDesc", evaluateDesc)
                .build()
                .execute(new ModelCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KSUtil.print("sdk发送服务评价 i:" + i + " e:" + e.getMessage());
                        Toast.makeText(context, "sdk发送服务评价失败", Toast.LENGTH_LONG).show();
                        // A network error shows a toast and calls onFailure with null; a refusal
                        // below only shows a toast and never calls the callback.
                        callback.onFailure(null);
                    }

                    @Override
                    public void handleModel(ApiResponse model, int i) {
                        KSUtil.print("sdk发送服务评价 i:" + i + "  model:" + model);
                        if(model.isSuccess()){
                            Map resultMap = model.getResultMap();
                            // On success a local record of the evaluation is built for the caller
                            // rather than stored here: record type 3, the session's recId and
                            // visitor id, the server's addTime, and content wrapping evaluate in a
                            // fixed marker.
                            ModelDialogRecord dialogRecord = new ModelDialogRecord();
                            dialogRecord.setRecId(session.getRecId());
                            dialogRecord.setVisitorId(session.getVisitorId(context));
                            dialogRecord.setAddTime(StringUtil.getString(resultMap.get("addTime")));
                            dialogRecord.setRecType(3);
                            dialogRecord.setRecContent("┣sdk_content_valuate_success§" + evaluate + "┫");
                            callback.onSuccess(dialogRecord);
                        }else {
                            Toast.makeText(context, "sdk发送服务评价失败【" + model.getMsg() + "】", Toast.LENGTH_LONG).show();
                        }
                    }

                });
    }

    /**
     * FileCallBack writes the response body to destName inside destDir and passes the resulting
     * File to onResponse, which forwards it to handleFile.
     */
    public void downloadFile(String url, String destDir, String destName) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(destDir, destName)
                {
                    @Override
                    public void onResponse(Object o, int i) {
                        File file = (File) o;
                        handleFile(file, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    public void handleFile(File file, int i) {

                    }
                });
    }

    /**
     * Unlike the other calls there is no guard: companyInfo must be set by a successful initSdk
     * before this runs, while no recId is needed; the outcome is shown only as a toast.
     */
    public void sendLeaveWord(Map form) {
        Object bsPath = session.getConfigValue("bsPath");
        String uri = "/app/sendLeaveWord.do";
        String url = bsPath + uri;
        Map companyInfo = session.getCompanyInfo();
        OkHttpUtils
                .post()
                .url(url)
                .addParams("compId", StringUtil.getString(companyInfo.get("compId")))
                .addParams("appId", StringUtil.getString(companyInfo.get("appId")))
                .addParams("appKey", StringUtil.getString(companyInfo.get("appKey")))
                .addParams("appSecret", StringUtil.getString(companyInfo.get("appSecret")))
                .addParams("visitorId", session.getVisitorId(context))
                .addParams("linkman", StringUtil.getString(form.get("linkman")))
                .addParams("content", StringUtil.getString(form.get("content")))
                .build()
                .execute(new ModelCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KSUtil.print("sdk用户反馈 i:" + i + " e:" + e.getMessage());
                        Toast.makeText(context, "sdk用户反馈失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void handleModel(ApiResponse model, int i) {
                        KSUtil.print("sdk用户反馈 i:" + i + "  model:" + model);
                        // Success is shown to the user only; nothing is stored in the session.
                        if(model.isSuccess()){
                            Toast.makeText(context, "提交成功，感谢您的反馈！", Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(context, "sdk用户反馈失败【" + model.getMsg() + "】", Toast.LENGTH_LONG).show();
                        }
                    }

                });
    }
}
