// Stand-in for the add-on's icon descriptor factory, written from the app's calls.
package uk.co.martinpearman.b4a.com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public BitmapDescriptor FromBitmap(Bitmap bitmap) {
        BitmapDescriptor d = new BitmapDescriptor();
        d.setObject(bitmap);
        return d;
    }
}
