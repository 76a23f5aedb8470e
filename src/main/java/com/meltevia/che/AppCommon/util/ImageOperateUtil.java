/*
 * Size constants for car thumbnails, plus a URL mapper that returns its input unchanged, null
 * included.
 */
package com.meltevia.che.AppCommon.util;

/**
 * 车辆图片缩略图
 */
public class ImageOperateUtil {

    // 列表中车辆缩略图的大小（px，4:3）
    public static final int THUMB_CAR_WIDTH = 240;
    public static final int THUMB_CAR_HEIGHT = 180;

    /**
     * 车辆图片的缩略图地址；服务器只提供原图，原样返回
     */
    public static String thumbCarCommonImg(String url) {
        return url;
    }
}
