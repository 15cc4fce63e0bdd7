/*
 * Application start-up that initializes xUtils, OkGo and the Tuya SDK, then keeps one
 * LocationService for the whole app.
 */
package com.lorbezo.cn.api;

import android.app.Application;

import com.lorbezo.cn.recevier.LocationService;
import com.lzy.okgo.OkGo;
import com.tuya.smart.sdk.TuyaSdk;

import org.xutils.x;

//应用: 初始化网络请求, 涂鸦和定位
public class MyApi extends Application {
    /**
     * Built in onCreate from the application context, so it is null before then.
     */
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        //xUtils
        x.Ext.init(this);
        //OkGo 缓存请求
        OkGo.getInstance().init(this);
        //涂鸦
        TuyaSdk.init(this);
        //百度定位
        locationService = new LocationService(getApplicationContext());
    }
}
