// Stand-in for the runtime's NotificationWrapper, written from the app's calls: one status bar notification.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private static final String CHANNEL = "visor";
    private int defaults;
    private boolean ongoing;
    private int icon;
    private String title = "", body = "";
    private PendingIntent intent;

    public void Initialize() {
        defaults = Notification.DEFAULT_ALL;
    }

    private void flag(int flag, boolean on) {
        defaults = on ? defaults | flag : defaults & ~flag;
    }

    public void setLight(boolean on) {
        flag(Notification.DEFAULT_LIGHTS, on);
    }

    public void setSound(boolean on) {
        flag(Notification.DEFAULT_SOUND, on);
    }

    public void setVibrate(boolean on) {
        flag(Notification.DEFAULT_VIBRATE, on);
    }

    public void setOnGoingEvent(boolean on) {
        ongoing = on;
    }

    public void setIcon(String drawableName) {
        Context ctx = BA.applicationContext;
        icon = ctx.getResources().getIdentifier(drawableName, "drawable", ctx.getPackageName());
    }

    public void SetInfo(BA ba, String title, String body, Object activityClass) {
        this.title = title;
        this.body = body;
        intent = PendingIntent.getActivity(ba.context, 0, new Intent(ba.context, (Class<?>) activityClass),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public void Notify(int id) {
        NotificationManager nm = manager();
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
        nm.notify(id, new Notification.Builder(BA.applicationContext, CHANNEL)
                .setDefaults(defaults)
                .setOngoing(ongoing)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(intent)
                .build());
    }

    public void Cancel(int id) {
        manager().cancel(id);
    }
}
