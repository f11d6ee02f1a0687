/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no package registry serves:
 * the members that the app calls, with no map tiles drawn.
 */
package com.google.android.maps;

/** A layer drawn over the map. */
public abstract class Overlay
{
    /** Called when the map is tapped at point; true when this layer handled the tap. */
    public boolean onTap(GeoPoint point, MapView mapView)
    {
        return false;
    }
}
