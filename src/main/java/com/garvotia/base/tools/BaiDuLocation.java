/*
 * Wraps one shared Baidu LocationClient held in a static field: initBaiduLocClient must run first
 * to create it and attach the listener, then initLocClient configures and starts repeated fixes,
 * and stopClient halts them; calling either later method before initialization throws
 * NullPointerException.
 */
package com.garvotia.base.tools;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiDuLocation {
    static LocationClient locationClient;

    public static void initBaiduLocClient(Context context, BDLocationListener bdLocListener) {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(bdLocListener);
    }

    public static void initLocClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置高精度模式
        option.setCoorType("bd09ll");//设置发回经纬度的格式为百度经纬度
        // Location callbacks arrive about every 5000 milliseconds.
        option.setScanSpan(5000);//设置多久发一次请求（定位回调）
        option.setIsNeedAddress(false);  //设置是否需要详细地址，true需要
        locationClient.setLocOption(option);
        locationClient.start();
    }

    public static void stopClient() {
        locationClient.stop();
    }


}
