/*
 * Wraps xUtils requests to a JSON API answering {code, msg, data}, and file downloads. post strips
 * null-valued parameters, then turns the response into an HttpResult and reports one of three
 * outcomes to the listener; download can check the file's MD5 before reporting success. Exceptions
 * raised inside the listener callbacks are rethrown instead of being reported as network failures,
 * and cancelled requests report nothing.
 */
package com.solvero.appbase.util.http;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 基于 xUtils 的请求：后台执行，回调在主线程。
 */
public class HttpClient {

    /**
     * POST；code 为 0 回调 onSuccess，其他 code 回调 onFailure(APPLICATION)，网络、证书、解析错误回调 onFailure(SYSTEM)
     */
    public static void post(RequestParams params, final HttpCallBackListener listener) {
        dropNullParams(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                HttpResult result;
                try {
                    result = HttpResult.parse(response);
                } catch (JSONException e) {
                    // Text that is not a {code, msg, data} object counts as a SYSTEM failure with
                    // code -1.
                    listener.onFailure(ErrorType.SYSTEM, systemError(ErrorCode.UNKNOW));
                    return;
                }
                if (result.getCode() == HttpResult.SUCCESS) {
                    listener.onSuccess(result);
                } else {
                    // The server's own result goes to the listener, so its msg is the server's
                    // text.
                    listener.onFailure(ErrorType.APPLICATION, result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Runs first: an exception raised inside this callback, such as one thrown by
                // listener.onSuccess, is rethrown here and never reaches onFailure.
                rethrowCallbackError(ex, isOnCallback);
                // Any SSLException or CertificateException in the cause chain maps to code -2,
                // everything else to -1.
                listener.onFailure(ErrorType.SYSTEM, systemError(isCertError(ex) ? ErrorCode.CERT_ERROR : ErrorCode.UNKNOW));
            }

            // A cancelled request calls neither listener method.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 下载到 params 的 saveFilePath；md5 不为空时校验文件，不符则删除文件并回调 onFailure
     */
    public static void download(RequestParams params, boolean autoResume, final String md5, final HttpFileCallBackListener listener) {
        params.setAutoResume(autoResume);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                listener.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                listener.onLoading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                // An empty or null md5 skips the check.
                if (!TextUtils.isEmpty(md5)) {
                    String fileMd5;
                    try {
                        fileMd5 = MD5.md5(result);
                    } catch (IOException e) {
                        // An unreadable file yields null, which never equals the expected hash, so
                        // the file is deleted and reported as failed.
                        fileMd5 = null;
                    }
                    // Case-insensitive, so upper- and lower-case hex digests both match.
                    if (!md5.equalsIgnoreCase(fileMd5)) {
                        result.delete();
                        listener.onFailure("文件校验失败，请稍后重试");
                        return;
                    }
                }
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rethrowCallbackError(ex, isOnCallback);
                listener.onFailure("下载失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * xUtils cannot put a null value into a JSON body, so a parameter without a value is left out.
     */
    private static void dropNullParams(RequestParams params) {
        // Reading the lists of a JSON request would already convert them to JSON.
        boolean asJsonContent = params.isAsJsonContent();
        // Turned off only while the lists are read, then restored below, so the request keeps its
        // original body format.
        params.setAsJsonContent(false);
        // Copies both lists so removeParameter can change them without disturbing this loop.
        List<KeyValue> all = new ArrayList<>(params.getQueryStringParams());
        all.addAll(params.getBodyParams());
        for (KeyValue kv : all) {
            if (kv.value == null) {
                params.removeParameter(kv.key);
            }
        }
        params.setAsJsonContent(asJsonContent);
    }

    private static HttpResult systemError(ErrorCode errorCode) {
        return new HttpResult(errorCode.getCode(), errorCode.getMsg(), null);
    }

    /**
     * xUtils 把回调里抛出的异常也交给 onError(ex, true)：那不是网络错误，原样抛出
     */
    private static void rethrowCallbackError(Throwable ex, boolean isOnCallback) {
        if (isOnCallback) {
            // Checked throwables are wrapped because the callback signature cannot throw them.
            throw ex instanceof RuntimeException ? (RuntimeException) ex : new RuntimeException(ex);
        }
    }

    private static boolean isCertError(Throwable ex) {
        // Walks getCause, e.g. an SSLHandshakeException wrapping a CertificateException matches at
        // the first step, since it is itself an SSLException.
        for (Throwable t = ex; t != null; t = t.getCause()) {
            if (t instanceof SSLException || t instanceof CertificateException) {
                return true;
            }
        }
        return false;
    }
}
