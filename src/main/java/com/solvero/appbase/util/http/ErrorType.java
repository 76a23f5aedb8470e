package com.solvero.appbase.util.http;

/**
 * 请求失败的类型
 */
public enum ErrorType {

    APPLICATION,//业务错误：服务器返回的 code 不为 0

    /**
     * HttpClient builds SYSTEM results from ErrorCode, always with null data.
     */
    SYSTEM//网络、证书或数据解析错误

}
