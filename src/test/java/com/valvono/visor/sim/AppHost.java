package com.valvono.visor.sim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.phone.Phone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android OS for the app under Robolectric, which only records starts and stops: it
 * creates the activities and services the app asks for and keeps their lifecycle (a back stack of
 * activities), runs the main looper, moves the clock for timers and waits for background threads.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    final LinkedHashMap<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    public AppHost() {
        newProcess();
    }

    /** a fresh app process: the modules' and the runtime's static state back to its start */
    static void newProcess() {
        try {
            // HTTP calls end with the old process: their late replies must not reach the new one
            okhttp3.Dispatcher calls = OkHttpClientWrapper.client().dispatcher();
            calls.cancelAll();
            for (int i = 0; i < 500 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++)
                Thread.sleep(10);
            BA.handler.removeCallbacksAndMessages(null);
            for (String m : new String[]{"main", "mainpanel", "panel_sms", "visorhtml"}) {
                Class<?> c = Class.forName("com.valvono.visor.sim." + m);
                set(c, "isFirst", true);
                set(c, "afterFirstLayout", false);
                set(c, "previousOne", null);
                set(c, "mostCurrent", null);
                set(c, "processBA", null);
            }
            set(main.class, "processGlobalsRun", false);
            for (Class<?> c : new Class<?>[]{controller.class, starter.class, httputils2service.class}) {
                set(c, "mostCurrent", null);
                set(c, "processBA", null);
            }
            // the OS releases a dead process's wake locks
            new Phone.PhoneWakeState().ReleaseKeepAlive();
            set(ServiceHelper.StarterHelper.class, "starterReady", false);
            ServiceHelper.StarterHelper.waitForLayout = null;
            BA.modules.clear();
            BA.waiting.clear();
            BA.handler = new Handler(Looper.getMainLooper());
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** starts the launcher and signs in to account demo, user admin with that password */
    public void signIn(String password) {
        launch(main.class);
        ((android.widget.EditText) view("ctatxt_login")).setText("demo");
        ((android.widget.EditText) view("usrtxt_login")).setText("admin");
        ((android.widget.EditText) view("pwtxt_login")).setText(password);
        click("loginbtn_login");
    }

    /** logs in from the launcher as a user would and waits for the map, its markers and the socket */
    public void logIn(Tracker tracker) {
        signIn("1234");
        waitFor("map screen", () -> top() instanceof mainpanel);
        waitFor("socket", tracker::connected);
    }

    /** starts an activity as the launcher would and runs until the app is idle */
    public Activity launch(Class<? extends Activity> cls) {
        app.startActivity(new Intent(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        run();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * runs the main looper's due tasks one at a time, with the starts and stops the app asked for
     * handled after each (as the OS queues them), and what follows within half a second (layout,
     * animations, the map getting ready), until nothing is left but timers further away
     */
    public void run() {
        for (int i = 0; i < 10000; i++) {
            if (dispatch())
                continue;
            if (!looper.isIdle()) {
                looper.runOneTask();
                continue;
            }
            Duration next = looper.getNextScheduledTaskTime();
            long wait = next.toMillis() - SystemClock.uptimeMillis();
            if (next.isZero() || wait > 500)
                return;
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(wait, 1)));
        }
    }

    /** moves the clock in small steps (timers fire) and runs */
    public void advance(long ms) {
        for (long t = 0; t < ms; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(10, ms - t)));
            run();
        }
    }

    /** runs until the condition holds (background work such as HTTP replies), or fails */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            run();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean dispatch() {
        Intent i = shadowOf(app).getNextStartedService();
        if (i != null) {
            Class cls = cls(i);
            ServiceController<? extends Service> sc = services.get(cls);
            if (sc == null)
                services.put(cls, sc = Robolectric.buildService(cls, i).create());
            sc.withIntent(i).startCommand(0, 1);
            return true;
        }
        i = shadowOf(app).getNextStoppedService();
        if (i != null) {
            destroyService(cls(i));
            return true;
        }
        for (Class<?> c : services.keySet())
            if (shadowOf(services.get(c).get()).isStoppedBySelf()) {
                destroyService(c);
                return true;
            }
        i = shadowOf(app).getNextStartedActivity();
        if (i != null) {
            Activity below = top();
            if (below != null && !below.isFinishing())
                stack.get(stack.size() - 1).pause();
            stack.add(Robolectric.buildActivity((Class) cls(i), i).setup());
            return true;
        }
        for (int n = stack.size() - 1; n >= 0; n--)
            if (stack.get(n).get().isFinishing()) {
                ActivityController<? extends Activity> ac = stack.remove(n);
                if (n == stack.size() && n > 0 && !stack.get(n - 1).get().isFinishing())
                    stack.get(n - 1).resume();
                ac.pause().stop().destroy();
                return true;
            }
        return false;
    }

    private void destroyService(Class<?> c) {
        ServiceController<? extends Service> sc = services.remove(c);
        if (sc != null)
            sc.destroy();
    }

    private static Class<?> cls(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean running(Class<?> service) {
        return services.containsKey(service);
    }

    /** the view of the top activity with that id name */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(String id) {
        int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
        return (V) top().findViewById(res);
    }

    /** taps a view as a user would */
    public void click(String id) {
        view(id).performClick();
        run();
    }

    /** the view in the top activity that shows that text */
    public android.widget.TextView find(String text) {
        android.widget.TextView t = first(top().getWindow().getDecorView(),
                v -> v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()));
        if (t == null)
            throw new AssertionError("no view shows " + text);
        return t;
    }

    /** the first view in the tree (depth first) that matches */
    @SuppressWarnings("unchecked")
    static <V extends View> V first(View v, java.util.function.Predicate<View> match) {
        if (match.test(v))
            return (V) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = first(((android.view.ViewGroup) v).getChildAt(i), match);
                if (found != null)
                    return (V) found;
            }
        return null;
    }

    /** the row or button that shows that text and takes taps */
    public View clickable(String text) {
        View v = find(text);
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        return v;
    }

    public void tap(String text) {
        clickable(text).performClick();
        run();
    }

    /** the toggle of the list row that shows that text */
    public android.widget.CompoundButton toggleOf(String text) {
        android.widget.CompoundButton t = first((View) find(text).getParent(), v -> v instanceof android.widget.CompoundButton);
        if (t == null)
            throw new AssertionError("no toggle in " + text);
        return t;
    }

    public void toggle(String text) {
        toggleOf(text).performClick();
        run();
    }

    /**
     * Answers the next modal dialogs from another thread (the main thread waits inside them): types
     * the text into the first one's field (if any) and presses one button (DialogInterface.BUTTON_*)
     * in each dialog, in order.
     */
    public void answer(final String text, final int... buttons) {
        final Handler main = new Handler(Looper.getMainLooper());
        final android.app.Dialog before = ShadowAlertDialog.getLatestDialog();
        Thread t = new Thread(() -> {
            android.app.Dialog last = before;
            for (int n = 0; n < buttons.length; n++) {
                final int button = buttons[n], index = n;
                long end = System.currentTimeMillis() + 10000;
                android.app.Dialog d = null;
                while (System.currentTimeMillis() < end && (d == null || d == last || !d.isShowing())) {
                    SystemClock.sleep(10);
                    d = ShadowAlertDialog.getLatestDialog();
                }
                final AlertDialog a = (AlertDialog) (last = d);
                main.post(() -> {
                    if (text != null && index == 0)
                        findEditText(a.getWindow().getDecorView()).setText(text);
                    a.getButton(button).performClick();
                });
            }
        });
        t.setDaemon(true);
        t.start();
    }

    static android.widget.EditText findEditText(View v) {
        return first(v, x -> x instanceof android.widget.EditText);
    }
}
