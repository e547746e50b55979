// Stand-in for the Baidu location SDK (com.baidu.location).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands on to Android's LocationManager: start() reports the last known location (or
 * TypeServerError when there is none) and then every update until stop(). Listeners are called on
 * the main thread.
 */
public class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        Location lastKnown = null;
        // Only openGps and isNeedAddress are read from the option, and no scan span is read:
        // updates arrive about every second until stop(), while Baidu's client locates only once
        // when the span is below 1000 ms.
        String[] providers = option.openGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                locationManager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: this provider gives nothing.
            }
        }
        deliver(lastKnown);
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(updates);
    }

    private void deliver(final Location location) {
        // Without an address asked for, or with no Geocoder on the device, the fix comes with null
        // province, city, district and address, where Baidu's client resolves the address through
        // its own service.
        if (location == null || !option.isNeedAddress || !Geocoder.isPresent()) {
            post(new BDLocation(location, null));
            return;
        }
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    post(new BDLocation(location, addresses.isEmpty() ? null : addresses.get(0)));
                }

                @Override
                public void onError(String errorMessage) {
                    post(new BDLocation(location, null));
                }
            });
            return;
        }
        new Thread(() -> {
            Address address = null;
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
            } catch (IOException e) {
                // Without a geocoding service the fix is reported without its address.
            }
            post(new BDLocation(location, address));
        }).start();
    }

    private void post(final BDLocation location) {
        mainHandler.post(() -> {
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
