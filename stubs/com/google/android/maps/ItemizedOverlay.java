/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no package registry serves:
 * the members that the app calls, with no map tiles drawn.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** A layer of markers, all drawn with one marker. A tap on an item's point calls onTap(index). */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay
{
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker)
    {
    }

    /** Centres the marker's bounds on its point. */
    protected static Drawable boundCenter(Drawable marker)
    {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items again through size() and createItem(). */
    protected final void populate()
    {
        items.clear();
        for (int i = 0; i < size(); i++)
            items.add(createItem(i));
    }

    public Item getItem(int position)
    {
        return items.get(position);
    }

    protected boolean onTap(int index)
    {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView)
    {
        for (int i = 0; i < items.size(); i++)
        {
            GeoPoint itemPoint = items.get(i).getPoint();
            if (itemPoint.getLatitudeE6() == point.getLatitudeE6() && itemPoint.getLongitudeE6() == point.getLongitudeE6())
                return onTap(i);
        }
        return false;
    }
}
