// Stand-in for the runtime's layout loader: inflates res/layout/<name>.xml into a panel, binds each
// view with an id to the module field _<id>, hooks its events and runs the designer script.
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    static double scaleRate;

    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;

        ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    /**
     * The rate is only stored, and loadLayout never reads it; in the runtime, designer scripts set
     * this rate and it controls how far AutoScale scales the views.
     */
    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadLayout(String name, BA ba, ViewGroup parent, int width, int height) throws Exception {
        String pkg = BA.applicationContext.getPackageName();
        int id = ba.context.getResources().getIdentifier(name, "layout", pkg);
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name);
        int before = parent.getChildCount();
        LayoutInflater.from(ba.context).inflate(id, parent, true);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        Class<?> module = Class.forName(ba.className);
        Object instance = module.getField("mostCurrent").get(null);
        for (int i = before; i < parent.getChildCount(); i++)
            bind(parent.getChildAt(i), ba, module, instance, views);
        Class.forName(pkg + ".designerscripts.LS_" + name)
                .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, width, height, ba.context.getResources().getDisplayMetrics().density);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(View v, BA ba, Class<?> module, Object instance, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
        if (v.getId() != View.NO_ID) {
            String name = v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
            Field f = module.getField("_" + name);
            ViewWrapper vw = (ViewWrapper) f.get(instance);
            if (vw == null) {
                vw = (ViewWrapper) f.getType().newInstance();
                f.set(instance, vw);
            }
            vw.setObject(v);
            vw.innerInitialize(ba, name, true);
            views.put(name, new ViewWrapperAndAnchor(vw));
        }
        if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                bind(g.getChildAt(i), ba, module, instance, views);
        }
    }
}
