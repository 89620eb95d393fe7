// Stand-in for Baidu location's LocationClientOption: only the scan span (ms between reports, under 1000 = once)
// is used by the stand-in client.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean openGps) {}

    public void setCoorType(String coorType) {}

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
