// Stands in for the Baidu map SDK's ItemizedOverlay: a layer of marked items; it draws nothing.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {

    public ItemizedOverlay(Drawable marker, MapView mapView) {
    }

    public void addItem(T item) {
    }
}
