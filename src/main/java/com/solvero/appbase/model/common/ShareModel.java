/*
 * Plain holder for a share's title, description, image and URL. Every field starts as null, and
 * each setter stores the value as given, without checks.
 */
package com.solvero.appbase.model.common;

/**
 * 分享内容
 */
public class ShareModel {

    private String mTitle;

    private String mDesc;

    private String mImage;

    private String mUrl;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
