/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no package registry serves:
 * the members that the app calls, with no map tiles drawn.
 */
package com.google.android.maps;

import android.app.Activity;

/** An Activity that shows a MapView. */
public abstract class MapActivity extends Activity
{
    protected abstract boolean isRouteDisplayed();
}
