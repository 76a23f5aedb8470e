/*
 * Runs the runtime-permission flow for an Activity. checkPermissionAndRequest collects the
 * permissions not yet granted. If there are none, it reports success at once; otherwise it asks
 * the system for only those and remembers the listener. The Activity then forwards its
 * onRequestPermissionsResult here. That method matches the request code, clears the stored
 * listener, and reports either success or the refused permissions. Only one pending listener is
 * held, so a second request made before the first result replaces it.
 */
package com.solvero.appbase.util.security;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已全部授予则直接成功，否则申请；BaseActivity 把 onRequestPermissionsResult 转给这里
 */
public class PermissionManager {

    public interface PermissionsListener {

        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(String[] failPermissions);

    }

    /**
     * FragmentActivity 只接受低 8 位的 requestCode
     */
    private final static int REQUEST_CODE = 0x51;

    /**
     * Set only while a request from here is outstanding, and cleared before the callback so a
     * repeated result is ignored.
     */
    private PermissionsListener mListener;

    /**
     * @param listener 发起申请的 Activity（实现了 PermissionsListener）
     */
    public void checkPermissionAndRequest(PermissionsListener listener, String[] permissions) {
        // The listener must itself be an Activity; any other implementation throws
        // ClassCastException here.
        Activity activity = (Activity) listener;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onRequestPermissionSuccess();
            return;
        }
        // Stored only when a system request is actually made, so the result callback knows whom to
        // tell.
        mListener = listener;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code belong to other callers, and a null listener means no
        // request from here is pending.
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        PermissionsListener listener = mListener;
        // Cleared before calling out, so a listener that starts a new request from inside its
        // callback keeps that new registration.
        mListener = null;
        List<String> failed = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // 申请被打断时 grantResults 为空，按未授予处理
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                failed.add(permissions[i]);
            }
        }
        // An empty permissions array counts as failure with an empty list, not as success.
        if (failed.isEmpty() && permissions.length > 0) {
            listener.onRequestPermissionSuccess();
        } else {
            listener.onRequestPermissionFailure(failed.toArray(new String[failed.size()]));
        }
    }
}
