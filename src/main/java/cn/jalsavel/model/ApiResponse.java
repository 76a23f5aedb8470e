/*
 * Holds one parsed server reply. isSuccess is true only when statusCode equals 8. An object result
 * goes into resultMap and an array result into resultList, and the other stays null unless set.
 */
package cn.jalsavel.model;

import java.util.List;
import java.util.Map;

/**
 * 服务器返回的 {statusCode, msg, result}；statusCode 为 8 时成功，result 是对象或数组
 */
public class ApiResponse {

	public static final int STATUS_SUCCESS = 8;

	/**
	 * This defaults to 0 until set, so an unset response never counts as a success.
	 */
	private int statusCode;

	private String msg;

	private Map<String, Object> resultMap;

	private List<Map> resultList;

	public boolean isSuccess() {
		return statusCode == STATUS_SUCCESS;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Map getResultMap() {
		return resultMap;
	}

	public void setResultMap(Map<String, Object> resultMap) {
		this.resultMap = resultMap;
	}

	public List<Map> getResultList() {
		return resultList;
	}

	public void setResultList(List<Map> resultList) {
		this.resultList = resultList;
	}

	@Override
	public String toString() {
		return "ApiResponse{statusCode=" + statusCode + ", msg=" + msg + ", resultMap=" + resultMap + ", resultList=" + resultList + "}";
	}
}
