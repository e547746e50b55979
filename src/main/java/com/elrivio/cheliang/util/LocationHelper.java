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
    private com.baidu.location.h locationClient = null;
    private LocationClientOption locationOption;
    /**
     * The lock belongs to this instance, so it only orders the constructor, start() and stop()
     * calls on the same helper.
     */
    private Object lock = new Object();

    public LocationHelper(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new com.baidu.location.h(context);
                // Every helper starts with the cached default option applied.
                this.locationClient.m0(this.getDefaultOption());
            }
        }
    }

    /**
     * The option is built once and cached. Later calls return the same object, so changes to it
     * affect every later caller.
     */
    public LocationClientOption getDefaultOption() {

        if (locationOption == null) {
            locationOption = new LocationClientOption();
            // 高精度定位模式
            locationOption.o(LocationClientOption.LocationMode.Hight_Accuracy);
            locationOption.k(true);
            locationOption.m(true);
            locationOption.q(false);
            locationOption.p(false);
            locationOption.j(true);
            locationOption.m(true);
            locationOption.n(true);
            locationOption.a(false);
            locationOption.r(true);
            locationOption.l(false);
        }
        return locationOption;
    }

    /**
     * Returns true only for a non-null listener, and a null listener is ignored.
     */
    public boolean registerListener(com.baidu.location.c_2 listener) {
        boolean isSuccess = false;
        if (listener != null) {
            locationClient.i0(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * A null option leaves the client unchanged. The result is false in every case, so callers
     * cannot use it to detect success.
     */
    public boolean updateOption(LocationClientOption option) {
        if (option != null) {
            // The same call stop() makes is issued first when Y() reports true. Nothing here calls
            // n0() again, so the caller must call start().
            if (this.locationClient.Y())
                this.locationClient.o0();

            this.locationClient.m0(option);
        }
        return false;
    }

    public void start() {
        synchronized (lock) {
            // Repeated calls do nothing while Y() reports true.
            if (this.locationClient != null && !this.locationClient.Y()) {
                this.locationClient.n0();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (this.locationClient != null && this.locationClient.Y()) {
                this.locationClient.o0();
            }
        }
    }

    public void unregisterListener(com.baidu.location.c_2 listener) {

        if (listener != null) {
            this.locationClient.r0(listener);
        }
    }

}
