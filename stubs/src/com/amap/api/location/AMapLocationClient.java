// Stand-in for AMap's AMapLocationClient, which needs the device: delivers fixes on the main
// thread, after startLocation returns, at the position in the system property amap.location
// ("lat,lng"); without it, a failure with error code 12.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(fix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
    }

    private static AMapLocation fix() {
        AMapLocation location = new AMapLocation("lbs");
        String position = System.getProperty("amap.location");
        if (position == null || position.trim().isEmpty()) {
            location.setError(12, "no position: set the system property amap.location=lat,lng");
        } else {
            // A position without a comma, or with text that is no number, throws here on the main
            // thread, while AMap's client reports a failed fix through getErrorCode and
            // getErrorInfo.
            String[] parts = position.split(",");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setTime(System.currentTimeMillis());
        }
        return location;
    }
}
