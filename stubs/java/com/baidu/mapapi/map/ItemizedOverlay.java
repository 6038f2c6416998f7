// Stands in for the Baidu map SDK's ItemizedOverlay: a layer of marked items.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
    private final List<T> items = new ArrayList<T>();
    private final Drawable marker;

    public ItemizedOverlay(Drawable marker, MapView mapView) {
        this.marker = marker;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public List<T> getAllItem() {
        return items;
    }
}
