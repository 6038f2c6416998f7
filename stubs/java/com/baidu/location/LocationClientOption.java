// Stands in for the Baidu location SDK's LocationClientOption: the request settings, which the stand-in
// LocationClient does not use.
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
