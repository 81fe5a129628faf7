// Stand-in for the runtime's keywords (Common): constants, conversions, logging, dialogs, toasts,
// starting/stopping modules and calling their subs. Written from the app's calls.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = 1;

    public static class ColorsClass {
        public final int White = 0xFFFFFFFF, LightGray = 0xFFCCCCCC, Gray = 0xFF888888, Transparent = 0;

        public int RGB(int r, int g, int b) {
            return ARGB(255, r, g, b);
        }

        public int ARGB(int a, int r, int g, int b) {
            return (a << 24) | (r << 16) | (g << 8) | b;
        }
    }

    public static class DateTimeClass {
        private Calendar at(long ticks) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(ticks);
            return c;
        }

        public long getNow() {
            return System.currentTimeMillis();
        }

        public String Time(long ticks) {
            return new SimpleDateFormat("HH:mm:ss", BA.cul).format(new Date(ticks));
        }

        public int GetDayOfMonth(long ticks) {
            return at(ticks).get(Calendar.DAY_OF_MONTH);
        }

        public int GetMonth(long ticks) {
            return at(ticks).get(Calendar.MONTH) + 1;
        }

        public int GetYear(long ticks) {
            return at(ticks).get(Calendar.YEAR);
        }

        public int GetHour(long ticks) {
            return at(ticks).get(Calendar.HOUR_OF_DAY);
        }

        public int GetMinute(long ticks) {
            return at(ticks).get(Calendar.MINUTE);
        }

        public int GetSecond(long ticks) {
            return at(ticks).get(Calendar.SECOND);
        }
    }

    public static class FileClass {
        /** marks the APK's assets folder */
        public String getDirAssets() {
            return "AssetsDir";
        }

        public String getDirInternal() {
            return BA.applicationContext.getFilesDir().toString();
        }
    }

    public static class GravityClass {
        public final int FILL = android.view.Gravity.FILL, CENTER_HORIZONTAL = android.view.Gravity.CENTER_HORIZONTAL,
                CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL;
    }

    public static class TypefaceClass {
        public final android.graphics.Typeface SANS_SERIF = android.graphics.Typeface.SANS_SERIF,
                DEFAULT_BOLD = android.graphics.Typeface.DEFAULT_BOLD;
    }

    public static class DialogResponse {
        public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE, CANCEL = DialogInterface.BUTTON_NEUTRAL,
                NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
    }

    public static class BitClass {
        public int Or(int a, int b) {
            return a | b;
        }
    }

    public static class RegexClass {
        public String[] Split(String pattern, String text) {
            return Pattern.compile(pattern).split(text);
        }
    }

    public static final ColorsClass Colors = new ColorsClass();
    public static final DateTimeClass DateTime = new DateTimeClass();
    public static final FileClass File = new FileClass();
    public static final GravityClass Gravity = new GravityClass();
    public static final TypefaceClass Typeface = new TypefaceClass();
    public static final BitClass Bit = new BitClass();
    public static final RegexClass Regex = new RegexClass();

    private static ProgressDialog progress;

    public static int DipToCurrent(int dip) {
        return (int) (dip * BA.applicationContext.getResources().getDisplayMetrics().density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        int width = ba.layout != null && ba.layout.getWidth() > 0 ? ba.layout.getWidth()
                : ba.context.getResources().getDisplayMetrics().widthPixels;
        return (int) (percent / 100 * width);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static void Log(String message) {
        Log.i("visor", message);
        System.out.println(message);
    }

    /**
     * The color is ignored in this stub, while B4A's LogColor shows the line in that color in the
     * IDE log.
     */
    public static void LogColor(String message, int color) {
        Log(message);
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String file) throws java.io.IOException {
        InputStream in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(file)
                : new java.io.FileInputStream(new java.io.File(dir, file));
        try {
            CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
            b.setObject(BitmapFactory.decodeStream(in));
            return b;
        } finally {
            in.close();
        }
    }

    public static void ToastMessageShow(String message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** modal: returns the DialogResponse of the button pressed */
    public static int Msgbox2(String message, String title, String positive, String cancel, String negative, android.graphics.Bitmap icon, BA ba) {
        // The icon argument is unused in this stub, while B4A's Msgbox2 draws it near the dialog
        // title.
        final int[] result = {DialogResponse.CANCEL};
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                result[0] = which;
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message);
        Msgbox.showAndWait(Msgbox.buttons(b, positive, cancel, negative, click).create());
        return result[0];
    }

    public static void ProgressDialogShow(BA ba, String text) {
        ProgressDialogShow2(ba, text, true);
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        progress = ProgressDialog.show(ba.context, "", text, true, cancelable);
    }

    public static void ProgressDialogHide() {
        if (progress != null)
            progress.dismiss();
        progress = null;
    }

    /** the waiting messages run once the caller returns to the main loop */
    public static void DoEvents() {
    }

    private static BA module(Object target) {
        return BA.modules.get(((Class<?>) target).getName());
    }

    public static boolean SubExists(BA ba, Object target, String sub) {
        BA m = module(target);
        return m != null && m.subExists(sub);
    }

    public static Object CallSubNew(BA ba, Object target, String sub) {
        return call(target, sub);
    }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object arg) {
        return call(target, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object target, String sub, Object arg1, Object arg2) {
        return call(target, sub, arg1, arg2);
    }

    private static Object call(Object target, String sub, Object... args) {
        BA m = module(target);
        // allowDuringPause is passed as true, so subs of a paused module still run here, while
        // B4A's CallSub does nothing when the target module is paused.
        return m == null ? null : m.raiseEvent2(null, true, sub, false, args);
    }

    public static void CallSubDelayed2(BA ba, Object target, String sub, Object arg) {
        delayed(ba, (Class<?>) target, sub, arg);
    }

    public static void CallSubDelayed3(BA ba, Object target, String sub, Object arg1, Object arg2) {
        delayed(ba, (Class<?>) target, sub, arg1, arg2);
    }

    /** runs the sub once the target module is running, starting it if needed */
    private static void delayed(BA ba, final Class<?> target, final String sub, final Object... args) {
        Runnable r = new Runnable() {
            public void run() {
                call(target, sub, args);
            }
        };
        if (!IsPaused(ba, target)) {
            BA.handler.post(r);
            return;
        }
        ArrayList<Runnable> list = BA.waiting.get(target.getName());
        if (list == null)
            BA.waiting.put(target.getName(), list = new ArrayList<Runnable>());
        list.add(r);
        if (Service.class.isAssignableFrom(target))
            StartService(ba, target);
        else
            StartActivity(ba, target);
    }

    public static boolean IsPaused(BA ba, Object module) {
        BA m = module(module);
        return m == null || m.isActivityPaused();
    }

    public static void StartService(BA ba, Object service) {
        ba.context.startService(new Intent(ba.context, (Class<?>) service));
    }

    public static void StopService(BA ba, Object service) {
        if (service instanceof Class)
            ba.context.stopService(new Intent(ba.context, (Class<?>) service));
        else
            (ba.processBA != null ? ba.processBA : ba).service.stopSelf();
    }

    public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
        Class<?> cls = (Class<?>) service;
        Context ctx = BA.applicationContext;
        Intent i = new Intent(ctx, Class.forName(cls.getName() + "$" + cls.getSimpleName() + "_BR"));
        PendingIntent pi = PendingIntent.getBroadcast(ctx, 1, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
    }

    public static void StartActivity(BA ba, Object activity) {
        Intent i = new Intent(ba.context, (Class<?>) activity);
        if (!(ba.context instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ba.context.startActivity(i);
    }
}
