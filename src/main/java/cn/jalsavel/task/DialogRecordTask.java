/*
 * Converts one batch of raw chat messages, keyed by msgType, into local history records and
 * session updates. Control messages update the session or send broadcasts right away during the
 * loop. Stored messages are collected and saved together after the loop, then broadcast in one go
 * if at least one of them was new. Within a batch, the control broadcasts therefore come before
 * the records broadcast.
 */
package cn.jalsavel.task;

import android.content.Context;

import cn.jalsavel.ChatSession;
import cn.jalsavel.core.KSManager;
import cn.jalsavel.model.ModelDialogRecord;
import cn.jalsavel.util.JsonMapUtil;
import cn.jalsavel.util.KSUtil;
import cn.jalsavel.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *处理chat所有消息
 *
 */
public class DialogRecordTask implements Runnable{

	private ChatSession sessionData;

	private Context context;

	/**
	 * Raw maps; run reads the keys receiverIds, senderName, senderId, msgType, msgContent,
	 * sendTime and languageType.
	 */
	private List<Map> messages;

	public DialogRecordTask(Context context,ChatSession sessionData,List<Map> messages) {
		this.context = context;
		this.sessionData = sessionData;
		this.messages = messages;
	}

	private void broadcast(String action,Object data) {
		KSUtil.sendBroadcast(context, action, data);
	}

	private void saveAndBroadcast(List<ModelDialogRecord> list) {
		// An empty list returns before the database is opened. When any row is new, the whole list
		// is broadcast, including any duplicates.
		if (list.size()==0) return;
		boolean anyInserted = KSManager.getInstance(context).saveDialogRecords(list);
		if (anyInserted) {
			broadcast("ksaction.receiveMessages", list);
		}
	}

	@Override
	public void run() {
		// An exception anywhere drops the rest of the batch, including records already collected
		// and not yet saved.
		try {
			List<ModelDialogRecord> list = new ArrayList<ModelDialogRecord>();
			for (Map map : messages) {
				ModelDialogRecord m = new ModelDialogRecord();
				// The receiverIds value becomes the record's recId and is used in duplicate
				// checks.
				Long receiverIds = StringUtil.getLong(map.get("receiverIds"));
				String senderName = StringUtil.getString(map.get("senderName"));
				Integer senderId = StringUtil.getInteger(map.get("senderId"));
				Integer msgType = StringUtil.getInteger(map.get("msgType"));
				String content = StringUtil.getString(map.get("msgContent"));
				String sendTime = StringUtil.getString(map.get("sendTime"));
				String languageType = StringUtil.getString(map.get("languageType"));
				// Types 713 and 716 are stored as recType 2 and keep the sender name; the other
				// stored types leave senderName unset. A message without msgType is skipped.
				if (msgType == null) {
					continue;
				} else if (msgType == 713 || msgType == 716) {
					m.setRecId(receiverIds);
					m.setSenderName(senderName);
					m.setVisitorId(sessionData.getVisitorId(context));
					m.setCompId(sessionData.getCompId());
					m.setCustomerId(senderId);
					m.setRecType(2);
					m.setRecContent(content);
					m.setAddTime(sendTime);
				} else if (msgType == 701 || msgType == 703 || msgType == 715 || msgType == 705) {
					// These four types are stored as recType 3 and added straight away, with
					// localId taken from languageType.
					m.setRecId(receiverIds);
					m.setVisitorId(sessionData.getVisitorId(context));
					m.setCompId(sessionData.getCompId());
					m.setCustomerId(senderId);
					m.setRecType(3);
					m.setRecContent(content);
					m.setAddTime(sendTime);
					m.setLocalId(languageType);
					list.add(m);
					// Type 705 also clears recId and curCsId, sets curStatus to 6 and broadcasts;
					// its record is still saved.
					if(msgType == 705) {
						Map chatMap=new HashMap();
						chatMap.put("recId", null);
						chatMap.put("curStatus", 6);
						chatMap.put("curCsId", null);
						sessionData.updateVisitorInfo(chatMap);
						broadcast("ksaction.visitorSubInfo", null);
					}
					continue;
				} else if (msgType == 711) {
					// Typing start and stop are only broadcast; nothing is stored.
					broadcast("ksaction.inputStart", null);
					continue;
				} else if (msgType == 712) {
					broadcast("ksaction.inputStop", null);
					continue;
				} else if (msgType == 721) {
					// A malformed JSON content is skipped; the rest of the batch goes on.
					Map<String, Object> visitorInfo;
					try {
						// The content must be a JSON object; its fields are merged into the
						// session by updateVisitorInfo.
						visitorInfo = JsonMapUtil.toMap(new JSONObject(content));
					} catch (JSONException e) {
						continue;
					}
					sessionData.updateVisitorInfo(visitorInfo);
					broadcast("ksaction.visitorSubInfo", null);
					continue;
				} else if (msgType == 717) {
					m.setRecId(receiverIds);
					m.setVisitorId(sessionData.getVisitorId(context));
					m.setCompId(sessionData.getCompId());
					m.setCustomerId(senderId);
					m.setRecType(4);
					// The message text is replaced by this fixed marker string and stored as
					// recType 4.
					m.setRecContent("┣sdk_content_valuate┫");
					m.setAddTime(sendTime);
				} else if (msgType == 706) {
					// The flag set here is what isShield reports. The session is reset as for 705,
					// but no record is stored.
					sessionData.setShielded(true);
					Map chatMap=new HashMap();
					chatMap.put("recId", null);
					chatMap.put("curStatus", 6);
					chatMap.put("curCsId", null);
					sessionData.updateVisitorInfo(chatMap);
					broadcast("ksaction.visitorSubInfo", null);
					continue;
				} else {
					continue;
				}
				// Reached only for 713, 716 and 717.
				m.setLocalId(languageType);
				list.add(m);
			}
			// Saved once after the loop, so one call covers the whole batch.
			saveAndBroadcast(list);
		} catch (Exception e) {
		}

	}

}
