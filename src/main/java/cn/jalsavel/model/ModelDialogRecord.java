/*
 * Holds one chat record as a plain bean. It is Serializable so a list of records can travel in an
 * Intent extra, which is how KSChatActivity's receiver gets them from KSUtil.EXTRA_DATA. Every
 * field is a reference type, so any of them may be null. showRecord treats a null recType as a
 * system record, and StringUtil.getString turns null content into an empty string.
 */
package cn.jalsavel.model;

import java.io.Serializable;

/**
 * 一条聊天记录。recType：1 访客，2 客服，3 系统，4 评价邀请
 */
public class ModelDialogRecord implements Serializable {

	private Long recId;
	private String visitorId;
	private Integer compId;
	private Integer customerId;
	private String senderName;
	private Integer recType;
	private String recContent;
	private String addTime;
	private String localId;

	public Long getRecId() {
		return recId;
	}

	public void setRecId(Long recId) {
		this.recId = recId;
	}

	public String getVisitorId() {
		return visitorId;
	}

	public void setVisitorId(String visitorId) {
		this.visitorId = visitorId;
	}

	public Integer getCompId() {
		return compId;
	}

	public void setCompId(Integer compId) {
		this.compId = compId;
	}

	public Integer getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public Integer getRecType() {
		return recType;
	}

	public void setRecType(Integer recType) {
		this.recType = recType;
	}

	public String getRecContent() {
		return recContent;
	}

	public void setRecContent(String recContent) {
		this.recContent = recContent;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}
}
