/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no package registry serves:
 * the members that the app calls, with no map tiles drawn.
 */
package com.google.android.maps;

import android.content.Context;

/** The user's own position and compass; the host draws neither. */
public class MyLocationOverlay extends Overlay
{
    public MyLocationOverlay(Context context, MapView mapView)
    {
    }

    public boolean enableMyLocation()
    {
        return true;
    }

    public boolean enableCompass()
    {
        return true;
    }
}
