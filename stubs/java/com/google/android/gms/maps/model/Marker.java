// Stand-in for the map's raw marker, written from the app's calls: plain marker state and its view on the map.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

import anywheresoftware.b4a.objects.MapFragmentWrapper;

public class Marker {
    private double lat, lon;
    private String title, snippet;
    private Bitmap icon;
    private boolean visible = true, infoWindowShown;
    private float anchorU = 0.5f, anchorV = 1f;
    private ImageView view;
    private MapFragmentWrapper.RawMap map;

    public double getLatitude() { return lat; }
    public double getLongitude() { return lon; }
    public void setPosition(double lat, double lon) { this.lat = lat; this.lon = lon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public Bitmap getIcon() { return icon; }
    public void setIcon(Bitmap icon) { this.icon = icon; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    /**
     * Only stores a flag this class never reads, whereas the Google Maps Marker shows or hides its
     * info window through showInfoWindow and hideInfoWindow.
     */
    public void setInfoWindowShown(boolean shown) { infoWindowShown = shown; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
    public ImageView getView() { return view; }
    public void setView(ImageView view) { this.view = view; }
    public MapFragmentWrapper.RawMap getMap() { return map; }
    public void setMap(MapFragmentWrapper.RawMap map) { this.map = map; }
}
