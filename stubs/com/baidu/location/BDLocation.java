// Stand-in for the Baidu location SDK (com.baidu.location).
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String addrStr;

    /** A fix from Android's location, named by its geocoded address; no location gives TypeServerError. */
    BDLocation(Location location, Address address) {
        locType = location == null ? TypeServerError : TypeNetWorkLocation;
        // These are Android's own WGS-84 coordinates, not converted to the coordinate type that
        // Baidu's SDK reports in.
        latitude = location == null ? 0 : location.getLatitude();
        longitude = location == null ? 0 : location.getLongitude();
        province = address == null ? null : address.getAdminArea();
        city = address == null ? null : address.getLocality();
        district = address == null ? null : address.getSubLocality();
        addrStr = address == null || address.getMaxAddressLineIndex() < 0 ? null : address.getAddressLine(0);
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
