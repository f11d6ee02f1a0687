/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no package registry serves:
 * the members that the app calls, with no map tiles drawn.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A map view: its centre, zoom level and overlays. */
public class MapView extends View
{
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;

    public MapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MapController getController()
    {
        return controller;
    }

    public List<Overlay> getOverlays()
    {
        return overlays;
    }

    public GeoPoint getMapCenter()
    {
        return center;
    }

    public int getZoomLevel()
    {
        return zoom;
    }
}
