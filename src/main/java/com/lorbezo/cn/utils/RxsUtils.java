package com.lorbezo.cn.utils;

//首页更新 RxBus 1001: type 1 房间, 2/3 设备, 4 涂鸦状态 mac:0/1
public class RxsUtils {

    private String type;
    private String data;

    public RxsUtils(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

}
