// Stand-in for the runtime's activity wrapper: LoadLayout into the activity's panel, Finish.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<ViewGroup> {
    public ActivityWrapper(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        setObject(ba.layout);
    }

    public void reinitializeForShell(BA ba, String eventName) {
    }

    public void LoadLayout(String name, BA ba) throws Exception {
        ViewGroup v = getObject();
        LayoutBuilder.loadLayout(name, ba, v, v.getWidth(), v.getHeight());
    }

    public void Finish() {
        ba.activity.finish();
    }
}
