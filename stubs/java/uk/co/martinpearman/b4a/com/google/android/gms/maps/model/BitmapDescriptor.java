// Stand-in for the add-on's marker icon descriptor, written from the app's calls: holds the icon Bitmap.
package uk.co.martinpearman.b4a.com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class BitmapDescriptor extends AbsObjectWrapper<Bitmap> {
}
