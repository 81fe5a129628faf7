// Stand-in for the add-on's extra map calls, written from the app's calls.
package uk.co.martinpearman.b4a.googlemapsextras;

import com.google.android.gms.maps.model.Marker;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.MapFragmentWrapper;

public class GoogleMapsExtras {
    /** adds the marker described by the options to the map */
    public MapFragmentWrapper.MarkerWrapper AddMarker(MapFragmentWrapper.RawMap map, Marker options) {
        map.addMarker(options);
        return AbsObjectWrapper.ConvertToWrapper(new MapFragmentWrapper.MarkerWrapper(), options);
    }
}
