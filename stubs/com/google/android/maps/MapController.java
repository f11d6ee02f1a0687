/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no package registry serves:
 * the members that the app calls, with no map tiles drawn.
 */
package com.google.android.maps;

/** Moves its MapView. */
public class MapController
{
    private final MapView mapView;

    MapController(MapView mapView)
    {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point)
    {
        mapView.center = point;
    }

    public int setZoom(int zoomLevel)
    {
        mapView.zoom = zoomLevel;
        return zoomLevel;
    }
}
