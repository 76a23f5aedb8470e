package com.meltevia.che.CarsShow;

import com.solvero.appbase.util.common.HandlerAble;

import java.util.List;

/**
 * 车源列表的实时推送与倒计时（此处只有类型，推送和倒计时由后续工作补上）
 */
public class SocketIOHandler {

    public SocketIOHandler(HandlerAble handlerAble) {
    }

    public void registerList(List<?> list) {
    }

    public void countDown() {
    }

    public void unRegister() {
    }
}
