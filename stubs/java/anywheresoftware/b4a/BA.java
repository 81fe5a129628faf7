// Stand-in for the runtime's BA (the module context): sub table, event dispatch, process state.
// Written from the app's calls; not the original library.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public static Context applicationContext;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    /** process BA of each activity/service module, by class name */
    public static final HashMap<String, BA> modules = new HashMap<String, BA>();
    /** CallSubDelayed calls waiting for their module to run */
    public static final HashMap<String, ArrayList<Runnable>> waiting = new HashMap<String, ArrayList<Runnable>>();

    public HashMap<String, Method> htSubs;
    public Service service;
    public Activity activity;
    public BA processBA;
    public SharedProcessBA sharedProcessBA;
    public final Context context;
    public final Object owner;
    public final String className;
    public final BALayout layout;
    private Exception lastException;
    private boolean paused = true;

    /** module BA: a process BA (processBA null) or an activity BA */
    public BA(Context context, BALayout layout, BA processBA, String packageName, String className) {
        this.context = context;
        this.layout = layout;
        this.processBA = processBA;
        this.className = className;
        this.owner = null;
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (processBA == null) {
            sharedProcessBA = new SharedProcessBA();
            modules.put(className, this);
        } else {
            htSubs = processBA.htSubs;
            sharedProcessBA = processBA.sharedProcessBA;
        }
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    /** BA of a class instance: events go to the owner's instance subs */
    public BA(BA parent, Object owner, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.layout = parent.layout;
        this.activity = parent.activity;
        this.processBA = parent.processBA != null ? parent.processBA : parent;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.owner = owner;
        this.htSubs = htSubs;
        this.className = className;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        if (htSubs == null)
            return null;
        // A missing sub gives null here even when throwErrorIfMissingSub is true, while the B4A
        // runtime throws in that case.
        Method m = htSubs.get(event.toLowerCase(cul));
        // events of a paused module (also while its activity is being created) are ignored
        if (m == null || !allowDuringPause && isActivityPaused())
            return null;
        Object[] args = params == null ? new Object[0] : params;
        try {
            if (owner instanceof SubDelegator) {
                Object r = ((SubDelegator) owner).callSub(event, sender, args);
                if (r != SubDelegator.SubNotFound)
                    return r;
            } else
                senderHolder.set(sender);
            m.setAccessible(true);
            return m.invoke(owner, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            Log.e("visor", "Error in sub " + event + " of " + className, t);
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** runs the event on the main thread */
    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event, boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, false, params);
            }
        });
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public void setActivityPaused(boolean value) {
        BA p = processBA != null ? processBA : this;
        p.paused = value;
        if (!value) {
            ArrayList<Runnable> calls = waiting.remove(p.className);
            if (calls != null)
                for (Runnable r : calls)
                    handler.post(r);
        }
    }

    public boolean isActivityPaused() {
        return (processBA != null ? processBA : this).paused;
    }

    public void setLastException(Exception e) {
        (processBA != null ? processBA : this).lastException = e;
    }

    public Exception getLastException() {
        return (processBA != null ? processBA : this).lastException;
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    public static void LogInfo(String s) {
        Log.i("visor", s);
        System.out.println(s);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    public static String NumberToString(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15)
            return String.valueOf((long) value);
        return String.valueOf(value);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o));
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o));
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).longValue();
        return (long) Double.parseDouble(String.valueOf(o));
    }

    @SuppressWarnings("unchecked")
    public static <T> T numberCast(Class<T> cls, Object o) {
        double d = ObjectToNumber(o);
        if (cls == float.class || cls == Float.class)
            return (T) Float.valueOf((float) d);
        if (cls == int.class || cls == Integer.class)
            return (T) Integer.valueOf((int) d);
        if (cls == long.class || cls == Long.class)
            return (T) Long.valueOf((long) d);
        return (T) Double.valueOf(d);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test == null ? values[i] == null : test.equals(values[i]))
                return i;
        }
        return -1;
    }

    public static String TypeToString(Object o, boolean includeTypeName) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            if (sb.length() > 1)
                sb.append(", ");
            try {
                sb.append(f.getName()).append("=").append(f.get(o));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append("]").toString();
    }
}
