// Stand-in for the runtime's map view wrapper, written from the app's calls: a plain map that keeps
// markers and camera state and shows each marker as an ImageView (no tiles are drawn).
package anywheresoftware.b4a.objects;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class MapFragmentWrapper extends ViewWrapper<ViewGroup> {
    private RawMap map;
    private boolean ready;

    /** bound by the layout loader; raises <eventName>_ready after the view has a size */
    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        ViewGroup v = getObject();
        map = new RawMap();
        v.addOnLayoutChangeListener((view, l, t, r, b, ol, ot, or, ob) -> {
            if (ready && r - l == or - ol && b - t == ob - ot)
                return;
            view.post(map::placeAll);
            // like a real map, ready a moment after its view is laid out (once its data loads)
            if (!ready && v.getWidth() > 0) {
                ready = true;
                view.postDelayed(() -> {
                    if (ba.subExists(eventName + "_ready"))
                        ba.raiseEvent(this, eventName + "_ready");
                }, 300);
            }
        });
        v.requestLayout();
    }

    public GoogleMapWrapper GetMap() {
        return AbsObjectWrapper.ConvertToWrapper(new GoogleMapWrapper(), map);
    }

    /** the raw map: camera, flags and markers, whose ImageViews sit on the map view */
    public class RawMap {
        private final ArrayList<Marker> markers = new ArrayList<Marker>();
        private double cameraLat, cameraLon, zoom;
        private int mapType = 1;
        private boolean traffic, myLocation, myLocationButton, zoomControls;

        public void addMarker(Marker m) {
            ImageView iv = new ImageView(ba.context);
            if (m.getIcon() != null)
                iv.setImageBitmap(m.getIcon());
            else
                iv.setBackgroundColor(Color.GRAY);
            iv.setOnClickListener(x -> {
                if (ba.subExists(eventName + "_markerclick"))
                    ba.raiseEvent(x, eventName + "_markerclick", AbsObjectWrapper.ConvertToWrapper(new MarkerWrapper(), m));
            });
            m.setMap(this);
            m.setView(iv);
            markers.add(m);
            getObject().addView(iv);
            place(m);
        }

        /** plain projection around the camera: 256 * 2^zoom / 360 px per degree */
        void place(Marker m) {
            // Latitude is scaled linearly, like longitude, unlike Google Maps, which uses the
            // Mercator projection, so a marker north or south of the camera sits at a different
            // pixel offset than on a real map.
            double scale = 256 * Math.pow(2, zoom) / 360;
            int w = m.getIcon() != null ? m.getIcon().getWidth() : 16;
            int h = m.getIcon() != null ? m.getIcon().getHeight() : 16;
            double px = getObject().getWidth() / 2.0 + (m.getLongitude() - cameraLon) * scale;
            double py = getObject().getHeight() / 2.0 - (m.getLatitude() - cameraLat) * scale;
            m.getView().setLayoutParams(new AbsoluteLayout.LayoutParams(w, h,
                    (int) Math.round(px - m.getAnchorU() * w), (int) Math.round(py - m.getAnchorV() * h)));
            m.getView().setVisibility(m.isVisible() ? View.VISIBLE : View.GONE);
        }

        void placeAll() {
            for (Marker m : markers)
                place(m);
        }

        public ArrayList<Marker> getMarkers() { return markers; }
        public double getCameraLatitude() { return cameraLat; }
        public double getCameraLongitude() { return cameraLon; }
        public double getZoom() { return zoom; }
        public int getMapType() { return mapType; }
        public boolean isTrafficEnabled() { return traffic; }
        public boolean isMyLocationEnabled() { return myLocation; }
    }

    public static class GoogleMapWrapper extends AbsObjectWrapper<RawMap> {
        public void Clear() {
            RawMap m = getObject();
            for (Marker k : m.markers)
                ((ViewGroup) k.getView().getParent()).removeView(k.getView());
            m.markers.clear();
        }

        public UiSettingsWrapper GetUiSettings() {
            return AbsObjectWrapper.ConvertToWrapper(new UiSettingsWrapper(), getObject());
        }

        public boolean getMyLocationEnabled() { return getObject().myLocation; }
        /**
         * These setters only record the flag or type, and nothing on screen changes, whereas a
         * real GoogleMap shows the location dot, draws the traffic layer or switches the map type.
         */
        public void setMyLocationEnabled(boolean enabled) { getObject().myLocation = enabled; }
        public void setTrafficEnabled(boolean enabled) { getObject().traffic = enabled; }
        public void setMapType(int type) { getObject().mapType = type; }

        /** moves the camera at once */
        public void AnimateCamera(double[] latLonZoom) {
            RawMap m = getObject();
            m.cameraLat = latLonZoom[0];
            m.cameraLon = latLonZoom[1];
            m.zoom = latLonZoom[2];
            m.placeAll();
        }

        /** there is no location device here: never known */
        public LatLngWrapper getMyLocation() {
            return new LatLngWrapper();
        }
    }

    public static class UiSettingsWrapper extends AbsObjectWrapper<RawMap> {
        /**
         * Only the flags are stored here, while a real map's UI settings show or hide the
         * my-location button and the zoom controls.
         */
        public void setMyLocationButtonEnabled(boolean enabled) { getObject().myLocationButton = enabled; }
        public void setZoomControlsEnabled(boolean enabled) { getObject().zoomControls = enabled; }
    }

    public static class MarkerWrapper extends AbsObjectWrapper<Marker> {
        public String getTitle() { return getObject().getTitle(); }
        public void setTitle(String title) { getObject().setTitle(title); }
        public void setSnippet(String snippet) { getObject().setSnippet(snippet); }
        public void setInfoWindowShown(boolean shown) { getObject().setInfoWindowShown(shown); }

        public void setPosition(LatLngWrapper pos) {
            getObject().setPosition(pos.lat, pos.lon);
            getObject().getMap().place(getObject());
        }

        public LatLngWrapper getPosition() {
            LatLngWrapper p = new LatLngWrapper();
            p.Initialize(getObject().getLatitude(), getObject().getLongitude());
            return p;
        }
    }

    public static class LatLngWrapper {
        private double lat, lon;
        private boolean initialized;

        public void Initialize(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
            initialized = true;
        }

        public boolean IsInitialized() { return initialized; }
        public double getLatitude() { return lat; }
        public double getLongitude() { return lon; }
    }

    /** the raw camera position is {lat, lon, zoom} */
    public static class CameraPositionWrapper extends AbsObjectWrapper<double[]> {
        public void Initialize(double lat, double lon, float zoom) {
            setObject(new double[] {lat, lon, zoom});
        }
    }
}
