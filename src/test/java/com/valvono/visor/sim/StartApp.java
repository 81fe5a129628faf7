/*
 * Keeps the app running under Robolectric as an interactive program rather than a test of results.
 * A background reader thread turns each new line of target/app-input into a post on the main
 * looper; there, act carries the line out and draw renders the top window to a PNG. The main loop
 * moves Robolectric's clock along with the wall clock and fires due alarms. It prints toasts,
 * speech, notifications and SMS as they change, and copies the app's files out after each pass.
 * Files that an earlier run saved in target/app-files are copied in before launch, so stored
 * sessions and settings carry over.
 */
package com.valvono.visor.sim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/**
 * The app's start (not a test): runs the launcher under Robolectric until stopped, with its log on
 * stdout, the current screen in target/screen.png and a user's actions read from lines appended to
 * target/app-input (see README). Timers stand still while a dialog waits.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    final AppHost host = new AppHost();
    /**
     * input holds the user's commands, screen the latest picture, and saved the copy of the app's
     * files kept between runs.
     */
    final File input = new File("target/app-input"), screen = new File("target/screen.png"), saved = new File("target/app-files");

    @Test
    public void run() throws Exception {
        // Empties the input file so that commands from an earlier run are not replayed.
        Files.write(input.toPath(), new byte[0]);
        // the device's sound: every asset plays for 1.5 s
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            System.out.println("SOUND: an asset starts playing");
            return new ShadowMediaPlayer.MediaInfo(1500, 0);
        });
        // the device's storage outlives the run: the app's files come back from target/app-files
        File files = host.app.getFilesDir();
        saved.mkdirs();
        // Copied in before launch, so the app finds its earlier files on its first read.
        for (File f : saved.listFiles())
            Files.copy(f.toPath(), new File(files, f.getName()).toPath());
        host.launch(main.class);
        // commands and pictures go through the main thread's queue, so they also run while a
        // dialog waits for its answer
        final Handler main = new Handler(Looper.getMainLooper());
        Thread reader = new Thread(() -> {
            // done counts the lines already posted, so each line runs once even though the whole
            // file is reread on every pass.
            int done = 0;
            while (true) {
                try {
                    List<String> lines = Files.readAllLines(input.toPath());
                    for (; done < lines.size(); done++) {
                        final String line = lines.get(done).trim();
                        main.post(() -> {
                            System.out.println("> " + line);
                            try {
                                // The line is split into at most three parts, so the third part
                                // keeps any further spaces in the text.
                                act(line.split(" ", 3));
                            } catch (RuntimeException | AssertionError e) {
                                // A failing command only prints a message; the looper and the
                                // reader keep going.
                                System.out.println("! " + e);
                            }
                        });
                    }
                    // A repaint is posted after each pass, so the picture is at most about half a
                    // second old.
                    main.post(this::draw);
                    Thread.sleep(500);
                } catch (Exception e) {
                    // An unreadable input file or an interrupt ends the reader thread with this
                    // exception.
                    throw new RuntimeException(e);
                }
            }
        });
        // Marked as a daemon, so the reader does not keep the JVM alive once the run ends.
        reader.setDaemon(true);
        reader.start();
        // Remembers the last toast, speech text and SMS printed, and the notification count, so
        // each is printed only when it changes.
        String toast = null, spoken = null;
        Object sms = null;
        int notices = 0;
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            // Moves the looper's clock by the real time since the last pass, so posted delays and
            // timers run at wall-clock speed; for example, a pass 100 ms after the previous one
            // advances 100 ms.
            host.advance(now - last);
            last = now;
            // the OS fires an alarm once its time (RTC) has come
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
            // Only the earliest alarm is checked on each pass; later alarms fire on later passes.
            if (alarm != null && alarm.getTriggerAtMs() <= now)
                shadowOf(alarms).fireAlarm(alarm);
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast))
                System.out.println("TOAST: " + (toast = ShadowToast.getTextOfLatestToast()));
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (tts != null && shadowOf(tts).getLastSpokenText() != null && !shadowOf(tts).getLastSpokenText().equals(spoken))
                System.out.println("VOICE: " + (spoken = shadowOf(tts).getLastSpokenText()));
            // When the count changes, all current notifications are printed again, not just the
            // new one.
            if (shadowOf(nm).size() != notices) {
                notices = shadowOf(nm).size();
                for (Notification n : shadowOf(nm).getAllNotifications())
                    System.out.println("NOTIFICATION: " + n.extras.getString(Notification.EXTRA_TITLE) + " - " + n.extras.getString(Notification.EXTRA_TEXT));
            }
            ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            // Compared by identity, so a new send is printed even when it repeats the previous
            // text.
            if (sent != null && sent != sms) {
                sms = sent;
                System.out.println("SMS: to " + sent.getDestinationAddress() + ": " + sent.getText());
            }
            // Copied back on every pass with replacement, so saved always holds the app's latest
            // files.
            for (File f : files.listFiles())
                Files.copy(f.toPath(), new File(saved, f.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Thread.sleep(100);
        }
    }

    private void act(String[] a) {
        // Rejoins the text after the command word. "tap Enviar comando SMS" splits into tap,
        // Enviar and "comando SMS", giving rest "Enviar comando SMS"; with only one word, rest is
        // empty.
        String rest = a.length > 2 ? a[1] + " " + a[2] : a.length > 1 ? a[1] : "";
        switch (a[0]) {
            case "click": host.view(a[1]).performClick(); break;
            case "tap": {
                View v = host.find(rest);
                // Text found inside a list belongs to a row, whose click must go through the
                // list's item click rather than the row view.
                if (v.getParent() instanceof AdapterView) // a list row: the list's item click
                    pick((AdapterView<?>) v.getParent(), ((AdapterView<?>) v.getParent()).getPositionForView(v));
                else
                    host.clickable(rest).performClick();
                break;
            }
            case "press": host.view(a[1]).performLongClick(); break;
            case "toggle": host.toggleOf(rest).performClick(); break;
            // If no text is given, the field is cleared.
            case "type": ((EditText) host.view(a[1])).setText(a.length > 2 ? a[2] : ""); break;
            case "fill": // the first shown field without an id that is still empty (one the app made)
                ((EditText) AppHost.first(host.top().getWindow().getDecorView(), v -> v instanceof EditText
                        && v.getId() == View.NO_ID && v.isShown() && ((EditText) v).length() == 0)).setText(rest);
                break;
            case "pick": pick(host.view(a[1]), Integer.parseInt(a[2])); break;
            case "marker": {
                // Every marker with that title is clicked, not only the first.
                for (Marker m : mainpanel._gmap.getObject().getMarkers())
                    if (m.getTitle().equals(rest))
                        m.getView().performClick();
                break;
            }
            case "answer": {
                AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                // The optional text goes into the dialog's text field before its button is
                // pressed.
                if (a.length > 2)
                    AppHost.findEditText(d.getWindow().getDecorView()).setText(a[2]);
                // "positive" and "negative" select those buttons; any other word presses the
                // neutral button.
                d.getButton(a[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
                        : a[1].equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL).performClick();
                break;
            }
            case "back": host.top().onBackPressed(); break;
            default: System.out.println("! commands: click <id>, tap <text>, press <id>, toggle <text>, type <id> <text>, "
                    + "fill <text>, pick <id> <position>, marker <title>, answer positive|cancel|negative [text], back");
        }
    }

    /** a list's item click, or a spinner's choice */
    private static void pick(AdapterView<?> list, int position) {
        // A ListView gets an item click through its shadow; any other AdapterView, such as a
        // spinner, just changes its selection.
        if (list instanceof android.widget.ListView)
            shadowOf((android.widget.ListView) list).performItemClick(position);
        else
            list.setSelection(position);
    }

    /**
     * Catches failures while drawing, so a bad frame prints a message and the main looper carries
     * on.
     */
    private void draw() {
        try {
            drawScreen();
        } catch (java.io.IOException | ReflectiveOperationException | RuntimeException e) {
            System.out.println("! screen: " + e);
        }
    }

    /** draws the window as a frame of the screen would, at the current time (animations go on) */
    private static void drawFrame(View decor, Canvas canvas) throws ReflectiveOperationException {
        // Sets the drawing time in the view's attach info to the current uptime before drawing, so
        // animations are drawn at their present state. A view that is not attached has no attach
        // info and is drawn as it is.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(decor);
        if (info != null) {
            Field time = info.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(info, SystemClock.uptimeMillis());
        }
        decor.draw(canvas);
    }

    private void drawScreen() throws java.io.IOException, ReflectiveOperationException {
        Activity top = host.top();
        if (top == null)
            return;
        View decor = top.getWindow().getDecorView();
        // A window that has not been laid out yet has width 0 and is skipped until a later pass.
        if (decor.getWidth() == 0)
            return;
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawFrame(decor, canvas);
        Dialog d = ShadowAlertDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            // A showing dialog is drawn centred on top; for example, a 1080×1920 screen with an
            // 800×600 dialog shifts the canvas by 140 and 660.
            canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
            drawFrame(dv, canvas);
        }
        // The PNG is written to a temporary file first and then renamed over screen.png, so the
        // picture is replaced whole instead of being rewritten in place.
        File tmp = new File("target/screen.tmp.png");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tmp.renameTo(screen);
    }
}
