/*
 * Acts as a single front door for the chat client: one shared session state, one network client
 * and one local history database, all built together in the private constructor. Network actions
 * such as opening a chat, sending, uploading, evaluating and polling are handed to the client.
 * Local history is written and read through the database helper. Getters read from the shared
 * session or its config map. The one instance is built from the application context, so it can be
 * held for the life of the process.
 */
package cn.jalsavel.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jalsavel.ChatSession;
import cn.jalsavel.KsSdkClient;
import cn.jalsavel.callback.SdkLastQueryCallback;
import cn.jalsavel.callback.SdkOpenCallback;
import cn.jalsavel.callback.SdkSendMessageCallback;
import cn.jalsavel.callback.SdkServiceEvaluateCallback;
import cn.jalsavel.db.DialogDbHelper;
import cn.jalsavel.listener.KsInitListener;
import cn.jalsavel.model.ModelDialogRecord;
import cn.jalsavel.util.KSUtil;
import cn.jalsavel.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供对外接口管理
 */
public class KSManager {

	/**
	 * Holds the application context, because getInstance passes context.getApplicationContext() to
	 * the constructor.
	 */
	private Context context;

	/**
	 * Tied to the main looper, so the delayed send in sendPredicte runs on the main thread
	 * whichever thread calls it.
	 */
	private Handler handler;

	private static volatile KSManager instance;

	/**
	 * The network client gets this same object, so session changes it makes are what the getters
	 * here return.
	 */
	private ChatSession ksData;

	private KsSdkClient ksHttp;

	private DialogDbHelper dbHelper;

	private KSManager(Context context) {
		this.context = context;
		handler = new Handler(Looper.getMainLooper());
		// The session must exist before the client, because the client takes it as a constructor
		// argument.
		ksData = new ChatSession();
		ksHttp = new KsSdkClient(context, ksData);
		dbHelper = new DialogDbHelper(context);
	}

	/** Manager Singleton, for easy access from anywhere. */
	public static KSManager getInstance(Context context) {
		// Double-checked creation. The field is volatile, so the unlocked first check sees a
		// manager only once it is fully built.
		if (instance == null) {
			synchronized (KSManager.class) {
				if (instance == null)
					instance = new KSManager(context.getApplicationContext());
			}
		}
		// Once the instance exists, the context argument of later calls is ignored.
		return instance;
	}

	/**
	 * 关闭对话
	 */
	public void closeDialog(){
		ksHttp.endDialog();
	}

	public void downloadFile(String url,String savePath,String fileName){
		ksHttp.downloadFile(url, savePath, fileName);
	}

	/**
	 * 获取客服logo路径
	 */
	public String getCompLogo(){
		return StringUtil.getString(getConfig("compLogo"));
	}

	public Object getConfig(String key){
		return ksData.getConfigValue(key);
	}

	public String getConversationResult(){
		return ksData.getConversationResult();
	}

	public Integer getCurCsId(){
		return ksData.getCurCsId();
	}

	public String getCurCsName(){
		return ksData.getNickName();
	}

	public Integer getCurStatus(){
		return ksData.getCurStatus();
	}

	/**
	 * 获取某个客服头像图片的Url ,没有返回空
	 * @param custId
	 */
	public String getCustIcon(Integer custId){
		// Returns "" for a null id and for any exception, for example when findCust yields no map
		// and the get call fails.
		try {
			 if(custId==null) return "";
				 Map customer=ksData.findCust(custId);
				 return StringUtil.getString(customer.get("portrait"));


		} catch (Exception e) {
			return "";
		}
	}

	public List getDialogRecords(String lastTime){
		// Each record becomes a map with seven keys. If anything throws, the list is returned with
		// whatever was added before the failure.
		List list = new ArrayList();
		try {
			// An empty lastTime gives the newest 20 records; otherwise the 20 just before that
			// time, oldest first in both cases.
			List<ModelDialogRecord> records = dbHelper.queryRecords(ksData.getVisitorId(context), lastTime);
			for(ModelDialogRecord record:records){
				Map map=new HashMap();
				map.put("recId",record.getRecId());
				map.put("customerId",record.getCustomerId());
				map.put("senderName",record.getSenderName());
				map.put("recType",record.getRecType());
				map.put("recContent",record.getRecContent());
				map.put("addTime",record.getAddTime());
				map.put("localId",record.getLocalId());
				list.add(map);
			}
		} catch (Exception e) {
		}
		return list;
	}

	public String getFilePath() {
		return StringUtil.getString(getConfig("filePath"));
	}

	public void gotoDialog(SdkOpenCallback callback){
		ksHttp.openChat(callback);
	}

	public void initSdk(String appKey,KsInitListener listener) {
		ksHttp.initSdk(appKey, listener);
	}


	/**
	 * 是否被屏蔽
	 */
	public boolean isShield() {
		return ksData.isShielded();
	}

	/**
	 * 是否是网页版聊天客户端
	 */
	public Boolean isWeb(){
		return StringUtil.getBoolean(getConfig("isWeb"));
	}

	public void openKsService(){
		// Starting the service begins its polling loop, which asks requestMessage for messages
		// every 500 ms.
		Intent intent = new Intent(context,KSService.class);
		context.startService(intent);
	}

	/**
	 * 查询最新得聊天会话
	 */
	public void queryInfoAndRecord(SdkLastQueryCallback callback) {
		// Yields "" when there are no rows and null on a database error. Both return here, so the
		// callback is not called.
		String lastAddTime = dbHelper.getLastAddTime();
		if (StringUtil.isEmpty(lastAddTime)) return;
		ksHttp.queryLastInfo(lastAddTime, callback);
	}

	public void requestMessage(KSService.RequestMessageCallback cb) {
		ksHttp.receiveMessages(cb);
	}

	public boolean saveDialogRecord(Map map){
		boolean saved = true;
		try {
			ModelDialogRecord record = new ModelDialogRecord();
			// Record id, visitor, company and agent come from the session; only sender, type,
			// content, time and localId come from the map.
			record.setRecId(ksData.getRecId());
			record.setVisitorId(ksData.getVisitorId(context));
			record.setCompId(ksData.getCompId());
			record.setCustomerId(ksData.getCurCsId());
			record.setSenderName(StringUtil.getString(map.get("senderName")));
			record.setRecType(StringUtil.getInteger(map.get("recType")));
			record.setRecContent(StringUtil.getString(map.get("recContent")));
			record.setAddTime(StringUtil.getString(map.get("addTime")));
			record.setLocalId(StringUtil.getString(map.get("localId")));
			// False when a matching record already exists, because saveRecord then skips the
			// insert.
			saved = dbHelper.saveRecord(record);
		} catch (Exception e) {
			e.printStackTrace();
			saved = false;
		}

		return saved;
	}

	public boolean saveDialogRecords(List<ModelDialogRecord> list){
		// An empty list returns false without touching the database.
		if(list.size()==0) return false;
		return dbHelper.saveRecords(list);
	}

	public void sendFeedback(Map map){
		ksHttp.sendLeaveWord(map);
	}

	public void sendMessage(String content,SdkSendMessageCallback callback){
		ksHttp.sendMessage(content, callback);
	}

	public void sendPredicte(final String content){
		// Waits 500 ms before the send; content is final so the Runnable can read it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ksHttp.sendPredicate(content);
			}
		}, 500);
	}

	public void sendServiceEvaluate(String evaluateId, String evaluateDesc){
		ksHttp.sendServiceEvaluate(evaluateId, evaluateDesc, new SdkServiceEvaluateCallback() {

			// Failures are ignored; nothing is stored or broadcast.
			@Override
			public void onFailure(String errCode) {

			}

			@Override
			public void onSuccess(ModelDialogRecord m) {
				// The broadcast uses the same action as incoming chat messages and is sent even
				// when saveRecord finds a duplicate.
				dbHelper.saveRecord(m);
				List list = new ArrayList();
				list.add(m);
				KSUtil.sendBroadcast(context, "ksaction.receiveMessages", list);
			}
		});
	}

	public void uploadImage(String filePath,SdkSendMessageCallback callback){
		// The first argument tells the client what kind of file it uploads; uploadVoice differs
		// only in that value.
		ksHttp.uploadFile("image", filePath, callback);
	}

	public void uploadVoice(String filePath,SdkSendMessageCallback callback){
		ksHttp.uploadFile("voice", filePath, callback);
	}

}
