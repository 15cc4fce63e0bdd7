package com.lorbezo.cn.utils;

//登录云服务 RxBus 1013: type API 重新登录涂鸦, TUYA 刷新管家
public class RxApi {

    private String type;
    private String data;

    public RxApi(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

}
