// Stand-in for the add-on's application resources helper, written from the app's calls.
package uk.co.martinpearman.b4a.androidresources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

public class AndroidResources {
    /** the app's drawable resource of that name, null when none */
    public Drawable GetApplicationDrawable(String name) {
        Context c = BA.applicationContext;
        int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
        return id == 0 ? null : c.getDrawable(id);
    }
}
