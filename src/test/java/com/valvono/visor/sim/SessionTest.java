/*
 * Covers login, session storage and the controller service's lifetime against the Tracker stub.
 * This includes the login request and its replies, the controller's notification and restart
 * alarm, the periodic session check, server commands over the socket, and logging out.
 * tracker.loginReply sets what the stub answers to the login form. forms, socketPath, received and
 * connected show what the app sent or holds open.
 */
package com.valvono.visor.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    final Tracker tracker = Tracker.start();
    final AppHost host = new AppHost();

    @After
    public void stop() throws Exception {
        tracker.shutdown();
    }

    @Test
    public void rightPasswordOpensMapAndStartsController() throws Exception {
        host.logIn(tracker);
        // The first form is the login request, carrying account, user and password as query
        // parameters.
        assertEquals("/visor_web/movil/login_request.php?cta=demo&usr=admin&pw=1234", tracker.forms.get(0));
        assertTrue(host.running(controller.class));
        // The socket path is built from the account and the user.
        assertEquals("/demo/admin", tracker.socketPath);
        // The uid from the stub's reply is stored under session_uid.
        assertEquals("7", starter._kvs._getdefault("session_uid", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        // A reply starting with 0 is a refusal; the text after the pipe is shown as the toast.
        tracker.loginReply = "0|Usuario o contraseña incorrectos";
        host.signIn("x");
        host.waitFor("reply", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof main);
        assertFalse(host.running(controller.class));
    }

    @Test
    public void failedRequestShowsError() throws Exception {
        // A null reply makes the request fail; the toast then starts with "Error: ".
        tracker.loginReply = null;
        host.signIn("1234");
        host.waitFor("reply", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertTrue(host.top() instanceof main);
    }

    @Test
    public void showPasswordToggles() throws Exception {
        host.launch(main.class);
        EditText pw = host.view("pwtxt_login");
        assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each click on showpw_login flips the password field between hidden and plain text.
        host.click("showpw_login");
        assertFalse(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        host.click("showpw_login");
        assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void sessionIsKeptAfterRestart() throws Exception {
        host.logIn(tracker);
        // The restart goes through a fresh AppHost using the stored session, so the map opens with
        // both devices without a new login.
        tracker.shutdown();
        AppHost again = new AppHost();
        again.launch(main.class);
        again.waitFor("devices", () -> again.top() instanceof mainpanel && mainpanel._gmap.IsInitialized()
                && mainpanel._gmap.getObject().getMarkers().size() == 2);
        assertEquals("demo", starter._kvs._getdefault("session_cta", ""));
    }

    @Test
    public void controllerShowsNotificationSchedulesRestartAndChecksSession() throws Exception {
        host.logIn(tracker);
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The controller's notification has id 1, carries the title and is marked as ongoing.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Visor Web", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        long in = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The next alarm must be set between 25 and 30 s ahead; the lower margin absorbs the time
        // that has passed since it was scheduled.
        assertTrue(in > 25000 && in <= 30000);
        // A second login form, the session check, follows on its own and repeats the stored
        // credentials.
        host.waitFor("session check", () -> tracker.forms.size() >= 2);
        assertTrue(tracker.forms.get(1).startsWith("/visor_web/movil/login_request.php?cta=demo&usr=admin&pw=1234"));
    }

    @Test
    public void failedSessionCheckLogsOut() throws Exception {
        host.logIn(tracker);
        tracker.loginReply = "0|Cuenta desactivada";
        // With session_check_session at 0 and a refusal as the next reply, sending the alarm's
        // PendingIntent by hand runs the check. The check must then log out with the automatic
        // close message.
        starter._kvs._put("session_check_session", 0L);
        shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        host.waitFor("login screen", () -> host.top() instanceof main);
        assertFalse(host.running(controller.class));
        assertEquals("Cierre automatico: Se cambio la contraseña o la cuenta fue desactivada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverAsksForVersions() throws Exception {
        host.logIn(tracker);
        // "OS" from the server asks for the app's versions; the reply joins two parts with a pipe.
        tracker.send("OS");
        host.waitFor("answer", () -> !tracker.received.isEmpty());
        assertEquals("android 35|VW 1.0.1", tracker.received.get(0));
    }

    @Test
    public void serverCloseLogsOut() throws Exception {
        host.logIn(tracker);
        // "CLOSE" from the server stops the controller, returns to login and clears
        // session_logged. The default of true makes the false check meaningful.
        tracker.send("CLOSE");
        host.waitFor("login screen", () -> host.top() instanceof main);
        assertFalse(host.running(controller.class));
        assertEquals(false, starter._kvs._getdefault("session_logged", true));
    }

    @Test
    public void serverCloseBehindAnotherScreenClosesTheSocket() throws Exception {
        host.logIn(tracker);
        host.click("menubtn");
        host.tap("Informe de Dispositivos");
        host.waitFor("report", () -> host.top() instanceof visorhtml);
        // The close arrives while the report screen is on top; the controller must still stop and
        // close its socket.
        tracker.send("CLOSE");
        host.waitFor("controller stopped", () -> !host.running(controller.class));
        host.waitFor("socket closed", () -> !tracker.connected());
    }

    @Test
    public void menuLogoutReturnsToLogin() throws Exception {
        host.logIn(tracker);
        host.click("menubtn");
        host.tap("Cerrar sesion");
        host.waitFor("login screen", () -> host.top() instanceof main);
        assertFalse(host.running(controller.class));
        // Logout clears the uid but keeps the account and user filled in on the login screen.
        assertEquals("", starter._kvs._getdefault("session_uid", "x"));
        assertEquals("demo", ((EditText) host.view("ctatxt_login")).getText().toString());
        assertEquals("admin", ((EditText) host.view("usrtxt_login")).getText().toString());
        host.waitFor("socket closed", () -> !tracker.connected());
    }
}
