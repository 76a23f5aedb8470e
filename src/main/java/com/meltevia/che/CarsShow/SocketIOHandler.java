/*
 * Keeps a once-per-second tick running on the main looper and a single socket.io connection open;
 * registerList starts both and unRegister stops both. Each tick message first goes to the page's
 * HandlerAble, and only afterwards does the callback queue the next tick, so the page handles
 * every second before the following one is scheduled. Socket events are posted onto the same
 * main-looper handler, so the page receives them on the UI thread. The car set compares models by
 * identity, so two separately built models are counted separately.
 */
package com.meltevia.che.CarsShow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvero.appbase.util.common.HandlerAble;
import com.solvero.appbase.util.system.Log;
import com.meltevia.che.AppCommon.Config;
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.CarsShow.item_ui.AuctionCarItemViewHolder.BaseCarItemModel;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * 车源列表的倒计时与实时推送：登记了列表后，每秒向页面发一次 WHAT_CAR_COUNT_DOWN（页面调 countDown 让登记的车辆少一秒），
 * 并连着 Config.SOCKET_IO_URL 的 socket.io，把推送的 "carsshow" 事件（{eventtype, msgtitle, msgcontent}）
 * 作为 WHAT_NEW_CAR_SHOW 发给页面；unRegister 停下两者
 */
public class SocketIOHandler {

    public static final String EVENT_CARS_SHOW = "carsshow";

    private final HandlerAble mHandlerAble;
    private final Handler mHandler;
    /**
     * Rebuilt from scratch by every registerList call, so rows that leave the list stop counting
     * down.
     */
    private final Set<BaseCarItemModel> mCars = Collections.newSetFromMap(new IdentityHashMap<BaseCarItemModel, Boolean>());
    /**
     * Gate for nextTick: once unRegister clears it, a tick that is already being handled schedules
     * no further tick.
     */
    private boolean mRegistered;
    private Socket mSocket;

    public SocketIOHandler(HandlerAble handlerAble) {
        mHandlerAble = handlerAble;
        // Uses the main looper, so both countdown messages and pushed events reach HandlerAble on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean handled = mHandlerAble.handleMessage(msg);
                if (msg.what == Constants.HANDLER.WHAT_CAR_COUNT_DOWN) {
                    // Runs for every countdown message, whatever handleMessage returned.
                    nextTick();
                }
                return handled;
            }
        });
    }

    /**
     * 登记当前显示的行（其中的车辆参与倒计时），并开始计时和接收推送
     */
    public void registerList(List<?> list) {
        // The page calls this again on every tick, so clearing first keeps the set equal to the
        // latest list instead of letting it grow.
        mCars.clear();
        for (Object o : list) {
            if (o instanceof BaseCarItemModel) {
                mCars.add((BaseCarItemModel) o);
            }
        }
        mRegistered = true;
        // Repeated calls don't stack ticks, because nextTick queues nothing while a countdown
        // message is already pending.
        nextTick();
        // Returns early when a socket already exists, so re-registering every second keeps a
        // single connection.
        connect();
    }

    /**
     * 登记的车辆剩余时间各减一秒
     */
    public void countDown() {
        for (BaseCarItemModel car : mCars) {
            // Stops at zero, so the time never goes negative and carEnd stays true; for example 1
            // becomes 0 and then stays 0.
            if (car.resttime > 0) {
                car.resttime--;
            }
        }
    }

    public void unRegister() {
        mRegistered = false;
        mCars.clear();
        // Dropping the pending messages breaks the tick chain, and because mRegistered is false
        // nothing restarts it until the next registerList.
        mHandler.removeCallbacksAndMessages(null);
        if (mSocket != null) {
            // off() removes the carsshow listener before disconnecting, so late events are not
            // posted to the page.
            mSocket.off();
            mSocket.disconnect();
            mSocket = null;
        }
    }

    private void nextTick() {
        // Trace within one tick: the message being handled is already out of the queue, so the
        // page's registerList queues the next tick here, and the callback's own nextTick then
        // finds it pending and does nothing.
        if (mRegistered && !mHandler.hasMessages(Constants.HANDLER.WHAT_CAR_COUNT_DOWN)) {
            mHandler.sendEmptyMessageDelayed(Constants.HANDLER.WHAT_CAR_COUNT_DOWN, 1000);
        }
    }

    private void connect() {
        if (mSocket != null) {
            return;
        }
        try {
            IO.Options options = new IO.Options();
            // forceNew creates a fresh connection manager on each connect after an unRegister
            // instead of reusing a cached one.
            options.forceNew = true;
            mSocket = IO.socket(Config.SOCKET_IO_URL, options);
        } catch (URISyntaxException e) {
            // On a malformed URL mSocket stays null, so each later registerList tries again and
            // logs again.
            Log.m.e("socket.io 地址有误：" + Config.SOCKET_IO_URL, e);
            return;
        }
        mSocket.on(EVENT_CARS_SHOW, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Only a JSONObject in the first argument is forwarded, as msg.obj of
                // WHAT_NEW_CAR_SHOW; obtainMessage moves it from the socket thread onto the main
                // looper.
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    mHandler.obtainMessage(Constants.HANDLER.WHAT_NEW_CAR_SHOW, args[0]).sendToTarget();
                }
            }
        });
        mSocket.connect();
    }
}
