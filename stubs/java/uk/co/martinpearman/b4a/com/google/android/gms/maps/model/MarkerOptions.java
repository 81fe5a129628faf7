// Stand-in for the add-on's marker options, written from the app's calls: the raw options are the
// not yet added Marker itself.
package uk.co.martinpearman.b4a.com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Marker;

import anywheresoftware.b4a.AbsObjectWrapper;

public class MarkerOptions extends AbsObjectWrapper<Marker> {
    public void Initialize() {
        setObject(new Marker());
    }

    public MarkerOptions Icon(Bitmap icon) {
        getObject().setIcon(icon);
        return this;
    }

    public MarkerOptions Anchor(float u, float v) {
        getObject().setAnchor(u, v);
        return this;
    }

    public MarkerOptions Position2(double lat, double lon) {
        getObject().setPosition(lat, lon);
        return this;
    }

    public MarkerOptions Title(String title) {
        getObject().setTitle(title);
        return this;
    }

    public MarkerOptions Visible(boolean visible) {
        getObject().setVisible(visible);
        return this;
    }
}
