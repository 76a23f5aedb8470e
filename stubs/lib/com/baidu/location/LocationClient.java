/* Stand-in for the Baidu location SDK (com.baidu.location): the location client. There is no
 * positioning here: after start() each registered listener gets, on the main thread, one result
 * without a fix, of type BDLocation.TypeCriteriaException (no usable location source). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    /**
     * The option is ignored here, unlike the SDK, which applies it to the requests that follow.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public synchronized boolean isStarted() {
        return mStarted;
    }

    public synchronized void start() {
        mStarted = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                reportNoFix();
            }
        });
    }

    public synchronized void stop() {
        mStarted = false;
    }

    private void reportNoFix() {
        List<BDLocationListener> listeners;
        synchronized (this) {
            if (!mStarted) {
                return;
            }
            listeners = new ArrayList<BDLocationListener>(mListeners);
        }
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeCriteriaException);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
