// Stand-in for the runtime's service helper: the starter service runs first; modules that start
// before it is ready wait for it.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    public static void init() {
    }

    public static class StarterHelper {
        public static Runnable waitForLayout;
        static boolean starterReady;
        static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        private static boolean ready(BA ba) {
            if (starterReady)
                return true;
            try {
                Class<?> starter = Class.forName(BA.applicationContext.getPackageName() + ".starter");
                BA.applicationContext.startService(new Intent(BA.applicationContext, starter));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            return false;
        }

        public static boolean startFromActivity(BA ba, Runnable waitForLayout, boolean always) {
            if (ready(ba))
                return true;
            waiting.add(waitForLayout);
            return false;
        }

        public static boolean startFromServiceCreate(BA ba, boolean always) {
            return always || ready(ba);
        }

        public static boolean onStartCommand(BA ba) {
            return starterReady;
        }

        /** called by the starter service once its Service_Create has run */
        public static void runWaitForLayouts() {
            starterReady = true;
            if (waitForLayout != null)
                waiting.add(waitForLayout);
            waitForLayout = null;
            for (Runnable r : waiting)
                BA.handler.post(r);
            waiting.clear();
        }
    }
}
