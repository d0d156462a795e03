/*
 * Stand-in for AMap's location SDK (it needs AMap's web service, out of reach here): how a
 * location client locates.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        /** GPS fix first, else the network's. */
        Hight_Accuracy
    }

    long interval = 2000;
    boolean onceLocation;
    boolean needAddress = true;
    boolean mockEnable = true;

    /** The client always takes the GPS fix first, else the network's. */
    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    /** There is no Wi-Fi scan here; the network fix is whatever Android last had. */
    public void setWifiActiveScan(boolean wifiActiveScan) {
    }
}
