/*
 * Download progress and outcome; a failure carries only message text, with no code or result.
 */
package com.solvero.appbase.util.http;

import java.io.File;

/**
 * 下载回调（主线程）
 */
public interface HttpFileCallBackListener {

    void onStarted();

    void onLoading(long total, long current, boolean isDownloading);

    void onSuccess(File result);

    void onFailure(String errStr);

}
