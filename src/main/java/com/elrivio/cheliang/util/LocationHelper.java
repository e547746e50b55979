/*
 * Wraps one Baidu LocationClient set up with high-accuracy options that request address, location
 * description and POI list with GPS on. Callers register a listener and call start; results go to
 * the listener until stop. updateOption stops a running client before applying new options, and
 * start and stop consult isStarted, so repeating either call has no effect.
 */
package com.elrivio.cheliang.util;

import android.content.Context;

import com.baidu.location.LocationClientOption;

/**
 * 百度定位帮助类
 */

public class LocationHelper {

    /*
     * baidu 定位客户端
     */
    private com.baidu.location.LocationClient locationClient = null;
    /**
     * Built by the first getDefaultOption call and returned by every later one.
     */
    private LocationClientOption locationOption;
    private Object lock = new Object();

    /**
     * Each helper builds its own client and applies the default options before any listener or
     * start call.
     */
    public LocationHelper(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new com.baidu.location.LocationClient(context);
                this.locationClient.setLocOption(this.getDefaultOption());
            }
        }
    }

    /**
     * Because the same object is returned each time, a caller's changes to it affect the options
     * this helper created.
     */
    public LocationClientOption getDefaultOption() {

        if (locationOption == null) {
            locationOption = new LocationClientOption();
            // 高精度定位模式
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationOption.setIsNeedAddress(true);
            locationOption.setIsNeedLocationDescribe(true);
            locationOption.setNeedDeviceDirect(false);
            locationOption.setLocationNotify(false);
            locationOption.setIgnoreKillProcess(true);
            locationOption.setIsNeedLocationDescribe(true);
            locationOption.setIsNeedLocationPoiList(true);
            locationOption.setIgnoreCacheException(false);
            // GPS is enabled, while altitude and device direction are not requested.
            locationOption.setOpenGps(true);
            locationOption.setIsNeedAltitude(false);
        }
        return locationOption;
    }

    /**
     * Returns true only when a non-null listener was registered; null is ignored and yields false.
     */
    public boolean registerListener(com.baidu.location.BDAbstractLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            locationClient.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public boolean updateOption(LocationClientOption option) {
        if (option != null) {
            // The same call stop() makes is issued first when isStarted() reports true. Nothing here
            // calls start() again, so the caller must call start().
            if (this.locationClient.isStarted())
                this.locationClient.stop();

            this.locationClient.setLocOption(option);
        }
        return false;
    }

    public void start() {
        synchronized (lock) {
            // Repeated calls do nothing while isStarted() reports true.
            if (this.locationClient != null && !this.locationClient.isStarted()) {
                this.locationClient.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (this.locationClient != null && this.locationClient.isStarted()) {
                this.locationClient.stop();
            }
        }
    }

    /**
     * Null is ignored; removal needs the same listener object that was registered.
     */
    public void unregisterListener(com.baidu.location.BDAbstractLocationListener listener) {

        if (listener != null) {
            this.locationClient.unRegisterLocationListener(listener);
        }
    }

}
